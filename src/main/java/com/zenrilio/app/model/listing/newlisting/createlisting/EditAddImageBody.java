/*
 * Request body that wraps a list of images. Gson writes the list under "images", and the
 * Parcelable methods pass the same list as a typed list rebuilt with Image.CREATOR.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditAddImageBody implements Parcelable {

    @SerializedName("images")
    private List<Image> images = null;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
    }

    protected EditAddImageBody(Parcel in) {
        // createTypedArrayList returns null when writeToParcel was given a null list, so an unset
        // list stays null after a round trip.
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    public EditAddImageBody() {
    }

    public EditAddImageBody(List<Image> images) {
        this.images=images;
    }

    public static final Parcelable.Creator<EditAddImageBody> CREATOR = new Parcelable.Creator<EditAddImageBody>() {
        @Override
        public EditAddImageBody createFromParcel(Parcel source) {
            return new EditAddImageBody(source);
        }

        @Override
        public EditAddImageBody[] newArray(int size) {
            return new EditAddImageBody[size];
        }
    };
}
