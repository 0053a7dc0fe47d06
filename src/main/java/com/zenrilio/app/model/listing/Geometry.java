package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The approximate area of a listing shown
 * before booking: the bounds of the area and the radius of the circle drawn on the map (metres).
 */
public class Geometry implements Parcelable {

    @SerializedName("bounds")
    private Bounds bounds;
    /**
     * A Double, so a missing radius is null rather than 0. Callers must check it before unboxing.
     */
    @SerializedName("radius")
    private Double radius;

    public Geometry() {
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Double getRadius() {
        return radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Geometry(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bounds writes its two Locations through their own writeParcelable. The order here must
        // match Geometry(Parcel).
        dest.writeParcelable(this.bounds, flags);
        dest.writeValue(this.radius);
    }

    protected Geometry(Parcel in) {
        this.bounds = in.readParcelable(Bounds.class.getClassLoader());
        this.radius = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel source) {
            return new Geometry(source);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
}
