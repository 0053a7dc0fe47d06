package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * models of a make: the choices, each with id and name.
 */
public class ModelsData {

    /**
     * Null, not an empty list, when the response has no "models" key; callers must check.
     */
    @SerializedName("models")
    private List<VehicleOption> models;

    public ModelsData() {
    }

    public List<VehicleOption> getModels() {
        return models;
    }
}
