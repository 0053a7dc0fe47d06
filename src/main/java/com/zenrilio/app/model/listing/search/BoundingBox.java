/*
 * Four edge coordinates of a map area, read from JSON by Gson and passed between Android
 * components as a Parcelable. All four are boxed Doubles, so any edge the JSON leaves out is null.
 * writeToParcel and the Parcel constructor both carry them in the order bottom, left, top, right,
 * and both must keep that order.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A map area to search in, by its edges
 * (latitudes bottom / top, longitudes left / right).
 */
public class BoundingBox implements Parcelable {

    @SerializedName("bottom")
    private Double bottom;
    @SerializedName("left")
    private Double left;
    @SerializedName("top")
    private Double top;
    @SerializedName("right")
    private Double right;

    public BoundingBox() {
    }

    /**
     * Arguments go bottom, left, top, right. For example, latitudes 51.4 to 51.6 and longitudes
     * -0.2 to 0.1 give new BoundingBox(51.4, -0.2, 51.6, 0.1).
     */
    public BoundingBox(Double bottom, Double left, Double top, Double right) {
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    public Double getBottom() {
        return bottom;
    }

    public Double getLeft() {
        return left;
    }

    public Double getTop() {
        return top;
    }

    public Double getRight() {
        return right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match BoundingBox(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null edges survive the trip through the
        // parcel.
        dest.writeValue(this.bottom);
        dest.writeValue(this.left);
        dest.writeValue(this.top);
        dest.writeValue(this.right);
    }

    protected BoundingBox(Parcel in) {
        // Reads in the same order as written. Swapping two lines would not fail, because all four
        // are Doubles and every cast still succeeds; it would silently swap two edges.
        this.bottom = (Double) in.readValue(Double.class.getClassLoader());
        this.left = (Double) in.readValue(Double.class.getClassLoader());
        this.top = (Double) in.readValue(Double.class.getClassLoader());
        this.right = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<BoundingBox> CREATOR = new Creator<BoundingBox>() {
        @Override
        public BoundingBox createFromParcel(Parcel source) {
            return new BoundingBox(source);
        }

        @Override
        public BoundingBox[] newArray(int size) {
            return new BoundingBox[size];
        }
    };
}
