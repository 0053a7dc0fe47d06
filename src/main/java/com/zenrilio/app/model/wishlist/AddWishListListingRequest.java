/*
 * Wraps an AddWishListListing so Gson writes the body as {"wish_list_listing": {"listing_id":
 * ...}}. Under Gson defaults a null inner object or id is left out.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addWishListListing.
 */
public class AddWishListListingRequest {

    @SerializedName("wish_list_listing")
    private AddWishListListing wishListListing;

    public AddWishListListingRequest() {
    }

    public AddWishListListingRequest(AddWishListListing wishListListing) {
        this.wishListListing = wishListListing;
    }

    public AddWishListListing getWishListListing() {
        return wishListListing;
    }

    public void setWishListListing(AddWishListListing wishListListing) {
        this.wishListListing = wishListListing;
    }
}
