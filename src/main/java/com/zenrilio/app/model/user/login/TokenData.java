/*
 * Wraps a Token under the JSON key token, so a body shaped like {"token": {"access_token": ...}}
 * maps onto Token.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of the token calls.
 */
public class TokenData {

    @SerializedName("token")
    private Token token;

    public TokenData() {
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
