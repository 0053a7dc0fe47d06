/*
 * Wraps a DriverLicenseIdentification so that Gson writes it under the single "identification"
 * key.
 */
package com.zenrilio.app.model.driverlicense;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of verifyDriverLicense: the licence details and photo URLs.
 */
public class VerifyDriverLicense {

    @SerializedName("identification")
    private DriverLicenseIdentification identification;

    public VerifyDriverLicense() {
    }

    /**
     * Builds the request body. The empty constructor leaves identification null, and Gson then
     * omits the key by default.
     */
    public VerifyDriverLicense(DriverLicenseIdentification identification) {
        this.identification = identification;
    }

    public DriverLicenseIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(DriverLicenseIdentification identification) {
        this.identification = identification;
    }
}
