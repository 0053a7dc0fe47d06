/*
 * Reply to adding a number: the stored PhoneNumber under "phone_number", with its id and verified
 * flag filled in by the server.
 */
package com.zenrilio.app.model.phone.list;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of addPhoneNumber: the stored number.
 */
public class PhoneNumberSingle {

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public PhoneNumberSingle() {
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
