package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Insurance part of a quotation. No screen
 * reads it; it is carried along (and parcelled) with the Quotation that holds it, so it has no
 * members of its own.
 */
public class InsuranceBreakdown implements Parcelable {

    public InsuranceBreakdown() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match InsuranceBreakdown(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing because writeToParcel writes nothing; a field added later must be written and
     * read in both, in the same order.
     */
    protected InsuranceBreakdown(Parcel in) {
    }

    public static final Creator<InsuranceBreakdown> CREATOR = new Creator<InsuranceBreakdown>() {
        @Override
        public InsuranceBreakdown createFromParcel(Parcel source) {
            return new InsuranceBreakdown(source);
        }

        @Override
        public InsuranceBreakdown[] newArray(int size) {
            return new InsuranceBreakdown[size];
        }
    };
}
