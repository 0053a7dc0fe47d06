package com.zenrilio.app.model.location.lookup;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of POST /search/lookup: the place
 * at the coordinates sent.
 */
public class LookupData {

    @SerializedName("location")
    private LookupLocation location;

    public LookupData() {
    }

    /**
     * Null when the response has no "location" key.
     */
    public LookupLocation getLocation() {
        return location;
    }
}
