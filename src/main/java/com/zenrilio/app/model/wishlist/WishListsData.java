/*
 * Gson holder for the wish-list response: the "wish_lists" array is read into wishlists, which
 * stays null when the key is absent.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getWishLists.
 */
public class WishListsData {

    @SerializedName("wish_lists")
    private ArrayList<WishList> wishlists;

    public WishListsData() {
    }

    public ArrayList<WishList> getWishlists() {
        return wishlists;
    }

    public void setWishlists(ArrayList<WishList> wishlists) {
        this.wishlists = wishlists;
    }
}
