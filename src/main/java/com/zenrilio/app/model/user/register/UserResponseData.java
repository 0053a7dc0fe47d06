package com.zenrilio.app.model.user.register;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.user.login.Token;

/**
 * Response data of registerUser.
 */
public class UserResponseData {

    // Access token of the new user.
    @SerializedName("token")
    private Token token;

    /**
     * Gson fills token by reflection; it stays null when the response has no "token" key.
     */
    public UserResponseData() {
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
