package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

/**
 * One day of an owner's calendar change: its
 * start and end (epoch seconds) and whether the listing is available then.
 */
public class UpdateDate {

    @SerializedName("start_at")
    private Long startAt;
    @SerializedName("end_at")
    private Long endAt;
    @SerializedName("available")
    private Boolean available;

    public UpdateDate() {
    }

    /**
     * Argument order is start, end, available. Swapping the two Longs still compiles but sends a
     * reversed range.
     */
    public UpdateDate(Long startAt, Long endAt, Boolean available) {
        this.startAt = startAt;
        this.endAt = endAt;
        this.available = available;
    }
}
