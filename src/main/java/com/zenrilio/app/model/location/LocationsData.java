/*
 * Gson fills the places list from the "locations" key. It stays null, not empty, when that key is
 * absent from the JSON.
 */
package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of POST /search/locations: the
 * places found.
 */
public class LocationsData {

    @SerializedName("locations")
    private List<Location> locations;

    public LocationsData() {
    }

    public List<Location> getLocations() {
        return locations;
    }
}
