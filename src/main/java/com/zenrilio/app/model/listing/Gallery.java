/*
 * Pairs a photo's id with its Images sizes as Gson reads them, and carries the pair between
 * Android components as a Parcelable; the id is written as a boxed value and the images as a
 * nested Parcelable, both read back in that order.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.other.Images;

/**
 * One photo of a listing: its id (used to
 * delete it) and its sizes.
 */
public class Gallery implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("images")
    private Images images;

    public Gallery() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Gallery(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeParcelable(this.images, flags);
    }

    protected Gallery(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // Images' class loader lets readParcelable find the Images CREATOR; a null images field
        // comes back as null.
        this.images = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
