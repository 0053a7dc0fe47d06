package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.search.BoundingBox;

/**
 * A place found by the location search (or
 * shown for a message attachment): its name, centre and, for areas, the bounding box the listing
 * search should cover.
 */
public class Location {

    @SerializedName("name")
    private String name;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("bounding_box")
    private BoundingBox boundingBox;

    /**
     * Gson needs this no-argument constructor, and the setters let a Location be built by hand
     * too.
     */
    public Location() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null for a point place; callers then have only latitude and longitude to search around.
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }
}
