/*
 * Carries six string fields for a token request, and Gson maps each to its snake_case JSON key, so
 * a serialized instance becomes one flat JSON object. Callers either pass all six values to the
 * full constructor or build an empty instance and use the setters. Nothing here checks or defaults
 * any value.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of requestToken (OAuth password grant).
 */
public class TokenRequest {

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    // "password".
    @SerializedName("grant_type")
    private String grantType;

    @SerializedName("scope")
    private String scope;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public TokenRequest() {
    }

    /**
     * Arguments follow the field order: client id, client secret, grant type, scope, username,
     * password. All six are String, so swapping two of them still compiles and only changes what
     * is sent.
     */
    public TokenRequest(String clientId, String clientSecret, String grantType, String scope, String username, String password) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.scope = scope;
        this.username = username;
        this.password = password;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
