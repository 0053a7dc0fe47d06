/*
 * Holds the id of a listing to add to a wish list. AddWishListListingRequest nests it under
 * "wish_list_listing", and Gson writes the id as "listing_id".
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * A listing to put on a wish list.
 */
public class AddWishListListing {

    @SerializedName("listing_id")
    private Long listingId;

    public AddWishListListing() {
    }

    public AddWishListListing(Long listingId) {
        this.listingId = listingId;
    }

    public Long getListingId() {
        return listingId;
    }

    public void setListingId(Long listingId) {
        this.listingId = listingId;
    }
}
