/*
 * Wraps one NewSurveyIssue in an object that Gson writes with a single "issue" key.
 */
package com.zenrilio.app.model.booking.survey.createsurvey;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST
 * /bookings/{id}/surveys/{survey_id}/issues: {"issue": {...}}.
 */
public class NewIssueContainer {

    @SerializedName("issue")
    private NewSurveyIssue issue;

    /**
     * Gson uses this empty constructor, which leaves issue null.
     */
    public NewIssueContainer() {
    }

    public NewIssueContainer(NewSurveyIssue issue) {
        this.issue = issue;
    }
}
