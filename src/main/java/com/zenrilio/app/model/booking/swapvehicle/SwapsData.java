package com.zenrilio.app.model.booking.swapvehicle;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of PUT .../swap: the price effect
 * of the swap, described in message; refund is true when the renter gets money back, false when
 * someone must pay more.
 */
public class SwapsData {

    /**
     * A primitive, so a missing "refund" reads as false, the same as an explicit false.
     */
    @SerializedName("refund")
    private boolean refund;
    @SerializedName("message")
    private String message;

    public SwapsData() {
    }

    public boolean isRefund() {
        return refund;
    }

    public String getMessage() {
        return message;
    }
}
