/*
 * Push switches as sent in an update. Unlike PushNotifications, the fields are primitive booleans,
 * so each switch is always written as true or false, and one that is never set goes out as false.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * The new push notification switches.
 */
public class UpdatePushNotifications {

    @SerializedName("messages")
    private boolean messages;

    @SerializedName("rental_updates")
    private boolean rentalUpdates;

    @SerializedName("other")
    private boolean other;

    public UpdatePushNotifications() {
    }

    /**
     * Copying from a PushNotifications works directly, but passing a null Boolean from its getters
     * throws NullPointerException when it is unboxed.
     */
    public UpdatePushNotifications(boolean messages, boolean rentalUpdates, boolean other) {
        this.messages = messages;
        this.rentalUpdates = rentalUpdates;
        this.other = other;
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
