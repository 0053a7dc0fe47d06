/*
 * Seat-count entry that Gson fills from the "id" and "seats" keys and that travels between Android
 * components as a Parcelable. Both boxed fields pass through writeValue/readValue, id first, so
 * nulls survive a round trip. CREATOR rebuilds the object through the Parcel constructor.
 */
package com.zenrilio.app.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Number of seats of a Variant.
 */
public class SeatCount implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("seats")
    private Integer seats;

    public SeatCount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSeats() {
        return seats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match SeatCount(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.seats);
    }

    protected SeatCount(Parcel in) {
        // The order is id and then seats, as in writeToParcel. Reading them the other way round
        // would throw a ClassCastException, because the stored Long and Integer do not match the
        // casts.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.seats = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<SeatCount> CREATOR = new Creator<SeatCount>() {
        @Override
        public SeatCount createFromParcel(Parcel source) {
            return new SeatCount(source);
        }

        @Override
        public SeatCount[] newArray(int size) {
            return new SeatCount[size];
        }
    };
}
