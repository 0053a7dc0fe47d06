/*
 * Wraps one Search under the "search" key for Gson. It makes the whole request Parcelable so it
 * can be handed between screens, with the Search written and read as a nested Parcelable.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /search: {"search": {...}}.
 * Passed between the search screens as an argument.
 */
public class ListingSearchRequest implements Parcelable {

    @SerializedName("search")
    private Search search;

    public ListingSearchRequest() {
    }

    public ListingSearchRequest(Search search) {
        this.search = search;
    }

    public Search getSearch() {
        return search;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match ListingSearchRequest(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents and writes a null marker when
        // search is null, so an empty request round-trips.
        dest.writeParcelable(this.search, flags);
    }

    protected ListingSearchRequest(Parcel in) {
        // The Search class loader lets the class name stored in the parcel be resolved when
        // unparcelling.
        this.search = in.readParcelable(Search.class.getClassLoader());
    }

    public static final Creator<ListingSearchRequest> CREATOR = new Creator<ListingSearchRequest>() {
        @Override
        public ListingSearchRequest createFromParcel(Parcel source) {
            return new ListingSearchRequest(source);
        }

        @Override
        public ListingSearchRequest[] newArray(int size) {
            return new ListingSearchRequest[size];
        }
    };
}
