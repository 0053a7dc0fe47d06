/*
 * Groups the insurer's criteria list with two sets of terms, one for booking and one for listing,
 * as Gson reads them, and passes them between components as a Parcelable. writeToParcel writes the
 * list, then the booking terms, then the listing terms; the Parcel constructor reads in that same
 * order, and reading the two terms the other way round would put the listing terms in the booking
 * field without any error.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurer of a country: the criteria a
 * renter must answer, and the terms renters (booking) and owners (listing) must accept.
 */
public class InsuranceProvider implements Parcelable {

    @SerializedName("criteria")
    private List<InsuranceCriteria> criteria;
    @SerializedName("booking_terms")
    private InsuranceTerms bookingTerms;
    @SerializedName("listing_terms")
    private InsuranceTerms listingTerms;

    public InsuranceProvider() {
    }

    public List<InsuranceCriteria> getCriteria() {
        return criteria;
    }

    public InsuranceTerms getBookingTerms() {
        return bookingTerms;
    }

    public InsuranceTerms getListingTerms() {
        return listingTerms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match InsuranceProvider(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a count and then each element without class names, so it pairs
        // only with createTypedArrayList and InsuranceCriteria.CREATOR; a null list is written as
        // count -1 and comes back as null.
        dest.writeTypedList(this.criteria);
        dest.writeParcelable(this.bookingTerms, flags);
        dest.writeParcelable(this.listingTerms, flags);
    }

    protected InsuranceProvider(Parcel in) {
        // The list comes back as a new ArrayList, whatever List type criteria held before.
        this.criteria = in.createTypedArrayList(InsuranceCriteria.CREATOR);
        this.bookingTerms = in.readParcelable(InsuranceTerms.class.getClassLoader());
        this.listingTerms = in.readParcelable(InsuranceTerms.class.getClassLoader());
    }

    public static final Creator<InsuranceProvider> CREATOR = new Creator<InsuranceProvider>() {
        @Override
        public InsuranceProvider createFromParcel(Parcel source) {
            return new InsuranceProvider(source);
        }

        @Override
        public InsuranceProvider[] newArray(int size) {
            return new InsuranceProvider[size];
        }
    };
}
