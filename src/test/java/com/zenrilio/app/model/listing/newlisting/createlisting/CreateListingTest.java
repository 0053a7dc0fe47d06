package com.zenrilio.app.model.listing.newlisting.createlisting;

import static org.junit.Assert.assertEquals;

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
        // Rewinds so the read starts where the write began.
        parcel.setDataPosition(0);

        assertEquals("AB12CDE", CreateListing.CREATOR.createFromParcel(parcel).getLicensePlateNumber());
        // Nothing left unread: reads and writes stay in step even with no vendor location set.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
