/*
 * Model-year entry that Gson reads from the "id" and "year" keys and that is sent between Android
 * components as a Parcelable. The id is a boxed Long written with writeValue, and the year is text
 * written with writeString. The Parcel constructor reads both back in that order.
 */
package com.zenrilio.app.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model year of a Variant, as text ("2019").
 */
public class Year implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("year")
    private String year;

    public Year() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Year(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.year);
    }

    protected Year(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // Read after the id, mirroring writeToParcel. The year stays text, and nothing in this
        // class parses it.
        this.year = in.readString();
    }

    public static final Creator<Year> CREATOR = new Creator<Year>() {
        @Override
        public Year createFromParcel(Parcel source) {
            return new Year(source);
        }

        @Override
        public Year[] newArray(int size) {
            return new Year[size];
        }
    };
}
