package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of the user calls. DataManager and FLESharedPreferences keep it as JSON (Gson).
 */
public class UserInfoData {

    /**
     * Stored copies of this object use the same key, so changing it makes saved JSON read back
     * with a null user.
     */
    @SerializedName("user")
    private User user;

    public UserInfoData() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
