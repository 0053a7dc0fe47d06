package com.zenrilio.app.model.booking.checkout;

/**
 * Stand-in written for the missing original (modelsA). Check-out of a booking; the app sends it
 * empty (the time of the call is the check-out).
 */
public class CheckOut {

    public CheckOut() {
    }
}
