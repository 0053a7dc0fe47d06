/*
 * Request body holding a list of dates, which Gson serializes under the "dates" key.
 */
package com.zenrilio.app.model.calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateCalendarRequest {
    /**
     * The list starts empty, so a request built with the no-arg constructor serializes as an empty
     * array rather than omitting the field.
     */
    @SerializedName("dates")
    private ArrayList<UpdateDate> dates = new ArrayList<>();

    public UpdateCalendarRequest() {
    }

    public UpdateCalendarRequest(ArrayList<UpdateDate> dates) {
        this.dates = dates;
    }

    /**
     * Gets dates.
     *
     * @return the dates
     */
    public ArrayList<UpdateDate> getDates() {
        return dates;
    }

    /**
     * Sets dates.
     *
     * @param dates the dates
     */
    public void setDates(ArrayList<UpdateDate> dates) {
        this.dates = dates;
    }
}
