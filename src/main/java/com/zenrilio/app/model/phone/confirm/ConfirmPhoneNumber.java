/*
 * Outer body for confirming a number. Gson nests a ConfirmPhoneNumberItem, which holds only the
 * code, under the "phone_number" key; the body itself does not say which number is being
 * confirmed.
 */
package com.zenrilio.app.model.phone.confirm;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of confirmPhoneNumber.
 */
public class ConfirmPhoneNumber {

    @SerializedName("phone_number")
    private ConfirmPhoneNumberItem phoneNumber;

    public ConfirmPhoneNumber() {
    }

    public ConfirmPhoneNumber(ConfirmPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ConfirmPhoneNumberItem getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(ConfirmPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
