/*
 * Transmission entry with an id and a text label, filled by Gson from the "id" and "transmission"
 * keys and sent between Android components as a Parcelable. The id goes through
 * writeValue/readValue so a null survives, and the label goes through writeString/readString.
 * CREATOR calls the Parcel constructor, which must read in the same order the writer wrote.
 */
package com.zenrilio.app.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Transmission of a Variant ("automatic",
 * "manual").
 */
public class Transmission implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("transmission")
    private String transmission;

    public Transmission() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Transmission(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(this.transmission);
    }

    protected Transmission(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.transmission = in.readString();
    }

    public static final Creator<Transmission> CREATOR = new Creator<Transmission>() {
        @Override
        public Transmission createFromParcel(Parcel source) {
            return new Transmission(source);
        }

        @Override
        public Transmission[] newArray(int size) {
            return new Transmission[size];
        }
    };
}
