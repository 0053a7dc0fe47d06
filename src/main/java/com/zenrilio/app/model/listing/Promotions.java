/*
 * Groups the bump and spotlight offers, each a Promotion, as Gson reads them, and passes the pair
 * between components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The promotions an owner can buy for a
 * listing: bump and spotlight.
 */
public class Promotions implements Parcelable {

    @SerializedName("bump")
    private Promotion bump;
    @SerializedName("spotlight")
    private Promotion spotlight;

    public Promotions() {
    }

    public Promotion getBump() {
        return bump;
    }

    public Promotion getSpotlight() {
        return spotlight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Promotions(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each offer is a nested Parcelable, bump before spotlight; both have the same type, so
        // reading them in the other order would swap them without any error.
        dest.writeParcelable(this.bump, flags);
        dest.writeParcelable(this.spotlight, flags);
    }

    protected Promotions(Parcel in) {
        // Promotion's class loader lets readParcelable locate Promotion.CREATOR.
        this.bump = in.readParcelable(Promotion.class.getClassLoader());
        this.spotlight = in.readParcelable(Promotion.class.getClassLoader());
    }

    public static final Creator<Promotions> CREATOR = new Creator<Promotions>() {
        @Override
        public Promotions createFromParcel(Parcel source) {
            return new Promotions(source);
        }

        @Override
        public Promotions[] newArray(int size) {
            return new Promotions[size];
        }
    };
}
