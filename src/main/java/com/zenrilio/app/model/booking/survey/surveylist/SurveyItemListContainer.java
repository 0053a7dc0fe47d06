package com.zenrilio.app.model.booking.survey.surveylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type Survey item list container.
 */
public class SurveyItemListContainer {
    /**
     * Stays null when the response has no "survey" key; callers should not assume an empty list.
     */
    @SerializedName("survey")
    private List<SurveyItemList> survey;

    /**
     * Gets survey.
     *
     * @return the survey
     */
    public List<SurveyItemList> getSurvey() {
        return survey;
    }

    /**
     * Sets survey.
     *
     * @param survey the survey
     */
    public void setSurvey(List<SurveyItemList> survey) {
        this.survey = survey;
    }
}
