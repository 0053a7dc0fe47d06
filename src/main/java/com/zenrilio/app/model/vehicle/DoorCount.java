/*
 * Door-count entry that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor both handle id and then doors through
 * writeValue/readValue, which keeps nulls intact. CREATOR is the hook Android uses to rebuild the
 * object.
 */
package com.zenrilio.app.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Number of doors of a Variant.
 */
public class DoorCount implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("doors")
    private Integer doors;

    public DoorCount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDoors() {
        return doors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match DoorCount(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.doors);
    }

    protected DoorCount(Parcel in) {
        // readValue returns Object, so each cast must match the boxed type that was written in
        // that position. A null written earlier comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.doors = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<DoorCount> CREATOR = new Creator<DoorCount>() {
        @Override
        public DoorCount createFromParcel(Parcel source) {
            return new DoorCount(source);
        }

        @Override
        public DoorCount[] newArray(int size) {
            return new DoorCount[size];
        }
    };
}
