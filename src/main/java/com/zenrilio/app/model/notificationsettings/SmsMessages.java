/*
 * Response side of the SMS settings: three nullable switches plus the full PhoneNumber object the
 * messages go to. The outgoing UpdateSmsMessages sends only that number's id. To build one from
 * the other, take the id from getActivePhoneNumber().getId(), after checking that the number is
 * not null.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.phone.list.PhoneNumber;

/**
 * SMS switches and the number they go to.
 */
public class SmsMessages {

    /**
     * This is null, not false, when the key is absent.
     */
    @SerializedName("messages")
    private Boolean messages;

    @SerializedName("rental_updates")
    private Boolean rentalUpdates;

    @SerializedName("other")
    private Boolean other;

    // The number SMS go to; null when none is chosen.
    @SerializedName("active_phone_number")
    private PhoneNumber activePhoneNumber;

    public SmsMessages() {
    }

    public Boolean getMessages() {
        return messages;
    }

    public void setMessages(Boolean messages) {
        this.messages = messages;
    }

    public Boolean getRentalUpdates() {
        return rentalUpdates;
    }

    public void setRentalUpdates(Boolean rentalUpdates) {
        this.rentalUpdates = rentalUpdates;
    }

    public Boolean getOther() {
        return other;
    }

    public void setOther(Boolean other) {
        this.other = other;
    }

    public PhoneNumber getActivePhoneNumber() {
        return activePhoneNumber;
    }

    public void setActivePhoneNumber(PhoneNumber activePhoneNumber) {
        this.activePhoneNumber = activePhoneNumber;
    }
}
