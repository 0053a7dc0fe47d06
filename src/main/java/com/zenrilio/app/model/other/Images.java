/*
 * Four URLs of one uploaded image at different sizes, filled by Gson from the API and passed
 * between Android components as a Parcelable. writeToParcel writes the four strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * A null URL comes back out as null.
 */
package com.zenrilio.app.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The sizes of one uploaded image, by URL.
 */
public class Images implements Parcelable {

    @SerializedName("original_url")
    private String originalUrl;
    @SerializedName("large_url")
    private String largeUrl;
    @SerializedName("medium_url")
    private String mediumUrl;
    @SerializedName("small_url")
    private String smallUrl;

    public Images() {
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * Write order must match Images(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originalUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.mediumUrl);
        dest.writeString(this.smallUrl);
    }

    /**
     * Protected, so only CREATOR and subclasses rebuild an Images from a parcel.
     */
    protected Images(Parcel in) {
        this.originalUrl = in.readString();
        this.largeUrl = in.readString();
        this.mediumUrl = in.readString();
        this.smallUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name to unparcel Images, and uses newArray for
     * arrays of them.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
