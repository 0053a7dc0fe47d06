/*
 * Drives the account tab as an owner and checks the switch-location row end to end against the
 * in-test backend. The first test picks the second listed location, then waits until both the
 * app's cached user info in DataManager and the backend's user_private row carry location id 2.
 * The second test turns off swap_locations before the tab is checked and expects the row to be
 * gone.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;

/** Switching the vendor location an owner works at (vendor build, swap-locations permission). */
public class SwitchVendorTest extends BackendTest {

    @Test
    public void ownerPicksAnotherLocationAndTheirUserInfoFollows() {
        MainActivity_ activity = openAccountTab("owner");
        // Takes the first key of the users table as the signed-in owner's id, so the store is
        // expected to hold just that one user here.
        long userId = backend.store.table("users").keySet().iterator().next();

        SwitchVendorFragment screen = tapRow(activity, AccountListFragment.class, R.id.tvSwitchVendor, SwitchVendorFragment.class);
        // Waits for more than one row because row index 1 is read next; row 0 is not used.
        waitUntil("the locations", () -> screen.recyclerView.getChildCount() > 1);
        View heathrow = screen.recyclerView.getChildAt(1);
        assertEquals("Zenrilio London Heathrow", ((TextView) heathrow.findViewById(R.id.tvName)).getText().toString());
        tap(heathrow);

        // Polled because the switch reaches DataManager asynchronously; the null check comes first
        // so the id is never read from a missing location.
        waitUntil("the new location in the user info", () -> DataManager.getInstance().getUserInfoData().getUser().getVendorLocation() != null
                && DataManager.getInstance().getUserInfoData().getUser().getVendorLocation().getId() == 2L);
        // Checks that the change was saved on the server and not only in the app's cache.
        assertEquals(2L, backend.store.table("user_private").get(userId).get("vendor_location_id").getAsLong());
    }

    @Test
    public void withoutThePermissionTheRowIsHidden() {
        // The block edits the backend's user, refreshes DataManager and waits for the narrowed
        // permission, so the menu below is checked against a user who lacks swap_locations.
        MainActivity_ activity = openAccountTab("owner", () -> {
            JsonObject user = backend.store.table("users").values().iterator().next();
            user.getAsJsonObject("permissions").addProperty("swap_locations", false);
            // The signed-in user as the login keeps it, now without the permission.
            DataManager.getInstance().updateUserInfo(null);
            waitUntil("the narrowed user", () -> !DataManager.getInstance().getUserInfoData().getUser().getPermissions().isSwapLocations());
        });

        AccountListFragment menu = AccountScreens.screen(activity, AccountListFragment.class);
        // GONE, not INVISIBLE: the row must take no space in the menu.
        assertEquals(View.GONE, menu.tvSwitchVendor.getVisibility());
    }
}
