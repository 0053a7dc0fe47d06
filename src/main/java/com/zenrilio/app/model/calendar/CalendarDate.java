package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

/**
 * Availability of a listing for one day: the
 * day's start and end (epoch seconds) and whether it can be booked.
 */
public class CalendarDate {

    @SerializedName("start_at")
    private Long startAt;
    @SerializedName("end_at")
    private Long endAt;
    /**
     * Boxed, so a missing value stays null, and unboxing it straight to boolean then throws a
     * NullPointerException.
     */
    @SerializedName("available")
    private Boolean available;

    public CalendarDate() {
    }

    public Long getStartAt() {
        return startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public Boolean getAvailable() {
        return available;
    }
}
