package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country as listed by the configuration and carried by users, addresses and listings.
 */
public class Country implements Parcelable {

    @SerializedName("name")
    private String name;

    // ISO 3166-1 alpha-2 code, e.g. "GB".
    @SerializedName("alpha2")
    private String alpha2;

    // Calling code without the plus sign, e.g. "44".
    @SerializedName("country_code")
    private String countryCode;

    // ISO 4217 code, e.g. "GBP".
    @SerializedName("currency")
    private String currency;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    /**
     * Used by Gson and for building a country by hand; the Parcel constructor is protected.
     */
    public Country() {
    }

    /**
     * The calling code with a leading plus, e.g. "+44". (The method name is spelt as its callers
     * spell it.)
     */
    public String getContryCodeFormatted() {
        // Plain concatenation: a null countryCode gives "+null" and an empty one gives just "+".
        return "+" + countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlpha2() {
        return alpha2;
    }

    public void setAlpha2(String alpha2) {
        this.alpha2 = alpha2;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so there are no special contents to flag.
        return 0;
    }

    /**
     * The write order must mirror the Country(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes through writeString, which accepts null, so a partly filled country
        // still round-trips.
        dest.writeString(name);
        dest.writeString(alpha2);
        dest.writeString(countryCode);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
    }

    /**
     * Reads must follow the write order exactly. A new field goes at the same position in both
     * places, or later strings shift into the wrong fields without any error.
     */
    protected Country(Parcel in) {
        name = in.readString();
        alpha2 = in.readString();
        countryCode = in.readString();
        currency = in.readString();
        currencySymbol = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
