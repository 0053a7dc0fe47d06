/*
 * One entry of the average_ratings list in ReviewsMetadata: a category slug, its text and its mean
 * score. All three are nullable, because Gson leaves absent keys null.
 */
package com.zenrilio.app.model.review;

import com.google.gson.annotations.SerializedName;

/**
 * The average score of one rating category.
 */
public class AverageRating {

    /**
     * The key that identifies the category, kept apart from the display text in description.
     */
    @SerializedName("slug")
    private String slug;

    @SerializedName("description")
    private String description;

    @SerializedName("rating")
    private Float rating;

    public AverageRating() {
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }
}
