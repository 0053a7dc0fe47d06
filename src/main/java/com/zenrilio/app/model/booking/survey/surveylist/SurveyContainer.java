package com.zenrilio.app.model.booking.survey.surveylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GET
 * /bookings/{id}/surveys?item_id=...: the surveys of the booking for that item.
 */
public class SurveyContainer {

    /**
     * A list despite the singular key; null when the response omits it.
     */
    @SerializedName("survey")
    private List<Survey> survey;

    public SurveyContainer() {
    }

    public List<Survey> getSurvey() {
        return survey;
    }
}
