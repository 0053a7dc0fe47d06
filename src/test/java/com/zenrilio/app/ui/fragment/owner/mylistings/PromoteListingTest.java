/*
 * Drives the owner's promotion screen against the backend replacement. While charges fail, buying
 * a bump is refused and no charge row is stored. Once `backend.chargesSucceed` is set, a bump and
 * then a spotlight are each bought once, and the bump's end date on screen matches the stored one.
 * Back in My listings, the listing no longer offers a promote button. The test reads and changes
 * the shared backend store directly, and the app is closed after each test.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.assertAlert;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.closeApp;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.createListing;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.latestAlert;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openFirstListing;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openMyListings;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.settle;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.shown;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.verifiedOwner;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromoteListingTest extends BackendTest {

    @After
    public void leaveApp() {
        // JUnit 4 runs this after every test, including failed ones, so no activity is carried
        // into the next test.
        closeApp();
    }

    @Test
    public void bumpAndSpotlightAreBoughtAndThenNoLongerOffered() {
        String token = verifiedOwner(backend.store);
        long id = createListing(token, "AB12CDE", 4500);
        MainActivity_ activity = openMyListings();
        openFirstListing(activity);

        tap(view(activity, R.id.btnPromote));
        // The purchase buttons belong to this fragment, so the test waits for it to be the shown
        // screen before looking them up.
        waitUntil("the promotion offers", () -> shown(activity) instanceof OwnerPromoteVehicleFragment);
        // Unpaid, the bump is refused and nothing is bought.
        tap(view(activity, R.id.btnPurchaseBump));
        // Each purchase is confirmed through the positive button of the alert the tap opens.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bump button is visible again only once the refused purchase has been handled, so
        // this wait comes before the alert text is checked.
        waitUntil("the refusal", () -> view(activity, R.id.btnPurchaseBump).getVisibility() == View.VISIBLE);
        assertAlert("Your payment could not be taken, so the bump was not bought");
        // The predicate `c -> true` matches every row, so zero proves the refused purchase stored
        // no charge of any kind.
        assertEquals(0, backend.store.where("promotion_charges", c -> true).size());

        // The flag stays set for the rest of the test, so both later purchases succeed.
        backend.chargesSucceed = true;
        tap(view(activity, R.id.btnPurchaseBump));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the bump", () -> view(activity, R.id.rlBumpStatus).getVisibility() == View.VISIBLE);
        JsonObject listing = backend.store.get("listings", id);
        // `bumped_until` is stored in seconds; the next assertion multiplies by 1000 to get the
        // milliseconds `Date` expects.
        long until = listing.getAsJsonObject("current_bump").get("bumped_until").getAsLong();
        // It is formatted in the default time zone with the same day/month/year pattern the screen
        // is expected to show.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(until * 1000)),
                ((TextView) view(activity, R.id.tvEndDateBump)).getText().toString());

        tap(view(activity, R.id.btnPurchaseSpotlight));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the spotlight", () -> view(activity, R.id.rlSpotlightStatus).getVisibility() == View.VISIBLE);
        assertTrue(listing.has("current_spotlight"));
        // Exactly one charge of each kind is expected, which shows the refused attempt added
        // nothing and each purchase charged once.
        assertEquals(1, backend.store.where("promotion_charges", c -> "bump".equals(c.get("kind").getAsString())).size());
        assertEquals(1, backend.store.where("promotion_charges", c -> "spotlight".equals(c.get("kind").getAsString())).size());

        // Back in My listings, the vehicle has nothing left to promote.
        activity.onBackPressed();
        // Each back press is followed by `settle`, so the second press acts on the screen the
        // first one left.
        settle();
        activity.onBackPressed();
        settle();
        // Waiting for the backend to go idle lets the list reload finish before the first row is
        // opened.
        waitUntil("the refreshed list", () -> backend.isIdle(300));
        openFirstListing(activity);
        // `GONE`, not merely invisible, is expected once both promotions are active.
        assertEquals(View.GONE, view(activity, R.id.btnPromote).getVisibility());
    }
}
