/*
 * Holds the one access_token string that Gson fills from a token response; the getter and setter
 * only read and write it.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth access token.
 */
public class Token {

    @SerializedName("access_token")
    private String accessToken;

    public Token() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
