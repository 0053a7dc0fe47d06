/*
 * Carries a business name and tax id together with six address strings in one flat object, unlike
 * Business, which nests an Address. Gson maps each field to its own snake_case key, so the address
 * keys sit beside name and tax_id rather than under an address key. No field is checked or
 * defaulted.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Business details as sent in a profile update.
 */
public class UpdateBusiness {

    @SerializedName("name")
    private String name;

    @SerializedName("tax_id")
    private String taxId;

    /**
     * Address lines live at this level, not in a nested object. line1 and line2 here match the
     * keys Address uses for its lines.
     */
    @SerializedName("line1")
    private String line1;

    @SerializedName("line2")
    private String line2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("postal_code")
    private String postalCode;

    // ISO 3166-1 alpha-2.
    @SerializedName("country_code")
    private String countryCode;

    public UpdateBusiness() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
