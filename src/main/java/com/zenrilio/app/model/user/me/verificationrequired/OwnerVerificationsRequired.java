/*
 * Holds ten boolean flags read from JSON, one for each item an owner's profile may still lack, and
 * parcels them with one byte write each. writeToParcel writes each flag as 1 or 0 in declaration
 * order. The Parcel constructor reads them back in exactly that order and turns any non-zero byte
 * into true. Because each flag defaults to false, a key missing from the JSON reads as not
 * missing. CREATOR rebuilds instances through that constructor.
 */
package com.zenrilio.app.model.user.me.verificationrequired;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What an owner still has to provide before listing; true means missing.
 */
public class OwnerVerificationsRequired implements Parcelable {

    /**
     * All ten fields are primitive booleans, so Gson leaves any absent key at false.
     */
    @SerializedName("gender")
    private boolean gender;

    @SerializedName("date_of_birth")
    private boolean dateOfBirth;

    @SerializedName("email")
    private boolean email;

    @SerializedName("identification")
    private boolean identification;

    @SerializedName("phone_number")
    private boolean phoneNumber;

    @SerializedName("country")
    private boolean country;

    @SerializedName("account_type")
    private boolean accountType;

    @SerializedName("address")
    private boolean address;

    /**
     * Kept separate from address, so a missing business address and a missing personal address are
     * reported by different flags.
     */
    @SerializedName("business_details")
    private boolean businessDetails;

    /**
     * Last field, and also the last byte written and read, so a new flag placed after it goes
     * eleventh in both methods.
     */
    @SerializedName("bank_account")
    private boolean bankAccount;

    public OwnerVerificationsRequired() {
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public boolean isDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(boolean dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isIdentification() {
        return identification;
    }

    public void setIdentification(boolean identification) {
        this.identification = identification;
    }

    public boolean isPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(boolean phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isCountry() {
        return country;
    }

    public void setCountry(boolean country) {
        this.country = country;
    }

    public boolean isAccountType() {
        return accountType;
    }

    public void setAccountType(boolean accountType) {
        this.accountType = accountType;
    }

    public boolean isAddress() {
        return address;
    }

    public void setAddress(boolean address) {
        this.address = address;
    }

    public boolean isBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(boolean businessDetails) {
        this.businessDetails = businessDetails;
    }

    public boolean isBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(boolean bankAccount) {
        this.bankAccount = bankAccount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so 0.
        return 0;
    }

    /**
     * The write order must mirror the OwnerVerificationsRequired(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, running from gender first to bankAccount last. Adding a
        // flag means adding its write here and its read in the constructor at the same position.
        dest.writeByte((byte) (gender ? 1 : 0));
        dest.writeByte((byte) (dateOfBirth ? 1 : 0));
        dest.writeByte((byte) (email ? 1 : 0));
        dest.writeByte((byte) (identification ? 1 : 0));
        dest.writeByte((byte) (phoneNumber ? 1 : 0));
        dest.writeByte((byte) (country ? 1 : 0));
        dest.writeByte((byte) (accountType ? 1 : 0));
        dest.writeByte((byte) (address ? 1 : 0));
        dest.writeByte((byte) (businessDetails ? 1 : 0));
        dest.writeByte((byte) (bankAccount ? 1 : 0));
    }

    protected OwnerVerificationsRequired(Parcel in) {
        // A byte of 1 gives true and 0 gives false. If this sequence drifted from the writes, each
        // later flag would take its neighbour's value; for example, dropping the email read would
        // make identification get email's byte.
        gender = in.readByte() != 0;
        dateOfBirth = in.readByte() != 0;
        email = in.readByte() != 0;
        identification = in.readByte() != 0;
        phoneNumber = in.readByte() != 0;
        country = in.readByte() != 0;
        accountType = in.readByte() != 0;
        address = in.readByte() != 0;
        businessDetails = in.readByte() != 0;
        bankAccount = in.readByte() != 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OwnerVerificationsRequired> CREATOR = new Parcelable.Creator<OwnerVerificationsRequired>() {
        @Override
        public OwnerVerificationsRequired createFromParcel(Parcel in) {
            return new OwnerVerificationsRequired(in);
        }

        @Override
        public OwnerVerificationsRequired[] newArray(int size) {
            return new OwnerVerificationsRequired[size];
        }
    };
}
