package com.zenrilio.app.model.booking.swapvehicle;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the swap calls: PUT .../swap sends
 * the listing to swap to, POST .../swap/confirmation sends whether the price difference is
 * refunded. Only the field set is sent.
 */
public class SwapVehicle {

    @SerializedName("listing_id")
    private Long listingId;
    @SerializedName("refund")
    private Boolean refund;

    public SwapVehicle(Long listingId) {
        this.listingId = listingId;
    }

    /**
     * Passing a Boolean picks this constructor and a Long the other. A bare null literal is
     * ambiguous and does not compile.
     */
    public SwapVehicle(Boolean refund) {
        this.refund = refund;
    }
}
