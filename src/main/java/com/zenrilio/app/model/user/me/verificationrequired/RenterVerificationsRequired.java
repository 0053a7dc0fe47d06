/*
 * Holds seven boolean flags read from JSON, one for each item a renter may still need, and parcels
 * them with one byte write each. writeToParcel and the Parcel constructor walk the flags in the
 * same order, from profile image to payment method, writing 1 or 0 and reading any non-zero byte
 * as true. Absent JSON keys leave the flags false. CREATOR rebuilds instances through the
 * protected constructor.
 */
package com.zenrilio.app.model.user.me.verificationrequired;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What a renter still has to provide before booking; true means missing.
 */
public class RenterVerificationsRequired implements Parcelable {

    /**
     * Primitive boolean, so an absent profile_image key stays false instead of null.
     */
    @SerializedName("profile_image")
    private boolean profileImage;

    @SerializedName("gender")
    private boolean gender;

    @SerializedName("date_of_birth")
    private boolean dateOfBirth;

    @SerializedName("phone_number")
    private boolean phoneNumber;

    @SerializedName("email")
    private boolean email;

    @SerializedName("identification")
    private boolean identification;

    /**
     * Last in declaration order and also the seventh and last byte in the parcel layout.
     */
    @SerializedName("payment_method")
    private boolean paymentMethod;

    public RenterVerificationsRequired() {
    }

    public boolean isProfileImage() {
        return profileImage;
    }

    public void setProfileImage(boolean profileImage) {
        this.profileImage = profileImage;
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

    public boolean isPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(boolean phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public boolean isPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(boolean paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The write order must mirror the RenterVerificationsRequired(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The renter order differs from the owner order: phone number comes before email here, and
        // there are seven flags, not ten. A parcel from one class can't be read by the other's
        // constructor.
        dest.writeByte((byte) (profileImage ? 1 : 0));
        dest.writeByte((byte) (gender ? 1 : 0));
        dest.writeByte((byte) (dateOfBirth ? 1 : 0));
        dest.writeByte((byte) (phoneNumber ? 1 : 0));
        dest.writeByte((byte) (email ? 1 : 0));
        dest.writeByte((byte) (identification ? 1 : 0));
        dest.writeByte((byte) (paymentMethod ? 1 : 0));
    }

    protected RenterVerificationsRequired(Parcel in) {
        // Seven reads for seven writes. An extra or missing read would shift every later flag; for
        // example, skipping the profileImage read would make gender take the profile image byte.
        profileImage = in.readByte() != 0;
        gender = in.readByte() != 0;
        dateOfBirth = in.readByte() != 0;
        phoneNumber = in.readByte() != 0;
        email = in.readByte() != 0;
        identification = in.readByte() != 0;
        paymentMethod = in.readByte() != 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RenterVerificationsRequired> CREATOR = new Parcelable.Creator<RenterVerificationsRequired>() {
        @Override
        public RenterVerificationsRequired createFromParcel(Parcel in) {
            return new RenterVerificationsRequired(in);
        }

        @Override
        public RenterVerificationsRequired[] newArray(int size) {
            // Allocates an array of the given size that holds only nulls.
            return new RenterVerificationsRequired[size];
        }
    };
}
