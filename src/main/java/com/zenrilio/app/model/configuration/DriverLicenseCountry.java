/*
 * Stores a licence-issuing country's name, code and help page address as a Gson bean that is also
 * Parcelable, so Android can carry it in Bundles and Intents. writeToParcel and the Parcel
 * constructor form a pair that must handle the three strings in the same order, and Android
 * rebuilds the object through CREATOR.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country that issues a given driving licence type, with its help page.
 */
public class DriverLicenseCountry implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("help_url")
    private String helpUrl;

    public DriverLicenseCountry() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * Returns zero because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the DriverLicenseCountry(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(helpUrl);
    }

    /**
     * Reads name, code and helpUrl in that order. A new field must be added at the same position
     * here and in writeToParcel, or every later string lands in the wrong field.
     */
    protected DriverLicenseCountry(Parcel in) {
        name = in.readString();
        code = in.readString();
        helpUrl = in.readString();
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR, and the suppression is
     * there because no code here refers to it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DriverLicenseCountry> CREATOR = new Parcelable.Creator<DriverLicenseCountry>() {
        @Override
        public DriverLicenseCountry createFromParcel(Parcel in) {
            return new DriverLicenseCountry(in);
        }

        @Override
        public DriverLicenseCountry[] newArray(int size) {
            return new DriverLicenseCountry[size];
        }
    };
}
