/*
 * A user's phone number with its server id and verified flag, read by Gson and also passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must handle the three fields in the same order: id, number, verified.
 */
package com.zenrilio.app.model.phone.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A phone number of the user.
 */
public class PhoneNumber implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("verified")
    private Boolean verified;

    public PhoneNumber() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the PhoneNumber(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeLong so that a null id survives the trip. It pairs with
        // readValue and the cast to Long in the constructor.
        dest.writeValue(id);
        dest.writeString(phoneNumber);
        // Also written with writeValue, so a null flag stays null instead of becoming false.
        dest.writeValue(verified);
    }

    protected PhoneNumber(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        phoneNumber = in.readString();
        verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android reads this field by name when unparcelling, so it is used even though no code calls
     * it directly.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
