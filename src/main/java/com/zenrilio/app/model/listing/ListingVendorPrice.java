package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of the vendor price calls: for a
 * price the owner types, the fees charged and what the owner gets back (same keys as Listing).
 */
public class ListingVendorPrice {

    @SerializedName("fees_charged")
    private Long feesCharged;
    /**
     * Filled from the "owners_return" key. Gson matches by this annotation, so the field name is
     * not part of the format.
     */
    @SerializedName("owners_return")
    private Long ownerRetrun;

    public ListingVendorPrice() {
    }

    public Long getFeesCharged() {
        return feesCharged;
    }

    public Long getOwnerRetrun() {
        return ownerRetrun;
    }
}
