package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The renter's home feed: the "near you"
 * section (shown first) and the curated collections.
 */
public class HomeFeed {

    @SerializedName("home_nearby")
    private HomeCollection homeNearby;
    /**
     * Starts empty and stays so when the key is absent, but an explicit "collections": null in the
     * JSON makes Gson set it to null.
     */
    @SerializedName("collections")
    private List<HomeCollection> collections = new ArrayList<>();

    public HomeFeed() {
    }

    public HomeCollection getHomeNearby() {
        return homeNearby;
    }

    public List<HomeCollection> getCollections() {
        return collections;
    }
}
