package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * A position sent to find places near it (or
 * to reverse-geocode it).
 */
public class NearYou {

    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    /**
     * There is no no-argument constructor, but Gson can still serialize this for sending.
     */
    public NearYou(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
