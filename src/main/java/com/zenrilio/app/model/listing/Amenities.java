package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of GET /listings/amenities: every
 * amenity an owner can tick.
 */
public class Amenities {

    /**
     * Starts empty, so a payload without this key gives an empty list rather than null.
     */
    @SerializedName("amenities")
    private ArrayList<Amenity> amenities = new ArrayList<>();

    public Amenities() {
    }

    public ArrayList<Amenity> getAmenities() {
        return amenities;
    }
}
