/*
 * Holds four boolean flags read from JSON and parcels each one with a single byte write. The
 * Parcel constructor turns each byte back into a boolean in the same order as the writes, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the user is allowed to do.
 */
public class Permissions implements Parcelable {

    /**
     * Primitive boolean, so a key absent from the JSON leaves the flag false, not null.
     */
    @SerializedName("can_access_owner_mode")
    private boolean canAccessOwnerMode;

    @SerializedName("manage_bookings")
    private boolean manageBookings;

    @SerializedName("manage_listings")
    private boolean manageListings;

    @SerializedName("swap_locations")
    private boolean swapLocations;

    public Permissions() {
    }

    public boolean isCanAccessOwnerMode() {
        return canAccessOwnerMode;
    }

    public void setCanAccessOwnerMode(boolean canAccessOwnerMode) {
        this.canAccessOwnerMode = canAccessOwnerMode;
    }

    public boolean isManageBookings() {
        return manageBookings;
    }

    public void setManageBookings(boolean manageBookings) {
        this.manageBookings = manageBookings;
    }

    public boolean isManageListings() {
        return manageListings;
    }

    public void setManageListings(boolean manageListings) {
        this.manageListings = manageListings;
    }

    public boolean isSwapLocations() {
        return swapLocations;
    }

    public void setSwapLocations(boolean swapLocations) {
        this.swapLocations = swapLocations;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The write order must mirror the Permissions(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0. For example, owner mode on and the other three off gives
        // the sequence 1, 0, 0, 0.
        dest.writeByte((byte) (canAccessOwnerMode ? 1 : 0));
        dest.writeByte((byte) (manageBookings ? 1 : 0));
        dest.writeByte((byte) (manageListings ? 1 : 0));
        dest.writeByte((byte) (swapLocations ? 1 : 0));
    }

    protected Permissions(Parcel in) {
        // Any non-zero byte reads as true, so only 0 means false. The four reads must keep the
        // order of the four writes, or each flag would take another flag's value.
        canAccessOwnerMode = in.readByte() != 0;
        manageBookings = in.readByte() != 0;
        manageListings = in.readByte() != 0;
        swapLocations = in.readByte() != 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
