/*
 * Tests the owner's listing editors against the in-process backend: vehicle details, price, rules
 * with check-in and check-out times, location, photos, and deleting the listing. Each test first
 * runs openListing, which creates a verified owner with one listing through the API and opens its
 * details from My listings, keeping its id in listingId. An editor is then opened from a details
 * row, changed, and saved from the toolbar's right button. waitUntilSaved waits for the saved
 * toast and the return to the details screen, after which stored() reads the listing back from the
 * backend store for the assertions.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.closeApp;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.addPhotos;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.createListing;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.latestAlert;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openFirstListing;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openMyListings;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.pickDealership;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.priceField;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.settle;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.shown;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.verifiedOwner;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetPriceFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetRulesFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditListingTest extends BackendTest {

    /**
     * Set by openListing and read by stored(), so stored() is only meaningful after openListing
     * has run.
     */
    private long listingId;

    /**
     * Runs after each test so an open app does not carry into the next one; BackendTest's own
     * network wait also runs after.
     */
    @After
    public void leaveApp() {
        closeApp();
    }

    @Test
    public void vehicleDetailsEditorSavesTheAmenities() {
        MainActivity_ activity = openListing();
        tap(view(activity, R.id.rlSetVehicleDetails));
        waitUntil("the details editor", () -> shown(activity) instanceof OwnerAddVehicleDetailsFragment);
        RecyclerView amenities = view(activity, R.id.recyclerView);
        // Waiting for more than one row makes sure child 1 exists before it is tapped.
        waitUntil("the amenities", () -> amenities.getChildCount() > 1);
        // Tapping the second amenity row adds it to the listing's amenities.
        tap(amenities.getChildAt(1));
        tap(view(activity, R.id.tvToolbarRightButton));

        waitUntilSaved(activity);
        JsonArray saved = stored().getAsJsonArray("amenities");
        // The listing ends with two amenities, the tapped one stored second.
        assertEquals(2, saved.size());
        assertEquals("Sat nav", saved.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void priceEditorSavesTheDailyPrice() {
        MainActivity_ activity = openListing();
        tap(view(activity, R.id.rlSetPrice));
        waitUntil("the price editor", () -> shown(activity) instanceof OwnerSetPriceFragment);
        // The daily price field is found by its label string, as the price screen may hold more
        // than one field.
        EditText daily = priceField(activity, R.string.set_rental_price);
        // The listing was created with 4500, so the field shows the price in whole units: 4500
        // becomes "45".
        assertEquals("45", daily.getText().toString());
        daily.setText("70");
        // Lets the field's text change be handled before the toolbar button reads it.
        settle();
        tap(view(activity, R.id.tvToolbarRightButton));

        waitUntilSaved(activity);
        // Typed "70" is stored in the same smaller units as at creation: 70 becomes 7000.
        assertEquals(7000, stored().get("price").getAsLong());
    }

    @Test
    public void rulesEditorSavesTheRules() {
        MainActivity_ activity = openListing();
        tap(view(activity, R.id.rlSetYourRules));
        waitUntil("the rules editor", () -> shown(activity) instanceof OwnerSetRulesFragment);
        assertEquals("No smoking.", ((EditText) view(activity, R.id.etRules)).getText().toString());
        ((EditText) view(activity, R.id.etRules)).setText("No dogs.");
        // Saving rules asks in an alert whether to keep them as the dealership's default, answered
        // on the next line.
        tap(view(activity, R.id.tvToolbarRightButton));
        // Not kept as the dealership's default.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Only the listing's rules change; the reference data's dealership rules keep their two
        // sentences, checked just after.
        waitUntilSaved(activity);
        assertEquals("No dogs.", stored().getAsJsonArray("rules").get(0).getAsJsonObject().get("rule").getAsString());
        assertEquals("No smoking. Return the vehicle with the same fuel level.",
                backend.store.reference().getAsJsonArray("vendor_locations").get(0).getAsJsonObject().get("rules").getAsString());
    }

    @Test
    public void checkOutLabelFollowsTheCheckInThatResetsIt() {
        MainActivity_ activity = openListing();
        tap(view(activity, R.id.rlSetYourRules));
        waitUntil("the rules editor", () -> shown(activity) instanceof OwnerSetRulesFragment);
        // The check-out time is set to 18 first, then check-in to 10.
        pickTime(activity, R.id.llCheckOut, "drop_off", 18);
        pickTime(activity, R.id.llCheckIn, "pick_up", 10);
        // Picking a check-in of 10:00 reset the earlier 18:00 check-out label to 10:00.
        assertEquals("10:00", ((TextView) view(activity, R.id.tvCheckOut)).getText().toString());
        tap(view(activity, R.id.tvToolbarRightButton));
        // The same default-rules question as in the rules test is answered with No.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        waitUntilSaved(activity);
        // Check-out is stored as seconds: 10 hours times 3600 is 36000.
        assertEquals(10 * 3600, stored().get("check_out_time").getAsLong());
    }

    @Test
    public void locationEditorSavesTheDealership() {
        MainActivity_ activity = openListing();
        tap(view(activity, R.id.rlSetAddress));
        waitUntil("the location editor", () -> shown(activity) instanceof OwnerAddVehicleLocationFragment);
        // Choosing the Heathrow dealership sets both the listing's vendor location and its
        // coordinates.
        pickDealership(activity, "Heathrow");
        tap(view(activity, R.id.tvToolbarRightButton));

        waitUntilSaved(activity);
        // The dealership's id and its latitude are taken over by the listing; the latitude is
        // compared within 1e-4.
        assertEquals(2, stored().get("vendor_location_id").getAsLong());
        assertEquals(51.4723, stored().getAsJsonObject("location").get("latitude").getAsDouble(), 1e-4);
    }

    @Test
    public void photosAreAddedAndDeletedAtOnce() {
        MainActivity_ activity = openListing();
        // Photos are uploaded as soon as they are added, with no save button.
        addPhotos(activity, 1);
        // The gallery grows from three to four in the backend once the upload is answered.
        waitUntil("the added photo", () -> stored().getAsJsonArray("gallery").size() == 4);
        ViewGroup slider = view(activity, R.id.viewPager);
        // The slider on the details screen must also show the new page before a delete button is
        // looked for.
        waitUntil("the slider's new page", () -> slider.getChildCount() == 5);

        View first = null;
        // Finds the first slider page whose delete button is visible; pages without one are passed
        // over.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE && first == null) first = slider.getChildAt(i);
        }
        // The id of the first stored image is kept to prove afterwards that it is the one removed.
        long firstImage = stored().getAsJsonArray("gallery").get(0).getAsJsonObject().get("id").getAsLong();
        tap(first.findViewById(R.id.ivDelete));

        // Deleting also acts at once: the gallery drops back to three.
        waitUntil("the deleted photo", () -> stored().getAsJsonArray("gallery").size() == 3);
        // None of the three remaining images has the deleted image's id.
        for (int i = 0; i < 3; i++) {
            assertTrue(stored().getAsJsonArray("gallery").get(i).getAsJsonObject().get("id").getAsLong() != firstImage);
        }
    }

    @Test
    public void deletingTheListingEmptiesMyListings() {
        MainActivity_ activity = openListing();
        // An existing listing does not show the submit button used when a listing is being added.
        assertEquals(View.GONE, view(activity, R.id.btnSubmit).getVisibility());
        tap(view(activity, R.id.btnDelete));
        // The positive button confirms the deletion.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After deleting, the app leaves the details screen for My listings, which shows its empty
        // state.
        waitUntil("My listings emptied", () -> activity.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE
                && !(shown(activity) instanceof OwnerRentalDetailsFragment));
        // The listings table is empty, so the deletion reached the backend.
        assertTrue(backend.store.table("listings").isEmpty());
    }

    /** A verified owner with one listing (AB12CDE, 45.00 a day) opens it from My listings. */
    private MainActivity_ openListing() {
        // Creates and verifies the owner directly in the backend store and returns a session
        // token.
        String token = verifiedOwner(backend.store);
        // Creates the listing through the API with price 4500; the returned id is kept for
        // stored().
        listingId = createListing(token, "AB12CDE", 4500);
        MainActivity_ activity = openMyListings();
        openFirstListing(activity);
        // The details screen shows the listing's vehicle name, which confirms the right listing
        // was opened.
        assertTrue(visibleTexts(shown(activity).getView()).contains("Ford Fiesta"));
        return activity;
    }

    /**
     * Taps a time row, which shows a time picker under the given fragment tag, then sets the hour
     * with minute 0 and presses its Save.
     */
    private static void pickTime(MainActivity_ activity, int row, String tag, int hour) {
        tap(view(activity, row));
        // turnTo only turns the wheels and returns the Save button; clicking it is what commits
        // the time.
        turnTo((TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag), hour).performClick();
        settle();
    }

    private void waitUntilSaved(MainActivity_ activity) {
        // The toast with the listing-updated string is the sign the backend answered the save.
        waitUntil("the saved listing", () -> activity.getString(R.string.listing_updated).equals(ShadowToast.getTextOfLatestToast()));
        // After a save the app is back on the listing details screen.
        assertTrue(shown(activity) instanceof OwnerRentalDetailsFragment);
    }

    /**
     * Reads the listing from the backend store by the id openListing kept.
     */
    private JsonObject stored() {
        return backend.store.get("listings", listingId);
    }
}
