/*
 * A saved card as Gson decodes it from getPayments: the server's id, the brand, the last four
 * digits, the expiry and whether it is the default. Every field is a boxed type or a String, so
 * any key missing from the JSON leaves that field null.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * A saved card of the renter.
 */
public class Card {

    @SerializedName("id")
    private String id;

    // e.g. "visa".
    @SerializedName("brand")
    private String brand;

    /**
     * Kept as a String so that leading zeros, as in "0042", are not lost.
     */
    @SerializedName("last4")
    private String last4;

    /**
     * The month number exactly as sent; nothing here checks its range.
     */
    @SerializedName("exp_month")
    private Integer expMonth;

    @SerializedName("exp_year")
    private Integer expYear;

    /**
     * The JSON key is "default", which is a Java keyword, hence the different field name.
     */
    @SerializedName("default")
    private Boolean isDefault;

    public Card() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(Integer expMonth) {
        this.expMonth = expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
