/*
 * Tests the renter's wish lists from the account tab against the in-test backend. A shared setup
 * has an owner create a listing, then has the renter create "Weekend" (holding that listing) and
 * an empty "Holiday" through the API. The tests then drive the lists screen. One opens a list and
 * then its listing's detail. The other deletes a list by long press and checks both the screen and
 * the wish_lists table.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.answerAlert;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.api;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.createListing;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.pass;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The renter's wish lists: listed, deleted, a list's listings and a listing's detail. */
public class WishListsTest extends BackendTest {

    /**
     * Set by openWithTwoWishLists and read by the first test to match the detail screen's listing.
     */
    private long listingId;

    @Test
    public void aWishListOpensItsListingsAndAListingOpensItsDetail() {
        MainActivity_ activity = openWithTwoWishLists();
        WishListsFragment lists = tapRow(activity, AccountListFragment.class, R.id.tvWishLists, WishListsFragment.class);
        // Both lists must be bound before a row is tapped, because rows are read by index.
        waitUntil("the wish lists", () -> lists.rvWishListFolders.getChildCount() == 2);

        // Row 0 is expected to be "Weekend", the list holding the one listing, as the name check
        // below confirms.
        tap(lists.rvWishListFolders.getChildAt(0));
        WishListResultFragment result = screen(activity, WishListResultFragment.class);
        waitUntil("the wish list's listings", () -> result.rvWishList.getChildCount() == 1);
        assertEquals("Weekend", result.tvWishListName.getText().toString());

        tap(result.rvWishList.getChildAt(0));
        SearchDetailFragment detail = screen(activity, SearchDetailFragment.class);
        waitUntil("the listing's detail", () -> detail != null && detail.getView() != null);
        // The detail screen gets the listing as the Parcelable argument "listing"; matching its id
        // ties the tapped row to the listing created in setup.
        assertEquals(listingId, (long) detail.getArguments().<com.zenrilio.app.model.listing.Listing>getParcelable("listing").getId());
    }

    @Test
    public void aLongPressDeletesAWishListOnceConfirmed() {
        MainActivity_ activity = openWithTwoWishLists();
        WishListsFragment lists = tapRow(activity, AccountListFragment.class, R.id.tvWishLists, WishListsFragment.class);
        waitUntil("the wish lists", () -> lists.rvWishListFolders.getChildCount() == 2);

        pass();
        // Row 1 is "Holiday", the empty list, so after deletion "Weekend" should be the only row
        // left, at index 0.
        lists.rvWishListFolders.getChildAt(1).performLongClick();
        // The deletion happens only after the confirmation alert is answered.
        answerAlert();

        waitUntil("one wish list left", () -> lists.rvWishListFolders.getChildCount() == 1);
        assertEquals("Weekend", ((TextView) lists.rvWishListFolders.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The server side must also drop to one row, not only the adapter.
        assertEquals(1, backend.store.table("wish_lists").size());
    }

    /** An owner lists a car; Ada (renter) keeps it in "Weekend" and has an empty "Holiday" list. */
    private MainActivity_ openWithTwoWishLists() {
        // The owner signs up first because a listing needs an owner; the returned value is used as
        // that owner's credential for createListing.
        String owner = signUpAndSignIn("Olga", "Owner", "olga@example.com", "secret1");
        listingId = createListing(owner);
        return openAccountTab("renter", () -> {
            // Inside the block the renter is signed in, so the stored token is the renter's and
            // the API calls below act as her.
            String ada = FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication());
            // Takes the new list's id from the POST response so the listing can be added to
            // "Weekend" in particular.
            long weekend = api(ada, "POST", "/api/v1/wish_lists", "{\"wish_list\":{\"name\":\"Weekend\"}}").getAsJsonObject().get("id").getAsLong();
            api(ada, "POST", "/api/v1/wish_lists", "{\"wish_list\":{\"name\":\"Holiday\"}}");
            // Only "Weekend" gets the listing, which is why the first test expects exactly one row
            // in that list.
            api(ada, "POST", "/api/v1/wish_lists/" + weekend + "/listings", "{\"wish_list_listing\":{\"listing_id\":" + listingId + "}}");
        });
    }
}
