/*
 * Holds the insurer's terms text and the accept and decline labels for them, filled by Gson and
 * passed between components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Terms text of the insurer and the labels of
 * its accept / decline buttons.
 */
public class InsuranceTerms implements Parcelable {

    @SerializedName("text")
    private String text;
    @SerializedName("actions")
    private InsuranceTermsActions actions;

    public InsuranceTerms() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public InsuranceTermsActions getActions() {
        return actions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match InsuranceTerms(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // actions is a nested Parcelable written after the text, so the constructor must read the
        // string first; a null actions is written as a null marker and read back as null.
        dest.writeParcelable(this.actions, flags);
    }

    protected InsuranceTerms(Parcel in) {
        this.text = in.readString();
        this.actions = in.readParcelable(InsuranceTermsActions.class.getClassLoader());
    }

    public static final Creator<InsuranceTerms> CREATOR = new Creator<InsuranceTerms>() {
        @Override
        public InsuranceTerms createFromParcel(Parcel source) {
            return new InsuranceTerms(source);
        }

        @Override
        public InsuranceTerms[] newArray(int size) {
            return new InsuranceTerms[size];
        }
    };
}
