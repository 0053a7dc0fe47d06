package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the listing calendar /
 * availability calls: one entry per day of the asked range.
 */
public class CalendarData {

    /**
     * Null when absent from the response; entries keep the server's order.
     */
    @SerializedName("availabilities")
    private List<CalendarDate> availabilities;

    public CalendarData() {
    }

    public List<CalendarDate> getAvailabilities() {
        return availabilities;
    }
}
