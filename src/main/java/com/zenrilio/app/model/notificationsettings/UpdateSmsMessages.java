/*
 * SMS switches as sent in an update. The number is referred to only by its Long id, which is the
 * id field of a PhoneNumber. The three switches are primitives, so each is always written as true
 * or false.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * The new SMS switches and the id of the number they go to.
 */
public class UpdateSmsMessages {

    // Null when no number is chosen.
    @SerializedName("active_phone_number_id")
    private Long activePhoneNumberId;

    @SerializedName("messages")
    private boolean messages;

    @SerializedName("rental_updates")
    private boolean rentalUpdates;

    @SerializedName("other")
    private boolean other;

    public UpdateSmsMessages() {
    }

    /**
     * The id comes first here, unlike the field order of SmsMessages. Passing a null Boolean for
     * any switch throws NullPointerException on unboxing, whereas a null id is kept as it is.
     */
    public UpdateSmsMessages(Long activePhoneNumberId, boolean messages, boolean rentalUpdates, boolean other) {
        this.activePhoneNumberId = activePhoneNumberId;
        this.messages = messages;
        this.rentalUpdates = rentalUpdates;
        this.other = other;
    }

    public Long getActivePhoneNumberId() {
        return activePhoneNumberId;
    }

    public void setActivePhoneNumberId(Long activePhoneNumberId) {
        this.activePhoneNumberId = activePhoneNumberId;
    }

    public boolean isMessages() {
        return messages;
    }

    public void setMessages(boolean messages) {
        this.messages = messages;
    }

    public boolean isRentalUpdates() {
        return rentalUpdates;
    }

    public void setRentalUpdates(boolean rentalUpdates) {
        this.rentalUpdates = rentalUpdates;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
