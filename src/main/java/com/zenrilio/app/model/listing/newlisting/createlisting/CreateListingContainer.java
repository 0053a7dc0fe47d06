package com.zenrilio.app.model.listing.newlisting.createlisting;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the create / edit / preview listing
 * calls: {"listing": {...}}.
 */
public class CreateListingContainer {

    @SerializedName("listing")
    private CreateListing listing;

    public CreateListingContainer() {
    }

    /**
     * A null listing gives an empty object body under Gson's default settings.
     */
    public CreateListingContainer(CreateListing listing) {
        this.listing = listing;
    }
}
