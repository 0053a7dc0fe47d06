/*
 * Holds a map rectangle as two Location corners, filled by Gson from the northeast and southwest
 * keys and passed between components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A map rectangle given by its north-east and
 * south-west corners.
 */
public class Bounds implements Parcelable {

    @SerializedName("northeast")
    private Location northeast;
    @SerializedName("southwest")
    private Location southwest;

    public Bounds() {
    }

    public Location getNortheast() {
        return northeast;
    }

    public Location getSouthwest() {
        return southwest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Bounds(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each corner is written as a nested Parcelable with its class name, so either may be
        // null; the constructor reads them back in the same order, northeast first.
        dest.writeParcelable(this.northeast, flags);
        dest.writeParcelable(this.southwest, flags);
    }

    protected Bounds(Parcel in) {
        // Location's class loader lets readParcelable find Location.CREATOR for each corner.
        this.northeast = in.readParcelable(Location.class.getClassLoader());
        this.southwest = in.readParcelable(Location.class.getClassLoader());
    }

    public static final Creator<Bounds> CREATOR = new Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel source) {
            return new Bounds(source);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };
}
