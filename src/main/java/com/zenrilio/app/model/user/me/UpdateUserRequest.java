/*
 * Wraps an UpdateUser under the JSON key user, giving a body of the form {"user": {...}}. The
 * one-argument constructor and setUser both set it.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of updateUserInfo.
 */
public class UpdateUserRequest {

    @SerializedName("user")
    private UpdateUser user;

    public UpdateUserRequest() {
    }

    public UpdateUserRequest(UpdateUser user) {
        this.user = user;
    }

    public UpdateUser getUser() {
        return user;
    }

    public void setUser(UpdateUser user) {
        this.user = user;
    }
}
