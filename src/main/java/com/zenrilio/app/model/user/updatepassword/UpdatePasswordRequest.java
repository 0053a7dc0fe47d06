/*
 * Wraps an UpdatePasswordUser under the "user" key, so Gson writes {"user": {"current_password":
 * ..., "password": ...}} as the body.
 */
package com.zenrilio.app.model.user.updatepassword;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of updatePassword.
 */
public class UpdatePasswordRequest {

    @SerializedName("user")
    private UpdatePasswordUser user;

    public UpdatePasswordRequest() {
    }

    public UpdatePasswordRequest(UpdatePasswordUser user) {
        this.user = user;
    }

    public UpdatePasswordUser getUser() {
        return user;
    }

    public void setUser(UpdatePasswordUser user) {
        this.user = user;
    }
}
