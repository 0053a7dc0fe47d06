package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /search/locations for a text
 * search: {"search": {...}}.
 */
public class LocationSearchRequest {

    @SerializedName("search")
    private LocationSearchTerm search;

    public LocationSearchRequest() {
    }

    /**
     * Wraps the term under the "search" key used by the location search.
     */
    public LocationSearchRequest(LocationSearchTerm search) {
        this.search = search;
    }
}
