/*
 * Holds the moment a listing's current spotlight ends, read by Gson from spotlighted_until and
 * passed between components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The spotlight a listing has now, until when
 * (epoch seconds).
 */
public class CurrentSpotlight implements Parcelable {

    @SerializedName("spotlighted_until")
    private Long spotlightedUntil;

    public CurrentSpotlight() {
    }

    public Long getSpotlighted_until() {
        return spotlightedUntil;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match CurrentSpotlight(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the boxed Long, so a null end time, as when the key is absent, is read
        // back as null by the Parcel constructor rather than as zero.
        dest.writeValue(this.spotlightedUntil);
    }

    protected CurrentSpotlight(Parcel in) {
        this.spotlightedUntil = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<CurrentSpotlight> CREATOR = new Creator<CurrentSpotlight>() {
        @Override
        public CurrentSpotlight createFromParcel(Parcel source) {
            return new CurrentSpotlight(source);
        }

        @Override
        public CurrentSpotlight[] newArray(int size) {
            return new CurrentSpotlight[size];
        }
    };
}
