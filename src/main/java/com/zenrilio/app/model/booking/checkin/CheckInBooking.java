package com.zenrilio.app.model.booking.checkin;

import com.google.gson.annotations.SerializedName;

/**
 * Check-in of a booking: the URLs of the
 * uploaded renter and owner signatures.
 */
public class CheckInBooking {

    /**
     * URLs of signatures that are already uploaded; one left unset stays null, and Gson leaves it
     * out of the JSON.
     */
    @SerializedName("renter_signature_url")
    private String renterSignatureUrl;
    @SerializedName("owner_signature_url")
    private String ownerSignatureUrl;

    public CheckInBooking() {
    }

    public void setRenterSignatureUrl(String renterSignatureUrl) {
        this.renterSignatureUrl = renterSignatureUrl;
    }

    public void setOwnerSignatureUrl(String ownerSignatureUrl) {
        this.ownerSignatureUrl = ownerSignatureUrl;
    }
}
