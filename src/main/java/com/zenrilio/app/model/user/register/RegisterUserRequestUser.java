/*
 * Person-level part of a sign-up request, serialized by Gson under the "user" key of
 * RegisterUserRequest. Fields map to snake_case keys, and the two constructors and the setters
 * only store values, with no checks.
 */
package com.zenrilio.app.model.user.register;

import com.google.gson.annotations.SerializedName;

/**
 * The new user of a sign-up (by e-mail or Facebook).
 */
public class RegisterUserRequestUser {

    @SerializedName("password")
    private String password;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    /**
     * Boxed Long so it can be null. Under Gson defaults a null birth date is left out of the JSON,
     * while a set value is written as a plain number; this class does not fix the unit of that
     * number.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Primitive boolean, so it is never null and is always written. It is false when not set, as
     * after the no-argument constructor.
     */
    @SerializedName("promotional_emails")
    private boolean promotionalEmails;

    public RegisterUserRequestUser() {
    }

    /**
     * Arguments are stored in the order given, and password, email and the other strings may be
     * null. Gender and imageUrl sit next to each other as plain strings, so swapping them still
     * compiles.
     */
    public RegisterUserRequestUser(String password, String email, String firstName, String lastName, String gender, Long dateOfBirth, String imageUrl, boolean promotionalEmails) {
        this.password = password;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.imageUrl = imageUrl;
        this.promotionalEmails = promotionalEmails;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPromotionalEmails() {
        return promotionalEmails;
    }

    public void setPromotionalEmails(boolean promotionalEmails) {
        this.promotionalEmails = promotionalEmails;
    }
}
