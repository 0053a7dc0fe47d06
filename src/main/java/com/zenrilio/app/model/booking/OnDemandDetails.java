package com.zenrilio.app.model.booking;

import android.os.Parcel;

import com.zenrilio.app.model.booking.requestbooking.OnDemandLocation;

/**
 * On-demand pick-up and drop-off of a
 * booking: the details the renter requested in the quote (OnDemandLocation, same keys), as the
 * booking carries them back.
 */
public class OnDemandDetails extends OnDemandLocation {

    public OnDemandDetails() {
    }

    /**
     * Reads exactly what OnDemandLocation writes, since this class adds no fields; a field added
     * here needs its own writeToParcel.
     */
    protected OnDemandDetails(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR, so unparcelling yields OnDemandDetails and not the parent type.
     */
    public static final Creator<OnDemandDetails> CREATOR = new Creator<OnDemandDetails>() {
        @Override
        public OnDemandDetails createFromParcel(Parcel in) {
            return new OnDemandDetails(in);
        }

        @Override
        public OnDemandDetails[] newArray(int size) {
            return new OnDemandDetails[size];
        }
    };
}
