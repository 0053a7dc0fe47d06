package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the vehicle catalogue call for
 * model years: the choices, each with id and name.
 */
public class YearsData {

    /**
     * Null, not an empty list, when the response has no "years" key; callers must check.
     */
    @SerializedName("years")
    private List<VehicleOption> years;

    public YearsData() {
    }

    public List<VehicleOption> getYears() {
        return years;
    }
}
