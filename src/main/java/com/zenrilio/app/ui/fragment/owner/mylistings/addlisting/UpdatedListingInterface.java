package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

/**
 * The callback through which a section
 * editor of the listing (vehicle details, price, location, rules) opened in edit form hands the
 * edited request back to the recap screen that opened it.
 */
public interface UpdatedListingInterface {

    /**
     * Receives the request with the edits of one section applied.
     */
    void onEditedData(CreateListing createListing);
}
