/*
 * Decodes the "phone_numbers" array into PhoneNumber objects. The list is null when the key is
 * absent and empty when the array is empty.
 */
package com.zenrilio.app.model.phone.list;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getPhoneNumbers.
 */
public class PhoneNumberList {

    @SerializedName("phone_numbers")
    private ArrayList<PhoneNumber> phoneNumbers;

    public PhoneNumberList() {
    }

    public ArrayList<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }
}
