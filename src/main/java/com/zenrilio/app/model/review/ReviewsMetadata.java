/*
 * Summary block of a review list: the total count, the overall rating and the per-category
 * averages as AverageRating entries. All of them are boxed types or lists, so each is null when
 * the JSON omits it.
 */
package com.zenrilio.app.model.review;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Summary of a review list.
 */
public class ReviewsMetadata {

    @SerializedName("total_reviews")
    private Integer totalReviews;

    // Average over all reviews.
    @SerializedName("rating")
    private Float rating;

    /**
     * Holds one entry per category, each with its own mean score.
     */
    @SerializedName("average_ratings")
    private ArrayList<AverageRating> averageRatings;

    public ReviewsMetadata() {
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public ArrayList<AverageRating> getAverageRatings() {
        return averageRatings;
    }

    public void setAverageRatings(ArrayList<AverageRating> averageRatings) {
        this.averageRatings = averageRatings;
    }
}
