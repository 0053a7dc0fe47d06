package com.zenrilio.app.model.listing.search;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Listing;

/**
 * Payload of the single-listing calls (get,
 * create, edit, promote): the listing.
 */
public class ListingData {

    @SerializedName("listing")
    private Listing listing;

    public ListingData() {
    }

    /**
     * Null when the response has no "listing" key; Gson leaves the field unset.
     */
    public Listing getListing() {
        return listing;
    }
}
