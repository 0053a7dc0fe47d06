/*
 * Models an address that Gson reads from JSON and that Android can move through a Parcel.
 * writeToParcel writes five strings and then a nested Country. The protected Parcel constructor
 * reads them back in the same order, and CREATOR calls that constructor. newArray only allocates
 * an empty array.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.configuration.Country;

/**
 * A postal address (of the user or of the business).
 */
public class Address implements Parcelable {

    @SerializedName("line1")
    private String line1;

    @SerializedName("line2")
    private String line2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("postal_code")
    private String postalCode;

    /**
     * A nested object rather than a code string, so Country must itself be Parcelable for
     * writeToParcel to compile.
     */
    @SerializedName("country")
    private Country country;

    public Address() {
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order must mirror the Address(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        // writeParcelable writes the concrete class name before the object so readParcelable can
        // rebuild it; a null country is written as a null marker and comes back as null.
        dest.writeParcelable(country, flags);
    }

    protected Address(Parcel in) {
        line1 = in.readString();
        line2 = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        // Country's class loader lets the framework find the class named in the parcel. This read
        // must stay last, matching the last write.
        country = in.readParcelable(Country.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
