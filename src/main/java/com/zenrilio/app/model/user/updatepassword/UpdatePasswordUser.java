/*
 * Holds the old and the new password that UpdatePasswordRequest nests under "user". Gson maps them
 * to "current_password" and "password".
 */
package com.zenrilio.app.model.user.updatepassword;

import com.google.gson.annotations.SerializedName;

/**
 * A password change.
 */
public class UpdatePasswordUser {

    @SerializedName("current_password")
    private String currentPassword;

    // The new password.
    @SerializedName("password")
    private String password;

    public UpdatePasswordUser() {
    }

    /**
     * Argument order is current password first, then the new one. Both are strings, so swapping
     * them compiles without complaint.
     */
    public UpdatePasswordUser(String currentPassword, String password) {
        this.currentPassword = currentPassword;
        this.password = password;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
