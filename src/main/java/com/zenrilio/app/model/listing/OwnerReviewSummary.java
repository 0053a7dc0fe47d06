/*
 * Holds a review count and an average rating, filled by Gson from total_reviews and rating and
 * passed between components as a Parcelable; only the rating has a setter.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Review totals of an owner (or renter): how
 * many reviews and the average rating.
 */
public class OwnerReviewSummary implements Parcelable {

    @SerializedName("total_reviews")
    private Long totalReviews;
    /**
     * rating is a Float, so Gson narrows a JSON number such as 4.75 to float precision.
     */
    @SerializedName("rating")
    private Float rating;

    public OwnerReviewSummary() {
    }

    public Long getTotalReviews() {
        return totalReviews;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match OwnerReviewSummary(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.totalReviews);
        // writeValue tags the Float with its type and the constructor casts the read value back to
        // Float, so a null rating stays null.
        dest.writeValue(this.rating);
    }

    protected OwnerReviewSummary(Parcel in) {
        this.totalReviews = (Long) in.readValue(Long.class.getClassLoader());
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Creator<OwnerReviewSummary> CREATOR = new Creator<OwnerReviewSummary>() {
        @Override
        public OwnerReviewSummary createFromParcel(Parcel source) {
            return new OwnerReviewSummary(source);
        }

        @Override
        public OwnerReviewSummary[] newArray(int size) {
            return new OwnerReviewSummary[size];
        }
    };
}
