package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * vehicle makes: the choices, each with id and name.
 */
public class MakesData {

    /**
     * Null, not an empty list, when the response has no "makes" key; callers must check.
     */
    @SerializedName("makes")
    private List<VehicleOption> makes;

    public MakesData() {
    }

    public List<VehicleOption> getMakes() {
        return makes;
    }
}
