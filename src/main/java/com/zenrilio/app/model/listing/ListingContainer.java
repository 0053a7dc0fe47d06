package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of POST /listings/preview: the
 * listing as it would be created.
 */
public class ListingContainer {

    /**
     * Null if the response has no "listing" key.
     */
    @SerializedName("listing")
    private Listing listing;

    public ListingContainer() {
    }

    public Listing getListing() {
        return listing;
    }
}
