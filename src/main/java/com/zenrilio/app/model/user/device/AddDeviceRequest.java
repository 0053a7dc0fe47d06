/*
 * Sends one push token under "push_token" to register this device. RevokeTokenRequest uses the
 * same key when logging out.
 */
package com.zenrilio.app.model.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addDevice: the device's push token.
 */
public class AddDeviceRequest {

    @SerializedName("push_token")
    private String pushToken;

    public AddDeviceRequest() {
    }

    public AddDeviceRequest(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
