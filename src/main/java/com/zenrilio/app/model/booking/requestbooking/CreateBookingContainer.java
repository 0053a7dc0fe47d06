/*
 * Wraps one CreateBooking so its fields nest under the booking key. The no-argument constructor
 * leaves booking null.
 */
package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /listings/{id}/bookings:
 * {"booking": {...}}.
 */
public class CreateBookingContainer {

    @SerializedName("booking")
    private CreateBooking booking;

    public CreateBookingContainer() {
    }

    public CreateBookingContainer(CreateBooking booking) {
        this.booking = booking;
    }
}
