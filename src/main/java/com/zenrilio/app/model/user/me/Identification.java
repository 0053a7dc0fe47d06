/*
 * Models a driving licence record read by Gson: a string number, a DriverLicenseType, an issue
 * month and year, and a Country. writeToParcel writes the number as a string, the two nested types
 * with writeParcelable and the two Long values with writeValue. The Parcel constructor reads all
 * five in that same order. Month and year are separate boxed values, so either can be absent while
 * the other is set.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.configuration.DriverLicenseType;

/**
 * The user's verified driving licence.
 */
public class Identification implements Parcelable {

    @SerializedName("license_number")
    private String licenseNumber;

    /**
     * Must implement Parcelable, because writeToParcel passes it to writeParcelable.
     */
    @SerializedName("identification_type")
    private DriverLicenseType identificationType;

    /**
     * Boxed rather than long, so an absent issue_month deserializes to null instead of 0. No range
     * is enforced here, so any number from the JSON is kept.
     */
    @SerializedName("issue_month")
    private Long issueMonth;

    @SerializedName("issue_year")
    private Long issueYear;

    // Country of issue.
    @SerializedName("country")
    private Country country;

    public Identification() {
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public DriverLicenseType getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(DriverLicenseType identificationType) {
        this.identificationType = identificationType;
    }

    public Long getIssueMonth() {
        return issueMonth;
    }

    public void setIssueMonth(Long issueMonth) {
        this.issueMonth = issueMonth;
    }

    public Long getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(Long issueYear) {
        this.issueYear = issueYear;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Identification(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licenseNumber);
        dest.writeParcelable(identificationType, flags);
        // writeValue tags each Long with its type, which keeps null distinct from 0 across the
        // round trip; writeLong takes a primitive and would fail when unboxing null.
        dest.writeValue(issueMonth);
        dest.writeValue(issueYear);
        dest.writeParcelable(country, flags);
    }

    protected Identification(Parcel in) {
        licenseNumber = in.readString();
        // Each readParcelable gets the class loader of the type it rebuilds. Reading in any order
        // other than the writes would hand one field's bytes to another, for example the month's
        // tagged value to identificationType.
        identificationType = in.readParcelable(DriverLicenseType.class.getClassLoader());
        issueMonth = (Long) in.readValue(Long.class.getClassLoader());
        issueYear = (Long) in.readValue(Long.class.getClassLoader());
        country = in.readParcelable(Country.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Identification> CREATOR = new Parcelable.Creator<Identification>() {
        @Override
        public Identification createFromParcel(Parcel in) {
            return new Identification(in);
        }

        @Override
        public Identification[] newArray(int size) {
            return new Identification[size];
        }
    };
}
