/*
 * Configuration entry for a driver license type, filled by Gson from JSON and passed between
 * Android components as a Parcelable. It holds a name, an id, a flag for showing nested countries,
 * and a list of countries. writeToParcel and the Parcel constructor must read and write the same
 * fields in the same order, because the Parcel is read back purely by position.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DriverLicenseType implements Parcelable {
    @SerializedName("shows_nested_countries")
    private boolean showsNestedCountries;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private Long id;
    @SerializedName("countries")
    private List<DriverLicenseCountry> countries;

    /**
     * Is shows nested countries boolean.
     *
     * @return the boolean
     */
    public boolean isShowsNestedCountries() {
        return showsNestedCountries;
    }

    /**
     * Sets shows nested countries.
     *
     * @param showsNestedCountries the shows nested countries
     */
    public void setShowsNestedCountries(boolean showsNestedCountries) {
        this.showsNestedCountries = showsNestedCountries;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets countries.
     *
     * @return the countries
     */
    public List<DriverLicenseCountry> getCountries() {
        return countries;
    }

    /**
     * Sets countries.
     *
     * @param countries the countries
     */
    public void setCountries(List<DriverLicenseCountry> countries) {
        this.countries = countries;
    }

    /**
     * Android rebuilds instances through this public static CREATOR, which hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<DriverLicenseType> CREATOR = new Creator<DriverLicenseType>() {
        @Override
        public DriverLicenseType createFromParcel(Parcel in) {
            return new DriverLicenseType(in);
        }

        @Override
        public DriverLicenseType[] newArray(int size) {
            return new DriverLicenseType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The primitive boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.showsNestedCountries ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        // writeValue records a type tag with the value, so a null id survives the round trip as
        // null, which a plain writeLong could not do.
        dest.writeValue(this.id);
        // writeList writes each element through Parcel.writeValue, so every country object must be
        // a type that Parcel can write.
        dest.writeList(this.countries);
    }

    public DriverLicenseType() {
    }

    /**
     * The reads below mirror writeToParcel field by field; any reordering on one side shifts every
     * later field.
     */
    protected DriverLicenseType(Parcel in) {
        this.showsNestedCountries = in.readByte() != 0;
        this.name = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // A fresh list is created first because readList only appends into an existing list; as a
        // result, countries is never null after unparceling.
        this.countries = new ArrayList<DriverLicenseCountry>();
        in.readList(this.countries, DriverLicenseCountry.class.getClassLoader());
    }

}
