package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of GET /bookings/{id}: the one
 * booking asked for.
 */
public class BookingData {

    @SerializedName("booking")
    private Booking booking;

    public BookingData() {
    }

    /**
     * Null when the payload has no booking key.
     */
    public Booking getBooking() {
        return booking;
    }
}
