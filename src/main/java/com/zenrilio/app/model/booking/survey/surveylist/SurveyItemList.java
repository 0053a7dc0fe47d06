/*
 * Gson fills this read-only model from a survey response, and the getters return the parsed id,
 * status and survey_items list exactly as they arrived.
 */
package com.zenrilio.app.model.booking.survey.surveylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One survey of a booking (status
 * "begin_of_rental" or "end_of_rental") with its items.
 */
public class SurveyItemList {

    @SerializedName("id")
    private Long id;
    @SerializedName("status")
    private String status;
    @SerializedName("survey_items")
    private List<SurveyItem> surveyItems;

    public SurveyItemList() {
    }

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the deserialized list itself rather than a copy, so a caller that changes it changes
     * this survey's items; it is null when the key is absent.
     */
    public List<SurveyItem> getSurveyItems() {
        return surveyItems;
    }
}
