/*
 * Holds the pick-up and drop-off part of a quotation request, with a location and a time for each,
 * mapped to JSON keys by @SerializedName. The no-argument constructor creates both location
 * objects so that callers can set nested fields without null checks, while the two times start as
 * null. The class can also be sent between Android components as a Parcelable, with writeToParcel
 * and the Parcel constructor handling the four fields in the same order.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnDemandLocation implements Parcelable {
    
    @SerializedName("pick_up_location")
    private GetQuotationLocation pickUpLocation;
    @SerializedName("pick_up_time")
    private Long pickUpTime;
    @SerializedName("drop_off_location")
    private GetQuotationLocation dropOffLocation;
    @SerializedName("drop_off_time")
    private Long dropOffTime;

    /**
     * Only this constructor pre-fills the locations. The Parcel constructor instead takes whatever
     * was written, which may be null.
     */
    public OnDemandLocation() {
        this.setPickUpLocation(new GetQuotationLocation());
        this.setDropOffLocation(new GetQuotationLocation());
    }

    public GetQuotationLocation getPickUpLocation() {
        return pickUpLocation;
    }

    public void setPickUpLocation(GetQuotationLocation pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public Long getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(Long pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public GetQuotationLocation getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(GetQuotationLocation dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public Long getDropOffTime() {
        return dropOffTime;
    }

    public void setDropOffTime(Long dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes a null marker for a missing location, and writeValue tags each
        // boxed time so that a null time is kept as null.
        dest.writeParcelable(this.pickUpLocation, flags);
        dest.writeValue(this.pickUpTime);
        dest.writeParcelable(this.dropOffLocation, flags);
        dest.writeValue(this.dropOffTime);
    }

    /**
     * The reads must follow the write order of location, time, location, time, or the values end
     * up in the wrong fields.
     */
    protected OnDemandLocation(Parcel in) {
        this.pickUpLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        this.pickUpTime = (Long) in.readValue(Long.class.getClassLoader());
        this.dropOffLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        this.dropOffTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OnDemandLocation> CREATOR = new Creator<OnDemandLocation>() {
        @Override
        public OnDemandLocation createFromParcel(Parcel source) {
            return new OnDemandLocation(source);
        }

        @Override
        public OnDemandLocation[] newArray(int size) {
            return new OnDemandLocation[size];
        }
    };
}
