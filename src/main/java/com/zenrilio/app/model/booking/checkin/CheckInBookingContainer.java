/*
 * Wraps one CheckInBooking so its fields nest under the check_in key. The no-argument constructor
 * leaves checkIn null.
 */
package com.zenrilio.app.model.booking.checkin;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /bookings/{id}/check_in:
 * {"check_in": {...}}.
 */
public class CheckInBookingContainer {

    @SerializedName("check_in")
    private CheckInBooking checkIn;

    public CheckInBookingContainer() {
    }

    public CheckInBookingContainer(CheckInBooking checkIn) {
        this.checkIn = checkIn;
    }
}
