/*
 * Body of an OAuth token request that uses a Facebook access token as the grant. Gson writes the
 * client credentials, grant type, scope, Facebook token, referral code and an optional
 * registration user under snake_case keys.
 */
package com.zenrilio.app.model.user.facebook;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.user.register.RegisterUserRequestUser;

/**
 * Request body of requestTokenFacebook (OAuth grant with a Facebook access token).
 */
public class TokenFBRequest {

    @SerializedName("client_id")
    private String clientId;

    /**
     * The client secret travels in the request body next to the client id, not in a header.
     */
    @SerializedName("client_secret")
    private String clientSecret;

    // "facebook".
    @SerializedName("grant_type")
    private String grantType;

    /**
     * The scope string is passed through exactly as given.
     */
    @SerializedName("scope")
    private String scope;

    @SerializedName("facebook_token")
    private String facebookToken;

    @SerializedName("referral_code")
    private String referralCode;

    // Used when the Facebook user has no account yet.
    @SerializedName("user")
    private RegisterUserRequestUser user;

    public TokenFBRequest() {
    }

    /**
     * Sets all seven fields at once, in the same order as the fields are declared. Six of the
     * arguments are Strings, so a swapped pair still compiles and only shows up as a failed
     * request. None of the values is checked or copied.
     */
    public TokenFBRequest(String clientId, String clientSecret, String grantType, String scope, String facebookToken, String referralCode, RegisterUserRequestUser user) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.scope = scope;
        this.facebookToken = facebookToken;
        this.referralCode = referralCode;
        this.user = user;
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

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public RegisterUserRequestUser getUser() {
        return user;
    }

    public void setUser(RegisterUserRequestUser user) {
        this.user = user;
    }
}
