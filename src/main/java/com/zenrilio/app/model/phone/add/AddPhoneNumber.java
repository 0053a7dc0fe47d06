/*
 * Outer body for adding a number. Gson nests an AddPhoneNumberItem under "phone_number", so the
 * JSON carries that key twice, once at each level.
 */
package com.zenrilio.app.model.phone.add;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addPhoneNumber.
 */
public class AddPhoneNumber {

    @SerializedName("phone_number")
    private AddPhoneNumberItem phoneNumber;

    public AddPhoneNumber() {
    }

    public AddPhoneNumber(AddPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public AddPhoneNumberItem getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(AddPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
