/*
 * Holds the number string sent when adding a phone number. It becomes the inner "phone_number" of
 * AddPhoneNumber and is neither checked nor reformatted here.
 */
package com.zenrilio.app.model.phone.add;

import com.google.gson.annotations.SerializedName;

/**
 * The number to add.
 */
public class AddPhoneNumberItem {

    // E.164, e.g. "+447700900123".
    @SerializedName("phone_number")
    private String phoneNumber;

    public AddPhoneNumberItem() {
    }

    public AddPhoneNumberItem(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
