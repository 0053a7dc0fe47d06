/*
 * A category slug with its score for a new review. The score is a primitive int, so an Option
 * built with the no-argument constructor sends 0, and nothing here checks the score's range.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

/**
 * The score given to one rating category.
 */
public class Option {

    @SerializedName("slug")
    private String slug;

    @SerializedName("rating")
    private int rating;

    public Option() {
    }

    public Option(String slug, int rating) {
        this.slug = slug;
        this.rating = rating;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
