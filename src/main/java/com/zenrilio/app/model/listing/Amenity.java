/*
 * Holds one amenity's id and name as Gson reads them from JSON, and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the two fields in the
 * same order, and CREATOR is what Android calls to rebuild single instances and arrays.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A feature of a vehicle (air conditioning,
 * GPS, ...): its id and display name.
 */
public class Amenity implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;

    public Amenity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Amenity(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip, where
        // writeLong would fail on unboxing.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    protected Amenity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<Amenity> CREATOR = new Creator<Amenity>() {
        @Override
        public Amenity createFromParcel(Parcel source) {
            return new Amenity(source);
        }

        @Override
        public Amenity[] newArray(int size) {
            return new Amenity[size];
        }
    };
}
