package com.zenrilio.app.model.booking.checkout;

/**
 * Check-out of a booking; the app sends it
 * empty (the time of the call is the check-out).
 */
public class CheckOut {

    /**
     * Has no fields, so Gson writes it as {}.
     */
    public CheckOut() {
    }
}
