package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service fee part of a quotation. No screen
 * reads it; it is carried along (and parcelled) with the Quotation that holds it, so it has no
 * members of its own.
 */
public class ServiceFee implements Parcelable {

    public ServiceFee() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match ServiceFee(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing because writeToParcel writes nothing; a field added later must be written and
     * read in both, in the same order.
     */
    protected ServiceFee(Parcel in) {
    }

    public static final Creator<ServiceFee> CREATOR = new Creator<ServiceFee>() {
        @Override
        public ServiceFee createFromParcel(Parcel source) {
            return new ServiceFee(source);
        }

        @Override
        public ServiceFee[] newArray(int size) {
            return new ServiceFee[size];
        }
    };
}
