package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * seat counts: the choices, each with id and name.
 */
public class SeatCountsData {

    /**
     * Null, not an empty list, when the response has no "seat_counts" key; callers must check.
     */
    @SerializedName("seat_counts")
    private List<VehicleOption> seatCounts;

    public SeatCountsData() {
    }

    public List<VehicleOption> getSeatCounts() {
        return seatCounts;
    }
}
