package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /search/locations (places
 * near) and POST /search/lookup (reverse geocode): {"location": {...}}.
 */
public class NearYouRequest {

    @SerializedName("location")
    private NearYou location;

    public NearYouRequest() {
    }

    /**
     * The same body serves both the places-near and reverse-geocode calls.
     */
    public NearYouRequest(NearYou location) {
        this.location = location;
    }
}
