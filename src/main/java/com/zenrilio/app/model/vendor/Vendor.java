/*
 * Vendor record filled by Gson, holding an id and two nullable flags, and carried between Android
 * components as a Parcelable. All three fields are boxed and pass through writeValue/readValue, so
 * null, true and false each survive a round trip. writeToParcel and the Parcel constructor must
 * keep the same order: id, booking-pricing flag, then owner-pricing flag. CREATOR rebuilds the
 * object through that constructor.
 */
package com.zenrilio.app.model.vendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A vendor (dealer) whose locations list vehicles.
 */
public class Vendor implements Parcelable {

    @SerializedName("id")
    private Long id;

    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing a null value into a boolean
     * throws a NullPointerException.
     */
    @SerializedName("shows_booking_pricing_breakdown")
    private Boolean showsBookingPricingBreakdown;

    @SerializedName("shows_owner_pricing_breakdown")
    private Boolean showsOwnerPricingBreakdown;

    public Vendor() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getShowsBookingPricingBreakdown() {
        return showsBookingPricingBreakdown;
    }

    public void setShowsBookingPricingBreakdown(Boolean showsBookingPricingBreakdown) {
        this.showsBookingPricingBreakdown = showsBookingPricingBreakdown;
    }

    public Boolean getShowsOwnerPricingBreakdown() {
        return showsOwnerPricingBreakdown;
    }

    public void setShowsOwnerPricingBreakdown(Boolean showsOwnerPricingBreakdown) {
        this.showsOwnerPricingBreakdown = showsOwnerPricingBreakdown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Vendor(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The two flags share a type, so swapping their order here or in the reader would raise no
        // error but would swap their values.
        dest.writeValue(showsBookingPricingBreakdown);
        dest.writeValue(showsOwnerPricingBreakdown);
    }

    protected Vendor(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        showsBookingPricingBreakdown = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showsOwnerPricingBreakdown = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Vendor> CREATOR = new Parcelable.Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel in) {
            return new Vendor(in);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };
}
