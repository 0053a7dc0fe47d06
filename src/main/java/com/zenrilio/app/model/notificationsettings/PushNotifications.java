/*
 * Gson reads these three switches from the settings response. They are Boolean objects rather than
 * primitives, so a switch missing from the JSON stays null instead of false, and callers that
 * unbox them must handle that.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * Push notification switches.
 */
public class PushNotifications {

    @SerializedName("messages")
    private Boolean messages;

    @SerializedName("rental_updates")
    private Boolean rentalUpdates;

    @SerializedName("other")
    private Boolean other;

    public PushNotifications() {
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
}
