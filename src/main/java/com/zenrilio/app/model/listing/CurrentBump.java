package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The bump (promotion to the top of searches)
 * a listing has now, until when (epoch seconds).
 */
public class CurrentBump implements Parcelable {

    /**
     * Boxed, so it is null when the payload has no end time. writeValue and readValue keep that
     * null across a parcel.
     */
    @SerializedName("bumped_until")
    private Long bumpedUntil;

    public CurrentBump() {
    }

    /**
     * Returns seconds, so multiply by 1000 for millisecond APIs such as Date; 60 becomes 60000.
     */
    public Long getBumped_until() {
        return bumpedUntil;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match CurrentBump(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.bumpedUntil);
    }

    protected CurrentBump(Parcel in) {
        this.bumpedUntil = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<CurrentBump> CREATOR = new Creator<CurrentBump>() {
        @Override
        public CurrentBump createFromParcel(Parcel source) {
            return new CurrentBump(source);
        }

        @Override
        public CurrentBump[] newArray(int size) {
            return new CurrentBump[size];
        }
    };
}
