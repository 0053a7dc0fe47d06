/*
 * Renter's wish list with an id and a name, read by Gson and passed between Android components as
 * a Parcelable. The id is an Integer written with writeValue, so null survives, and the name goes
 * through writeString. The Parcel constructor reads them in the same order, and CREATOR calls it.
 */
package com.zenrilio.app.model.wishlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A wish list of the renter.
 */
public class WishList implements Parcelable {

    /**
     * An Integer, not a Long like the vehicle and vendor ids. Changing it to Long would also need
     * the cast in the Parcel constructor changed, because readValue returns the boxed type that
     * was written.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    public WishList() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the WishList(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
    }

    protected WishList(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WishList> CREATOR = new Parcelable.Creator<WishList>() {
        @Override
        public WishList createFromParcel(Parcel in) {
            return new WishList(in);
        }

        @Override
        public WishList[] newArray(int size) {
            return new WishList[size];
        }
    };
}
