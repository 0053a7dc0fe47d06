package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.configuration.Country;

/**
 * Settings of the country a listing is in:
 * the country (currency), the distance unit used for on-demand ranges ("km", "mi") and the
 * insurance provider with its criteria and terms.
 */
public class CountryConfiguration implements Parcelable {

    @SerializedName("country")
    private Country country;
    /**
     * Kept as the raw string from the payload. Nothing here limits it to known units.
     */
    @SerializedName("distance_units")
    private String distanceUnits;
    @SerializedName("insurance_provider")
    private InsuranceProvider insuranceProvider;

    public CountryConfiguration() {
    }

    public Country getCountry() {
        return country;
    }

    public String getDistanceUnits() {
        return distanceUnits;
    }

    public InsuranceProvider getInsuranceProvider() {
        return insuranceProvider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match CountryConfiguration(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three fields, and the constructor reads them back in this order. A new field must go at
        // the same position in both methods, or every later read gets the wrong data.
        dest.writeParcelable(this.country, flags);
        dest.writeString(this.distanceUnits);
        dest.writeParcelable(this.insuranceProvider, flags);
    }

    protected CountryConfiguration(Parcel in) {
        // Country lives in another package; its own class loader is used to find its CREATOR.
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.distanceUnits = in.readString();
        this.insuranceProvider = in.readParcelable(InsuranceProvider.class.getClassLoader());
    }

    public static final Creator<CountryConfiguration> CREATOR = new Creator<CountryConfiguration>() {
        @Override
        public CountryConfiguration createFromParcel(Parcel source) {
            return new CountryConfiguration(source);
        }

        @Override
        public CountryConfiguration[] newArray(int size) {
            return new CountryConfiguration[size];
        }
    };
}
