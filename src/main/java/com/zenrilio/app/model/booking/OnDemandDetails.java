package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationLocation;

/**
 * Stand-in written for the missing original (modelsA). On-demand pick-up and drop-off of a
 * booking, as the renter requested them in the quote (same keys as OnDemandLocation): times in
 * seconds of the day, places as coordinates.
 */
public class OnDemandDetails implements Parcelable {

    @SerializedName("pick_up_location")
    private GetQuotationLocation pickUpLocation;
    @SerializedName("pick_up_time")
    private Long pickUpTime;
    @SerializedName("drop_off_location")
    private GetQuotationLocation dropOffLocation;
    @SerializedName("drop_off_time")
    private Long dropOffTime;

    public OnDemandDetails() {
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

    /**
     * Write order must match OnDemandDetails(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pickUpLocation, flags);
        dest.writeValue(this.pickUpTime);
        dest.writeParcelable(this.dropOffLocation, flags);
        dest.writeValue(this.dropOffTime);
    }

    protected OnDemandDetails(Parcel in) {
        this.pickUpLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        this.pickUpTime = (Long) in.readValue(Long.class.getClassLoader());
        this.dropOffLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        this.dropOffTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OnDemandDetails> CREATOR = new Creator<OnDemandDetails>() {
        @Override
        public OnDemandDetails createFromParcel(Parcel source) {
            return new OnDemandDetails(source);
        }

        @Override
        public OnDemandDetails[] newArray(int size) {
            return new OnDemandDetails[size];
        }
    };
}
