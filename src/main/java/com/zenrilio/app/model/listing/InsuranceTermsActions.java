/*
 * Holds the two button labels, agree and decline, that go with a set of insurance terms, filled by
 * Gson and passed between components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Button labels for insurance terms.
 */
public class InsuranceTermsActions implements Parcelable {

    @SerializedName("agree")
    private String agree;
    @SerializedName("decline")
    private String decline;

    public InsuranceTermsActions() {
    }

    public String getAgree() {
        return agree;
    }

    public String getDecline() {
        return decline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match InsuranceTermsActions(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are plain strings written agree then decline; nothing in the Parcel tags
        // which is which, so swapping the reads in the constructor would silently swap the button
        // labels.
        dest.writeString(this.agree);
        dest.writeString(this.decline);
    }

    protected InsuranceTermsActions(Parcel in) {
        this.agree = in.readString();
        this.decline = in.readString();
    }

    public static final Creator<InsuranceTermsActions> CREATOR = new Creator<InsuranceTermsActions>() {
        @Override
        public InsuranceTermsActions createFromParcel(Parcel source) {
            return new InsuranceTermsActions(source);
        }

        @Override
        public InsuranceTermsActions[] newArray(int size) {
            return new InsuranceTermsActions[size];
        }
    };
}
