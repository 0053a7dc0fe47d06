package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of GET /home: the renter's home
 * feed.
 */
public class HomeFeedData {

    /**
     * Null when the response lacks "home_feed".
     */
    @SerializedName("home_feed")
    private HomeFeed homeFeed;

    public HomeFeedData() {
    }

    public HomeFeed getHomeFeed() {
        return homeFeed;
    }
}
