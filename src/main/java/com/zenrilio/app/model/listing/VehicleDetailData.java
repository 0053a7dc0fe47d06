package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of POST /vehicles/lookup: the
 * variant found for a registration number (null when none is found).
 */
public class VehicleDetailData {

    @SerializedName("variant")
    private Variant variant;

    /**
     * Gson builds instances through this constructor; keep it if other constructors are added.
     */
    public VehicleDetailData() {
    }

    public Variant getVariant() {
        return variant;
    }
}
