/*
 * Wraps a VehicleRegInfo so that Gson serialises it under the "vehicle" key. The no-argument
 * constructor leaves it null.
 */
package com.zenrilio.app.model.listing.newlisting.vehiclelookup;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /vehicles/lookup: {"vehicle":
 * {...}}.
 */
public class VehicleRegInfoContainer {

    @SerializedName("vehicle")
    private VehicleRegInfo vehicle;

    public VehicleRegInfoContainer() {
    }

    public VehicleRegInfoContainer(VehicleRegInfo vehicle) {
        this.vehicle = vehicle;
    }
}
