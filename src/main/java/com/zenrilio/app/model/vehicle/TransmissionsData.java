package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * transmissions: the choices, each with id and name.
 */
public class TransmissionsData {

    /**
     * Null, not an empty list, when the response has no "transmissions" key; callers must check
     * before iterating.
     */
    @SerializedName("transmissions")
    private List<VehicleOption> transmissions;

    public TransmissionsData() {
    }

    public List<VehicleOption> getTransmissions() {
        return transmissions;
    }
}
