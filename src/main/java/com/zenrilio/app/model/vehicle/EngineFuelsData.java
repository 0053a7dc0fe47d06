package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * engine fuels: the choices, each with id and name.
 */
public class EngineFuelsData {

    /**
     * Null, not an empty list, when the response has no "engine_fuels" key; callers must check.
     */
    @SerializedName("engine_fuels")
    private List<VehicleOption> engineFuels;

    public EngineFuelsData() {
    }

    public List<VehicleOption> getEngineFuels() {
        return engineFuels;
    }
}
