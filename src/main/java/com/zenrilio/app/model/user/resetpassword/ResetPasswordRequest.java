/*
 * Wraps a ResetPasswordUser under the "user" key, so Gson writes a body of the form {"user":
 * {"email": ...}}.
 */
package com.zenrilio.app.model.user.resetpassword;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of resetPassword.
 */
public class ResetPasswordRequest {

    /**
     * Under Gson defaults a null user leaves the key out.
     */
    @SerializedName("user")
    private ResetPasswordUser user;

    public ResetPasswordRequest() {
    }

    public ResetPasswordRequest(ResetPasswordUser user) {
        this.user = user;
    }

    public ResetPasswordUser getUser() {
        return user;
    }

    public void setUser(ResetPasswordUser user) {
        this.user = user;
    }
}
