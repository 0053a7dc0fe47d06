/*
 * Holds a review's author, creation time and feedback text, filled by Gson and passed between
 * components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.user.me.User;

/**
 * A review as shown on a listing or profile:
 * who wrote it, when (epoch seconds) and the text.
 */
public class Review implements Parcelable {

    @SerializedName("reviewer")
    private User reviewer;
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("feedback")
    private String feedback;

    public Review() {
    }

    public User getReviewer() {
        return reviewer;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getFeedback() {
        return feedback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Review(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reviewer is written as a nested Parcelable, which requires User to implement
        // Parcelable; the boxed time and the text follow, in the order the constructor reads them.
        dest.writeParcelable(this.reviewer, flags);
        dest.writeValue(this.createdAt);
        dest.writeString(this.feedback);
    }

    protected Review(Parcel in) {
        this.reviewer = in.readParcelable(User.class.getClassLoader());
        // createdAt is read with readValue and cast to Long, so a null time written by writeValue
        // comes back null.
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.feedback = in.readString();
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
