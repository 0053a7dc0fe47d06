package com.zenrilio.app.model.listing.newlisting.vehiclelookup;

import com.google.gson.annotations.SerializedName;

/**
 * A registration number to look the vehicle
 * up by.
 */
public class VehicleRegInfo {

    @SerializedName("registration_number")
    private String registrationNumber;

    public VehicleRegInfo() {
    }

    /**
     * The registration is sent exactly as given; nothing here trims it or changes its case.
     */
    public VehicleRegInfo(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
}
