/*
 * Wraps one Amount from the JSON key amount. It parcels the whole Amount with writeParcelable, so
 * the Parcel content past the class name is the Amount's own layout.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.credit.Amount;

/**
 * The user's rental credit.
 */
public class CreditBalance implements Parcelable {

    @SerializedName("amount")
    private Amount amount;

    public CreditBalance() {
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The write order must mirror the CreditBalance(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(amount, flags);
    }

    protected CreditBalance(Parcel in) {
        // Works only because Amount is Parcelable with a CREATOR, which the class loader helps the
        // framework find; a null amount round-trips as null.
        amount = in.readParcelable(Amount.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CreditBalance> CREATOR = new Parcelable.Creator<CreditBalance>() {
        @Override
        public CreditBalance createFromParcel(Parcel in) {
            return new CreditBalance(in);
        }

        @Override
        public CreditBalance[] newArray(int size) {
            return new CreditBalance[size];
        }
    };
}
