/*
 * Covers the My listings screen in owner mode: the first page of listings, pull-to-refresh, paging
 * on scroll, the empty state, and switching to renter mode from the account tab. Listings are
 * created through the API with OwnerSteps before or during a test. The screen then reloads them,
 * so counts are read through waitUntil. pullToRefresh calls the layout's refresh listener
 * directly, in place of a swipe gesture.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.closeApp;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.createListing;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.openMyListings;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.settle;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.start;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.verifiedOwner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Every test starts from a verified owner, and each one's screens are ended afterwards.
 */
public class MyListingsTest extends BackendTest {

    @After
    public void leaveApp() {
        closeApp();
    }

    @Test
    public void showsActiveListingsRefreshesAndPages() throws Exception {
        // The token lets the test create listings through the API as the owner.
        String token = verifiedOwner(backend.store);
        createListing(token, "AB12CDE", 4500);
        MainActivity_ activity = openMyListings();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The single listing made before the screen opened appears on its first load.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(list).contains("AB12CDE"));

        // Twenty more listings make 21 in all, one more than the 20 rows the first page is
        // expected to hold.
        for (int i = 0; i < 20; i++) createListing(token, "PG" + i, 4000 + i);
        // The screen only shows the new listings after a refresh.
        pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        waitUntil("the refreshed first page", () -> list.getAdapter().getItemCount() == 20);

        // Scrolling far past the end reaches the bottom of the list and loads the next page, which
        // brings the 21st row.
        list.scrollBy(0, 10_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void noListingsShowsTheEmptyState() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();

        // With no listings, the empty state shows and the list stays empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyState).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void vendorBuildSwitchesToRenterFromTheAccountTab() {
        verifiedOwner(backend.store);
        MainActivity_ activity = openMyListings();
        // The vendor build hides My listings' own switch; the account screen keeps one.
        assertEquals(View.GONE, activity.findViewById(R.id.ivSwitchToRenter).getVisibility());

        // Lets the 1-second tap guard pass before the tab is tapped.
        settle();
        tap(activity.findViewById(R.id.tab_account));
        // The switch exists only once the account screen has been laid out.
        waitUntil("the account screen", () -> activity.findViewById(R.id.tvModeSwitch) != null);
        tap(activity.findViewById(R.id.tvModeSwitch));

        // The switch restarts the main screen with a new intent, which the test starts itself.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        // start registers the new screen so that closeApp ends it too.
        MainActivity_ renter = start(restart);
        BottomNavigationView bar = renter.findViewById(R.id.bottomBar);
        // In renter mode the main screen opens on the home tab.
        waitUntil("the renter tabs", () -> bar.getSelectedItemId() == R.id.tab_home);
        // The switch reaches the server as the user's view_mode.
        assertEquals("renter", backend.store.where("users", u -> true).get(0).get("view_mode").getAsString());
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is held in a private field, read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the spinner showing first, as a real swipe would, then calls the listener.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
