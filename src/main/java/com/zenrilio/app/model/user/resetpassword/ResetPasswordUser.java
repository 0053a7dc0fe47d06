/*
 * Holds the single e-mail address that ResetPasswordRequest nests under "user". Gson writes it as
 * the "email" key without any check.
 */
package com.zenrilio.app.model.user.resetpassword;

import com.google.gson.annotations.SerializedName;

/**
 * Who asks for a password reset.
 */
public class ResetPasswordUser {

    @SerializedName("email")
    private String email;

    public ResetPasswordUser() {
    }

    public ResetPasswordUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
