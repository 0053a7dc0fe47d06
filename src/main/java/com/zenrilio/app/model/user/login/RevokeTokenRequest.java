/*
 * Log-out body: the access token to revoke under "token", and this device's push token under
 * "push_token". That is the same key AddDeviceRequest sends when registering the device.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of revokeToken (log out).
 */
public class RevokeTokenRequest {

    @SerializedName("token")
    private String token;

    @SerializedName("push_token")
    private String pushToken;

    public RevokeTokenRequest() {
    }

    /**
     * The access token comes first and the push token second. Both are Strings, so the compiler
     * does not catch a swapped order.
     */
    public RevokeTokenRequest(String token, String pushToken) {
        this.token = token;
        this.pushToken = pushToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
