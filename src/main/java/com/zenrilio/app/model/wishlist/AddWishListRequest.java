/*
 * Wraps an AddWishList so Gson writes the body as {"wish_list": {"name": ...}}.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addWishList.
 */
public class AddWishListRequest {

    @SerializedName("wish_list")
    private AddWishList wishList;

    public AddWishListRequest() {
    }

    /**
     * Stores the wrapped wish list as given, without copying it.
     */
    public AddWishListRequest(AddWishList wishList) {
        this.wishList = wishList;
    }

    public AddWishList getWishList() {
        return wishList;
    }

    public void setWishList(AddWishList wishList) {
        this.wishList = wishList;
    }
}
