/*
 * Holds one on-demand delivery price tier as a distance and an amount. Gson fills it from JSON, or
 * the two-argument constructor builds it, and it is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle distance and amount in the same
 * order.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An on-demand delivery price: up to distance
 * (in the country's distance unit) the delivery costs amount (minor units of the currency).
 */
public class OnDemandRate implements Parcelable {

    /**
     * Boxed Long, so a distance missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName("distance")
    private Long distance;
    @SerializedName("amount")
    private Long amount;

    public OnDemandRate() {
    }

    public OnDemandRate(Long distance, Long amount) {
        this.distance = distance;
        this.amount = amount;
    }

    public Long getDistance() {
        return distance;
    }

    public Long getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match OnDemandRate(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so a null distance or amount is parcelled
        // as null and not unboxed.
        dest.writeValue(this.distance);
        dest.writeValue(this.amount);
    }

    protected OnDemandRate(Parcel in) {
        // The cast depends on the tag that writeValue wrote. Reading in any other order than
        // distance, then amount, would give the wrong field its value.
        this.distance = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OnDemandRate> CREATOR = new Creator<OnDemandRate>() {
        @Override
        public OnDemandRate createFromParcel(Parcel source) {
            return new OnDemandRate(source);
        }

        @Override
        public OnDemandRate[] newArray(int size) {
            return new OnDemandRate[size];
        }
    };
}
