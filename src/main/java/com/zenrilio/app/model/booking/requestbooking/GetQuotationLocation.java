/*
 * Holds one point as latitude and longitude. Gson reads and writes it under those keys, and it
 * passes between screens as a Parcelable.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Coordinates of an on-demand pick-up or
 * drop-off; both stay null until the user picks a place.
 */
public class GetQuotationLocation implements Parcelable {

    /**
     * Boxed Double rather than double, so an unchosen point stays null instead of reading as 0, 0.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    public GetQuotationLocation() {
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
     * Write order must match GetQuotationLocation(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null coordinate survives the parcel;
        // writeDouble could not carry null.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    protected GetQuotationLocation(Parcel in) {
        // Reads in the order written, latitude then longitude. Swapping either pair would swap the
        // coordinates after unparcelling.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * The Parcelable contract needs this field to rebuild the object, for instance when it is read
     * back from an Intent extra.
     */
    public static final Creator<GetQuotationLocation> CREATOR = new Creator<GetQuotationLocation>() {
        @Override
        public GetQuotationLocation createFromParcel(Parcel source) {
            return new GetQuotationLocation(source);
        }

        @Override
        public GetQuotationLocation[] newArray(int size) {
            return new GetQuotationLocation[size];
        }
    };
}
