package com.zenrilio.app.model.booking.survey.surveylist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One survey of a booking for a single item
 * (status "begin_of_rental" or "end_of_rental") with the issues reported on it. Issues flagged
 * renter_added were reported by the renter, the others by the owner (retailer); the two lists
 * below are split from issues on that flag.
 */
public class Survey {

    @SerializedName("id")
    private Long id;
    @SerializedName("status")
    private String status;
    @SerializedName("issues")
    private List<SurveyIssue> issues;

    public Survey() {
    }

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The raw list; null when the JSON has no "issues".
     */
    public List<SurveyIssue> getIssues() {
        return issues;
    }

    /**
     * Issues not added by the renter, in server order; never null.
     */
    public ArrayList<SurveyIssue> getRetailerIssues() {
        ArrayList<SurveyIssue> result = new ArrayList<>();
        if (issues != null) {
            for (SurveyIssue issue : issues) {
                // A null renter_added counts as owner-added, so every issue falls in exactly one
                // of the two lists.
                if (issue.getAddedByRenter() == null || !issue.getAddedByRenter()) {
                    result.add(issue);
                }
            }
        }
        return result;
    }

    /**
     * Issues added by the renter, in server order; never null.
     */
    public ArrayList<SurveyIssue> getRenterIssues() {
        ArrayList<SurveyIssue> result = new ArrayList<>();
        if (issues != null) {
            for (SurveyIssue issue : issues) {
                // This test is the exact complement of the one in getRetailerIssues; change both
                // together or issues get lost or duplicated.
                if (issue.getAddedByRenter() != null && issue.getAddedByRenter()) {
                    result.add(issue);
                }
            }
        }
        return result;
    }
}
