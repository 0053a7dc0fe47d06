package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Amount of a price line: amount in the
 * currency's major unit (compared with 0 and used as a double value by callers) and the ISO 4217
 * currency code.
 */
public class PriceTotal implements Parcelable {

    /**
     * Boxed, so a missing amount stays null; callers must check it before unboxing or comparing
     * with 0.
     */
    @SerializedName("amount")
    private Double amount;
    @SerializedName("currency")
    private String currency;

    public PriceTotal() {
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match PriceTotal(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null amount survives the round trip, which writeDouble
        // could not do.
        dest.writeValue(this.amount);
        dest.writeString(this.currency);
    }

    protected PriceTotal(Parcel in) {
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.currency = in.readString();
    }

    public static final Creator<PriceTotal> CREATOR = new Creator<PriceTotal>() {
        @Override
        public PriceTotal createFromParcel(Parcel source) {
            return new PriceTotal(source);
        }

        @Override
        public PriceTotal[] newArray(int size) {
            return new PriceTotal[size];
        }
    };
}
