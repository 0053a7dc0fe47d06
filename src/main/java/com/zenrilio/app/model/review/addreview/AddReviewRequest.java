/*
 * Wraps the new addreview Review under the "review" key. The review is stored as given, not
 * copied.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addReview.
 */
public class AddReviewRequest {

    @SerializedName("review")
    private Review review;

    public AddReviewRequest() {
    }

    public AddReviewRequest(Review review) {
        this.review = review;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }
}
