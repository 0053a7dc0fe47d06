/*
 * Wraps one page of listings from a JSON response together with the total count, and parcels the
 * page by writing each listing through Listing's own parcel code.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListingsData implements Parcelable {

    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();
    @SerializedName("total_count")
    private Long totalCount;

    public ListingsData() {
    }

    /**
     * Reads the listings, then the count, matching writeToParcel; a null list written by
     * writeTypedList comes back as null.
     */
    protected ListingsData(Parcel in) {
        listings = in.createTypedArrayList(Listing.CREATOR);
        totalCount = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ListingsData> CREATOR = new Creator<ListingsData>() {
        @Override
        public ListingsData createFromParcel(Parcel in) {
            return new ListingsData(in);
        }

        @Override
        public ListingsData[] newArray(int size) {
            return new ListingsData[size];
        }
    };

    /**
     * Never returns null: a null field yields a fresh empty list that is not stored, so items
     * added to that list are not kept.
     */
    public ArrayList<Listing> getListings() {
        return listings == null ? new ArrayList<>() : listings;
    }

    public void setListings(ArrayList<Listing> listings) {
        this.listings = listings;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listings);
        dest.writeValue(totalCount);
    }
}
