package com.zenrilio.app.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a vehicle catalogue list
 * (make, model, body, fuel, ...): its id and name. It is also the make and model of a Variant.
 */
public class VehicleOption implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;

    public VehicleOption() {
    }

    public VehicleOption(Long id, String name) {
        this.id = id;
        this.name = name;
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
     * Write order must match VehicleOption(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes through writeValue so a null id survives; name uses writeString, which also
        // carries null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    protected VehicleOption(Parcel in) {
        // Each read must use the method that wrote the field; mixing readValue with writeString
        // shifts every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    /**
     * Android finds this field through reflection by the exact name CREATOR; renaming it breaks
     * unparcelling of every VehicleOption.
     */
    public static final Creator<VehicleOption> CREATOR = new Creator<VehicleOption>() {
        @Override
        public VehicleOption createFromParcel(Parcel source) {
            return new VehicleOption(source);
        }

        @Override
        public VehicleOption[] newArray(int size) {
            return new VehicleOption[size];
        }
    };
}
