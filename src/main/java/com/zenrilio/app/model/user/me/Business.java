/*
 * Groups a company's name, tax id and an Address. writeToParcel writes the two strings and then
 * hands the address to writeParcelable, which runs Address's own writeToParcel. The Parcel
 * constructor reads the fields back in the same order, and Address's CREATOR rebuilds the nested
 * address.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The business details of a company account.
 */
public class Business implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("tax_id")
    private String taxId;

    @SerializedName("address")
    private Address address;

    public Business() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Business(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(taxId);
        // The Address is written inline into the same Parcel, so Address's own field order also
        // becomes part of this class's layout.
        dest.writeParcelable(address, flags);
    }

    protected Business(Parcel in) {
        name = in.readString();
        taxId = in.readString();
        // The class loader lets the framework locate Address and its CREATOR; a null address
        // written above is read back as null.
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };
}
