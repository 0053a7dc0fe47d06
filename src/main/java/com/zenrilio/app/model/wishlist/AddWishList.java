/*
 * Holds the name of a wish list to create. AddWishListRequest nests it under "wish_list", and Gson
 * writes the name as "name".
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * A new wish list.
 */
public class AddWishList {

    @SerializedName("name")
    private String name;

    public AddWishList() {
    }

    public AddWishList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
