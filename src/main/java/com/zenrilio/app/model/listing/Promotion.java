/*
 * Holds one promotion offer's title, description and rate, filled by Gson and passed between
 * components as a Parcelable; Promotions holds one of these for the bump and one for the
 * spotlight.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion offer: its title, description
 * and price (minor units of the listing's currency).
 */
public class Promotion implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * rate is a boxed Long, so an absent rate key leaves it null rather than zero.
     */
    @SerializedName("rate")
    private Long rate;

    public Promotion() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getRate() {
        return rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Promotion(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        // The two strings are written before the rate, and the constructor reads title,
        // description, rate in that order; since both strings share a type, swapping them would
        // not fail but would exchange title and description.
        dest.writeValue(this.rate);
    }

    protected Promotion(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.rate = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
