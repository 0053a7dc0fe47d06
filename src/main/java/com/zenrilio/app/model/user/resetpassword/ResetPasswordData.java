package com.zenrilio.app.model.user.resetpassword;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of resetPassword; callers read nothing from it.
 */
public class ResetPasswordData {

    /**
     * With no fields, any JSON object maps to an empty instance, because Gson skips unknown keys.
     */
    public ResetPasswordData() {
    }
}
