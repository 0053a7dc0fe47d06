/*
 * Describes one catalogue vehicle variant, with an id, make and model as VehicleOption values,
 * year, seat count, door count, transmission and a recommended price, filled by Gson and passed
 * between components as a Parcelable. writeToParcel writes the eight fields in declaration order
 * and the Parcel constructor reads them back in that same order; only id, model and transmission
 * have setters.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.vehicle.DoorCount;
import com.zenrilio.app.model.vehicle.SeatCount;
import com.zenrilio.app.model.vehicle.Transmission;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.model.vehicle.Year;

/**
 * A vehicle variant of the catalogue: make,
 * model, year, seats, doors, transmission and the price the backend recommends to owners (minor
 * units of the listing's currency).
 */
public class Variant implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("make")
    private VehicleOption make;
    @SerializedName("model")
    private VehicleOption model;
    @SerializedName("year")
    private Year year;
    @SerializedName("seat_count")
    private SeatCount seatCount;
    @SerializedName("door_count")
    private DoorCount doorCount;
    @SerializedName("transmission")
    private Transmission transmission;
    /**
     * recommendedPrice is a boxed Long, so a missing recommended_price leaves it null; callers
     * must check before unboxing.
     */
    @SerializedName("recommended_price")
    private Long recommendedPrice;

    public Variant() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public VehicleOption getMake() {
        return make;
    }

    public VehicleOption getModel() {
        return model;
    }

    public void setModel(VehicleOption model) {
        this.model = model;
    }

    public Year getYear() {
        return year;
    }

    public SeatCount getSeatCount() {
        return seatCount;
    }

    public DoorCount getDoorCount() {
        return doorCount;
    }

    public Transmission getTransmission() {
        return transmission;
    }

    public void setTransmission(Transmission transmission) {
        this.transmission = transmission;
    }

    public Long getRecommendedPrice() {
        return recommendedPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Variant(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        // make and model are both VehicleOption, so nothing in the Parcel would flag them being
        // read in swapped order; the constructor must keep make first.
        dest.writeParcelable(this.make, flags);
        dest.writeParcelable(this.model, flags);
        // Each vehicle attribute is written with its class name, which requires Year, SeatCount,
        // DoorCount and Transmission to be Parcelable, and a null marker is written for any absent
        // one.
        dest.writeParcelable(this.year, flags);
        dest.writeParcelable(this.seatCount, flags);
        dest.writeParcelable(this.doorCount, flags);
        dest.writeParcelable(this.transmission, flags);
        dest.writeValue(this.recommendedPrice);
    }

    protected Variant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // Each nested read passes the class loader of the expected type so readParcelable can find
        // that type's CREATOR.
        this.make = in.readParcelable(VehicleOption.class.getClassLoader());
        this.model = in.readParcelable(VehicleOption.class.getClassLoader());
        this.year = in.readParcelable(Year.class.getClassLoader());
        this.seatCount = in.readParcelable(SeatCount.class.getClassLoader());
        this.doorCount = in.readParcelable(DoorCount.class.getClassLoader());
        this.transmission = in.readParcelable(Transmission.class.getClassLoader());
        // The price is read last because it was written last; a field added anywhere means
        // changing both methods at the same position.
        this.recommendedPrice = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel source) {
            return new Variant(source);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
