package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * A place search by text, near the user's
 * last known position when there is one (null otherwise).
 */
public class LocationSearchTerm {

    @SerializedName("term")
    private String term;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    public LocationSearchTerm() {
    }

    /**
     * Pass null coordinates when no position is known; Gson's defaults then leave them out of the
     * body.
     */
    public LocationSearchTerm(String term, Double latitude, Double longitude) {
        this.term = term;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
