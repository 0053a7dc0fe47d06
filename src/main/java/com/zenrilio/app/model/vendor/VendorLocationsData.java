/*
 * Response wrapper that Gson fills from the "vendor_locations" key. The list stays null if the key
 * is absent, and each entry is a Parcelable VendorLocation.
 */
package com.zenrilio.app.model.vendor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getVendorLocations.
 */
public class VendorLocationsData {

    @SerializedName("vendor_locations")
    private ArrayList<VendorLocation> vendorLocations;

    public VendorLocationsData() {
    }

    public ArrayList<VendorLocation> getVendorLocations() {
        return vendorLocations;
    }

    public void setVendorLocations(ArrayList<VendorLocation> vendorLocations) {
        this.vendorLocations = vendorLocations;
    }
}
