package com.zenrilio.app.model.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * A rating category offered when writing a review.
 */
public class ReviewOptionsItem {

    @SerializedName("slug")
    private String slug;

    @SerializedName("description")
    private String description;

    // The score the user picks on the add-review screen; local state, not part of the JSON.
    private transient int rating;

    public ReviewOptionsItem() {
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

    /**
     * Starts at 0 on every new object, including ones rebuilt from stored JSON, because the field
     * is transient.
     */
    public int getRating() {
        return rating;
    }

    /**
     * There is no range check here; the caller keeps the value within the scale it shows.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }
}
