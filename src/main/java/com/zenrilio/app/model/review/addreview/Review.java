/*
 * The body of a new review: free-text feedback, the booking it is about by id, and one Option per
 * rated category. Gson writes these under "feedback", "booking_id" and "options". AddReviewRequest
 * wraps it, and it differs from the listing Review read back in ReviewsData.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A new review of a booking.
 */
public class Review {

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("booking_id")
    private Long bookingId;

    @SerializedName("options")
    private ArrayList<Option> options;

    public Review() {
    }

    /**
     * The options list is kept by reference, so later changes to it show up in the request.
     */
    public Review(String feedback, Long bookingId, ArrayList<Option> options) {
        this.feedback = feedback;
        this.bookingId = bookingId;
        this.options = options;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Long getBookingId() {
        return bookingId;
    }

    public void setBookingId(Long bookingId) {
        this.bookingId = bookingId;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }
}
