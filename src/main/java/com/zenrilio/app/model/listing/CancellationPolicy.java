/*
 * Carries the one description string of a listing's cancellation policy, filled by Gson and passed
 * between Android components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The cancellation policy of a listing, as
 * text for the renter.
 */
public class CancellationPolicy implements Parcelable {

    @SerializedName("description")
    private String description;

    public CancellationPolicy() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match CancellationPolicy(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is just this one string, null allowed; any field added later must be
        // written here and read in the constructor at the same position.
        dest.writeString(this.description);
    }

    protected CancellationPolicy(Parcel in) {
        this.description = in.readString();
    }

    public static final Creator<CancellationPolicy> CREATOR = new Creator<CancellationPolicy>() {
        @Override
        public CancellationPolicy createFromParcel(Parcel source) {
            return new CancellationPolicy(source);
        }

        @Override
        public CancellationPolicy[] newArray(int size) {
            return new CancellationPolicy[size];
        }
    };
}
