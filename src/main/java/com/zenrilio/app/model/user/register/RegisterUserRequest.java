/*
 * Request body that Gson turns into JSON for a sign-up. Each field maps to the snake_case key in
 * its SerializedName annotation, and the nested user object carries the person's own details.
 * Build it with the all-arguments constructor, or with the no-argument one plus setters; nothing
 * here checks the values.
 */
package com.zenrilio.app.model.user.register;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of registerUser.
 */
public class RegisterUserRequest {

    @SerializedName("scope")
    private String scope;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    /**
     * Nested object written under the "user" key; its fields are described in
     * RegisterUserRequestUser.
     */
    @SerializedName("user")
    private RegisterUserRequestUser user;

    @SerializedName("referral_code")
    private String referralCode;

    public RegisterUserRequest() {
    }

    /**
     * Stores the arguments as given. Any of them may be null, and Gson's default settings leave a
     * null field out of the JSON.
     */
    public RegisterUserRequest(String scope, String clientId, String clientSecret, RegisterUserRequestUser user, String referralCode) {
        this.scope = scope;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.user = user;
        this.referralCode = referralCode;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public RegisterUserRequestUser getUser() {
        return user;
    }

    public void setUser(RegisterUserRequestUser user) {
        this.user = user;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
