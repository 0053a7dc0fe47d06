/*
 * Gson fills the list from the "listings" key. The field, getter and setter use ArrayList rather
 * than List, and the list is null, not empty, when the key is absent.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Listing;

import java.util.ArrayList;

/**
 * Response data of getConversationListings: the owner's listings that have conversations.
 */
public class ConversationListingsData {

    @SerializedName("listings")
    private ArrayList<Listing> listings;

    public ConversationListingsData() {
    }

    public ArrayList<Listing> getListings() {
        return listings;
    }

    public void setListings(ArrayList<Listing> listings) {
        this.listings = listings;
    }
}
