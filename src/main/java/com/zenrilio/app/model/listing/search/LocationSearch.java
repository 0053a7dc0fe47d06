/*
 * The centre of a search as two mutable boxed coordinates. They are set by Gson, the constructor
 * or the setters, and passed between components as a Parcelable. A null coordinate stays null
 * through both JSON and parcels.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The centre of a listing search; both
 * coordinates may be null (no known position).
 */
public class LocationSearch implements Parcelable {

    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    public LocationSearch() {
    }

    /**
     * Latitude comes first, then longitude, and either may be null.
     */
    public LocationSearch(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match LocationSearch(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value, so a null latitude or longitude is written and read back as
        // null.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    protected LocationSearch(Parcel in) {
        // Must read latitude, then longitude, to match writeToParcel. Both are Double, so a
        // swapped order would not throw; it would silently swap the coordinates.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<LocationSearch> CREATOR = new Creator<LocationSearch>() {
        @Override
        public LocationSearch createFromParcel(Parcel source) {
            return new LocationSearch(source);
        }

        @Override
        public LocationSearch[] newArray(int size) {
            return new LocationSearch[size];
        }
    };
}
