/*
 * Wraps one CheckOut so the body nests under the check_out key. The no-argument constructor leaves
 * checkOut null.
 */
package com.zenrilio.app.model.booking.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /bookings/{id}/check_out:
 * {"check_out": {}}.
 */
public class CheckOutBookingContainer {

    @SerializedName("check_out")
    private CheckOut checkOut;

    public CheckOutBookingContainer() {
    }

    public CheckOutBookingContainer(CheckOut checkOut) {
        this.checkOut = checkOut;
    }
}
