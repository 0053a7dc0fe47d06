package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A photo to attach to a listing, by the URL
 * it was uploaded to.
 */
public class Image implements Parcelable {

    @SerializedName("url")
    private String url;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Image(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an image without a URL comes back from the parcel as null.
        dest.writeString(this.url);
    }

    protected Image(Parcel in) {
        this.url = in.readString();
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public static final
     * CREATOR.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
