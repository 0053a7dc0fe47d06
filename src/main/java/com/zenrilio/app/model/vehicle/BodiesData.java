package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * body types: the choices, each with id and name.
 */
public class BodiesData {

    /**
     * Null, not an empty list, when the response has no "bodies" key; callers must check.
     */
    @SerializedName("bodies")
    private List<VehicleOption> bodies;

    public BodiesData() {
    }

    public List<VehicleOption> getBodies() {
        return bodies;
    }
}
