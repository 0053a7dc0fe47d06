/*
 * A read-only rating summary filled by Gson from average_rating and rating_count. It has no
 * setters and no field constructor, and it is copied through a Parcel when passed between
 * components.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Average rating over all listings of an
 * owner and how many ratings it is made of.
 */
public class OwnerAverageRating implements Parcelable {

    /**
     * Boxed Float and Long, so either stays null when the JSON has no value for it.
     */
    @SerializedName("average_rating")
    private Float averageRating;
    @SerializedName("rating_count")
    private Long ratingCount;

    public OwnerAverageRating() {
    }

    public Float getAverageRating() {
        return averageRating;
    }

    public Long getRatingCount() {
        return ratingCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match OwnerAverageRating(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two values differ in type, Float then Long. The reader casts in the same order, so
        // swapping the order in only one place would throw ClassCastException when unparcelling.
        dest.writeValue(this.averageRating);
        dest.writeValue(this.ratingCount);
    }

    protected OwnerAverageRating(Parcel in) {
        this.averageRating = (Float) in.readValue(Float.class.getClassLoader());
        this.ratingCount = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OwnerAverageRating> CREATOR = new Creator<OwnerAverageRating>() {
        @Override
        public OwnerAverageRating createFromParcel(Parcel source) {
            return new OwnerAverageRating(source);
        }

        @Override
        public OwnerAverageRating[] newArray(int size) {
            return new OwnerAverageRating[size];
        }
    };
}
