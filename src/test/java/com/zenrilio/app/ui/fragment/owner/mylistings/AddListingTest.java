/*
 * Walks the add-listing flow of a vendor-mode owner screen by screen. The steps run from
 * registration through vehicle details, location and dealership, prices and rules, to the recap,
 * photos and submit. walkToLocation and walkToRecap chain those steps, waiting for each fragment
 * to be on top of the My listings container. The tests check what the backend store holds after
 * submitting, and which alerts refuse bad input. The OwnerSteps helpers do the tapping, settling
 * and alert handling, and closeApp after each test ends the screens that were started.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.closeApp;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.addPhotos;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.api;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.assertAlert;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.latestAlert;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openMyListings;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.ownerMode;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.pickDealership;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.priceField;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.settle;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.shown;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.verifiedOwner;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.view;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.wrap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleRegNumberFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetPriceFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetRulesFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;

import org.junit.After;
import org.junit.Test;

/**
 * All of these tests start from OwnerSteps' verified owner, except the unverified case.
 */
public class AddListingTest extends BackendTest {

    @After
    public void leaveApp() {
        // Runs after every test, so the next test begins with no main screen left alive.
        closeApp();
    }

    @Test
    public void newListingShowsInMyListingsAndInARenterSearch() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();
        walkToRecap(activity);
        // The recap of a listing not yet submitted hides Promote and Delete.
        assertEquals(View.GONE, view(activity, R.id.btnPromote).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.btnDelete).getVisibility());

        // Three photos are enough to submit; two are refused by another test.
        addPhotos(activity, 3);
        acceptInsuranceTerms(activity);
        // Submitting returns to My listings, where the new row must appear.
        tap(view(activity, R.id.btnSubmit));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil("the new listing in My listings", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(list).contains("AB12CDE"));
        JsonObject stored = backend.store.where("listings", l -> true).get(0);
        // Prices are entered in whole units and stored in hundredths: 55 becomes 5500, 900 becomes
        // 90000 and 15 becomes 1500.
        assertEquals(5500, stored.get("price").getAsLong());
        assertEquals(90000, stored.get("monthly_price").getAsLong());
        assertEquals(1500, stored.get("cleaning_fee").getAsLong());
        // Picking the King's Cross dealership stores vendor location 1.
        assertEquals(1, stored.get("vendor_location_id").getAsLong());
        // The gallery keeps one entry for each of the three photos added.
        assertEquals(3, stored.getAsJsonArray("gallery").size());
        // The first amenity row tapped in the details step is stored as id 1.
        assertEquals(1, stored.getAsJsonArray("amenities").get(0).getAsJsonObject().get("id").getAsLong());
        // The rules typed on the rules step are stored as the listing's single rule.
        assertEquals("No pets.", stored.getAsJsonArray("rules").get(0).getAsJsonObject().get("rule").getAsString());
        assertEquals(3, backend.store.objects.size());

        // A second user, signed up as a renter, searches through the API directly.
        String renter = signUpAndSignIn("Rita", "Renter", "rita@example.com", "secret1");
        JsonObject near = new JsonObject();
        near.addProperty("latitude", 51.53);
        near.addProperty("longitude", -0.12);
        // The search is centred near King's Cross, and the new listing must come back first.
        JsonArray found = api(renter, "POST", "/api/v1/search", wrap("search", wrap("location", near))).getAsJsonArray("listings");
        assertEquals(stored.get("id").getAsLong(), found.get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void tooFewPhotosAreRefusedAndThreeOpenThePreview() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();
        walkToRecap(activity);
        addPhotos(activity, 2);
        acceptInsuranceTerms(activity);

        tap(view(activity, R.id.btnSubmit));
        // assertAlert also closes the alert, so the next tap reaches the screen.
        assertAlert(activity.getString(R.string.no_image));
        tap(view(activity, R.id.tvToolbarPreview));
        assertAlert(activity.getString(R.string.no_image));
        // The refusal stops the flow before anything is stored.
        assertTrue(backend.store.where("listings", l -> true).isEmpty());

        // One more photo makes three in all.
        addPhotos(activity, 1);
        tap(view(activity, R.id.tvToolbarPreview));
        // A preview shows the listing as a renter would see it, without storing it.
        waitUntil("the listing's preview", () -> shown(activity) instanceof SearchDetailFragment);
        // Previewing must not create the listing.
        assertTrue(backend.store.where("listings", l -> true).isEmpty());
    }

    @Test
    public void registrationMistakesAreShownAndTheVehicleCanBeChosenByHand() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();
        tap(activity.findViewById(R.id.ivAdd));
        waitUntil("the registration step", () -> shown(activity) instanceof OwnerAddVehicleRegNumberFragment);

        // Next with an empty registration is refused before any lookup.
        tap(view(activity, R.id.tvToolbarRightButton));
        assertAlert(activity.getString(R.string.owner_please_enter_reg_number));

        ((EditText) view(activity, R.id.etRegNumber)).setText("ZZ99ZZZ");
        // A registration that the lookup does not know.
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the lookup's answer", () -> latestAlert() != null);
        assertAlert("We couldn't find a vehicle with registration number ZZ99ZZZ");
        // After the failed lookup the flow stays on the registration step.
        assertTrue(shown(activity) instanceof OwnerAddVehicleRegNumberFragment);

        // Without a registration, the vehicle is chosen by make, model and variant; each spinner
        // loads after the one before it.
        pick(activity, R.id.spinnerMake, "Volkswagen");
        pick(activity, R.id.spinnerModel, "Golf");
        // Null takes the first variant after the prompt.
        pick(activity, R.id.spinnerVariant, null);
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the details step", () -> shown(activity) instanceof OwnerAddVehicleDetailsFragment);
        // The details step shows the chosen make and model.
        assertEquals("Volkswagen", ((TextView) view(activity, R.id.tvMakeValue)).getText().toString());
        assertEquals("Golf", ((TextView) view(activity, R.id.tvModelValue)).getText().toString());
    }

    @Test
    public void unverifiedOwnerIsAskedToVerifyFirst() {
        // A signed-up user who has completed none of the owner verifications.
        signUpAndSignIn("Una", "Verified", "una@example.com", "secret1");
        // Owner mode is set directly, without verifying first.
        ownerMode();
        MainActivity_ activity = openMyListings();

        tap(activity.findViewById(R.id.ivAdd));

        // Add opens the verifications screen instead of the flow.
        assertTrue(shown(activity) instanceof VerificationsFragment);
        assertAlert(activity.getString(R.string.identity_verification_vendor_prompt));
    }

    @Test
    public void locationNeedsAPlaceAndADealershipAndRulesNeedText() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();
        walkToLocation(activity);
        // Next with no place chosen is refused.
        tap(view(activity, R.id.tvToolbarRightButton));
        assertAlert(activity.getString(R.string.please_select_location));
        // Panning the map picks a point, but the vendor build wants one of its dealerships.
        ((MapView) view(activity, R.id.mapView)).getMapAsync(map ->
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5, -0.1), 14)));
        // Lets the map's camera move land before Next reads the point.
        settle();
        tap(view(activity, R.id.tvToolbarRightButton));
        // A point on the map alone is refused; a dealership is still needed.
        assertAlert(activity.getString(R.string.please_select_dealership));

        pickDealership(activity, "King");
        tap(view(activity, R.id.tvToolbarRightButton));
        // The price step accepts Next without edited amounts, going straight on to rules.
        waitUntil("the price step", () -> shown(activity) instanceof OwnerSetPriceFragment);
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the rules step", () -> shown(activity) instanceof OwnerSetRulesFragment);
        // The rules start from the dealership's.
        assertEquals("No smoking. Return the vehicle with the same fuel level.", ((EditText) view(activity, R.id.etRules)).getText().toString());

        ((EditText) view(activity, R.id.etRules)).setText("  ");
        // Rules made only of spaces count as empty and are refused.
        tap(view(activity, R.id.tvToolbarRightButton));
        assertAlert(activity.getString(R.string.please_enter_all_the_details));
        // The refusal keeps the flow on the rules step.
        assertTrue(shown(activity) instanceof OwnerSetRulesFragment);
    }

    // ------------------------------------------------------------------ the flow's steps

    /** My listings → add → registration AB12CDE → details (Bluetooth on) → location step. */
    private static void walkToLocation(MainActivity_ activity) {
        // From My listings' add button to the registration step.
        tap(activity.findViewById(R.id.ivAdd));
        waitUntil("the registration step", () -> shown(activity) instanceof OwnerAddVehicleRegNumberFragment);
        ((EditText) view(activity, R.id.etRegNumber)).setText("AB12CDE");
        // The lookup of AB12CDE fills the vehicle details, including make Ford.
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the details step", () -> shown(activity) instanceof OwnerAddVehicleDetailsFragment);
        RecyclerView amenities = (RecyclerView) view(activity, R.id.recyclerView);
        // The amenity rows load asynchronously, so the first one is tapped only once it exists.
        waitUntil("the amenities", () -> amenities.getChildCount() > 0);
        assertEquals("Ford", ((TextView) view(activity, R.id.tvMakeValue)).getText().toString());
        // Turns on the first amenity row.
        tap(amenities.getChildAt(0));
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the location step", () -> shown(activity) instanceof OwnerAddVehicleLocationFragment);
    }

    /** Continues to the recap: dealership King's Cross, prices 55 / 900 / 15, rules "No pets." (not kept as default). */
    private static void walkToRecap(MainActivity_ activity) {
        walkToLocation(activity);
        // The search term "King" finds King's Cross as its first result.
        pickDealership(activity, "King");
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the price step", () -> shown(activity) instanceof OwnerSetPriceFragment);

        // Each amount field is found by its page's heading, since the pages share ids.
        priceField(activity, R.string.set_rental_price).setText("55");
        priceField(activity, R.string.set_monthly_price).setText("900");
        priceField(activity, R.string.set_cleaning_price).setText("15");
        settle();
        tap(view(activity, R.id.tvToolbarRightButton));
        waitUntil("the rules step", () -> shown(activity) instanceof OwnerSetRulesFragment);

        ((EditText) view(activity, R.id.etRules)).setText("No pets.");
        tap(view(activity, R.id.tvToolbarRightButton));
        // Next on the rules step asks whether to keep the rules as the default.
        AlertDialog keepAsDefault = latestAlert();
        // The negative button declines, so the typed rules apply to this listing only.
        keepAsDefault.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog close and the recap open before waiting on it.
        settle();
        waitUntil("the recap", () -> shown(activity) instanceof OwnerRentalDetailsFragment);
    }

    private static void acceptInsuranceTerms(MainActivity_ activity) {
        // Opens the insurance terms and agrees to them; both submitting tests do this before
        // tapping Submit.
        tap(view(activity, R.id.rlSetInsuranceTerms));
        tap(view(activity, R.id.btnAgree));
    }

    /** Picks the spinner entry with the given text (null: the first after the prompt), once it is loaded. */
    private static void pick(MainActivity_ activity, int spinnerId, String text) {
        Spinner spinner = (Spinner) view(activity, spinnerId);
        // A count above 1 means choices have loaded beyond the prompt at index 0.
        waitUntil("the choices", () -> spinner.getCount() > 1);
        // Position 1 is the default, used when text is null or nothing matches.
        int position = 1;
        // The last match wins. For entries prompt, Audi, Volkswagen and the text Volkswagen, the
        // position is 2; for null it stays 1.
        for (int i = 1; i < spinner.getCount(); i++) if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) position = i;
        // Selecting the entry fires the spinner's listener, which loads the next spinner; settle
        // lets that run.
        spinner.setSelection(position);
        settle();
    }
}
