/*
 * Checks that a CreateListing with only a license plate set, and no vendor location, survives a
 * Parcel round trip with nothing left unread.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.zenrilio.app.DeviceTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The listing being added travels in fragment arguments, which the system parcels when the app is left. */
@RunWith(DeviceTestRunner.class)
public class CreateListingTest {

    @Test
    public void listingWithoutVendorLocationSurvivesParcelling() {
        CreateListing listing = new CreateListing();
        listing.setLicensePlateNumber("AB12CDE");
        Parcel parcel = Parcel.obtain();
        listing.writeToParcel(parcel, 0);
        // Rewinding is needed before reading, since writing leaves the position at the end of the
        // data.
        parcel.setDataPosition(0);

        CreateListing copy = CreateListing.CREATOR.createFromParcel(parcel);
        assertEquals("AB12CDE", copy.getLicensePlateNumber());
        assertNull(copy.getVendorLocationId());
        // Zero bytes left shows the read consumed exactly what the write produced.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
