package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * door counts: the choices, each with id and name.
 */
public class DoorCountsData {

    /**
     * Null, not an empty list, when the response has no "door_counts" key; callers must check.
     */
    @SerializedName("door_counts")
    private List<VehicleOption> doorCounts;

    public DoorCountsData() {
    }

    public List<VehicleOption> getDoorCounts() {
        return doorCounts;
    }
}
