/*
 * Pairs the summary in ReviewsMetadata with the list of reviews. The list holds
 * com.zenrilio.app.model.listing.Review, not the addreview Review used when posting one. Either
 * part is null when its key is missing.
 */
package com.zenrilio.app.model.review;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Review;

import java.util.ArrayList;

/**
 * Response data of the review lists: the summary and the reviews.
 */
public class ReviewsData {

    @SerializedName("metadata")
    private ReviewsMetadata metadata;

    @SerializedName("reviews")
    private ArrayList<Review> reviews;

    public ReviewsData() {
    }

    public ReviewsMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ReviewsMetadata metadata) {
        this.metadata = metadata;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }
}
