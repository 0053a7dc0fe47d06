package com.zenrilio.app.model.phone.confirm;

import com.google.gson.annotations.SerializedName;

/**
 * The verification code for a number.
 */
public class ConfirmPhoneNumberItem {

    // The code sent by SMS.
    @SerializedName("code")
    private String code;

    public ConfirmPhoneNumberItem() {
    }

    /**
     * Kept as a string, so leading zeros in a code such as "012345" survive.
     */
    public ConfirmPhoneNumberItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
