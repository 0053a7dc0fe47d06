package com.zenrilio.app.model.credit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sum of money as the API sends it: amount in minor units plus currency.
 */
public class Amount implements Parcelable {

    // Amount in the currency's smallest unit, e.g. cents.
    @SerializedName("fractional")
    private Long fractional;

    // ISO 4217 code.
    @SerializedName("currency")
    private String currency;

    public Amount() {
    }

    /**
     * Boxed and may be null. To display it, divide by the currency's minor-unit factor: 1250 with
     * "GBP" is 12.50.
     */
    public Long getFractional() {
        return fractional;
    }

    public void setFractional(Long fractional) {
        this.fractional = fractional;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Amount(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null amount survives the parcel.
        // readValue with a cast to Long reverses it.
        dest.writeValue(fractional);
        dest.writeString(currency);
    }

    protected Amount(Parcel in) {
        fractional = (Long) in.readValue(Long.class.getClassLoader());
        currency = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
