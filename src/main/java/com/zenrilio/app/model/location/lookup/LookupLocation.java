package com.zenrilio.app.model.location.lookup;

import com.google.gson.annotations.SerializedName;

/**
 * A reverse-geocoded place: the city (what
 * the booking screens show) and its address.
 */
public class LookupLocation {

    @SerializedName("city")
    private String city;
    @SerializedName("address")
    private String address;

    public LookupLocation() {
    }

    /**
     * Either value may be null if the response omits it; neither falls back to the other.
     */
    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
