/*
 * Collects the editable profile fields and nests an UpdateAddress, an UpdateBusiness and a
 * User.AccountType, each under its own JSON key. A caller sets only the fields it wants changed;
 * the accessors only store and return values. Every field is an object reference, including the
 * boxed dateOfBirth, so each starts as null.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * A profile update: only the fields set are sent (Gson leaves out nulls).
 */
public class UpdateUser {

    @SerializedName("email")
    private String email;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    // ISO 3166-1 alpha-2.
    @SerializedName("country_code")
    private String countryCode;

    /**
     * A boxed Long rather than long, so it can stay null when unchanged instead of sending 0.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;

    /**
     * Nested UpdateAddress, so the address goes as an object under address with its country as a
     * code string.
     */
    @SerializedName("address")
    private UpdateAddress address;

    /**
     * Sent under business_details, not business, the same key OwnerVerificationsRequired uses for
     * its business flag.
     */
    @SerializedName("business_details")
    private UpdateBusiness business;

    @SerializedName("account_type")
    private User.AccountType accountType;

    public UpdateUser() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public UpdateAddress getAddress() {
        return address;
    }

    public void setAddress(UpdateAddress address) {
        this.address = address;
    }

    public UpdateBusiness getBusiness() {
        return business;
    }

    public void setBusiness(UpdateBusiness business) {
        this.business = business;
    }

    public User.AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(User.AccountType accountType) {
        this.accountType = accountType;
    }
}
