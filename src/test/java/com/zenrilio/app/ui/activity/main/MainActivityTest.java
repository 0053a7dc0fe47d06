/*
 * Drives the main activity against the stub backend through MainScreen's steps: sign in with a
 * view mode, optionally place the device, start, then read the bottom bar and the fragment in the
 * main container. Server-side effects are read back from backend.store tables: devices for push
 * registration, users for view_mode, and the inserted alert for its read status. Tab checks
 * compare the shown fragment's superclass with the listed screen class.
 */
package com.zenrilio.app.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.fragment.account.AccountMainFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsMainFragment;
import com.zenrilio.app.ui.fragment.owner.calendar.OwnerCalendarMainFragment;
import com.zenrilio.app.ui.fragment.owner.message.OwnerMessageMainFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsMainFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingMainFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeMainFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageMainFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends BackendTest {

    @Test
    public void renterBarOpensEachTabAndDeviceLocationReachesHomeFeed() {
        MainScreen.signedIn("renter");
        // The location is set before start, so a fix is already waiting when the activity asks for
        // one.
        MainScreen.setDeviceLocation(51.5, -0.12);
        MainActivity_ activity = MainScreen.start();

        assertEquals(List.of(R.id.tab_home, R.id.tab_bookings, R.id.tab_message, R.id.tab_account), tabs(activity));
        // Latitude 51.5 must come through unchanged; the 1e-9 tolerance only absorbs double
        // rounding.
        assertEquals(51.5, DataManager.getInstance().getLastKnownLocation().getLatitude(), 1e-9);
        // The feed is asked for at that location: the answer (nothing listed near it) shows the empty state.
        waitUntil("home feed", () -> activity.findViewById(R.id.emptyState) != null
                && activity.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        // Push registration runs alongside the feed, and any row in the devices table counts as
        // done.
        waitUntil("this device registered for pushes", () -> !backend.store.table("devices").isEmpty());

        // Each selectTab idles past the bar's two-second tap guard, so taps made in a row are not
        // dropped; home comes last to show the first tab can be reopened.
        assertTabOpens(activity, R.id.tab_bookings, BookingMainFragment.class);
        assertTabOpens(activity, R.id.tab_message, MessageMainFragment.class);
        assertTabOpens(activity, R.id.tab_account, AccountMainFragment.class);
        assertTabOpens(activity, R.id.tab_home, HomeMainFragment.class);
    }

    @Test
    public void ownerBarAfterServerIsToldTheMode() {
        MainScreen.signedIn("owner");
        MainActivity_ activity = MainScreen.start();

        assertEquals(List.of(R.id.tab_my_listings, R.id.tab_calendar, R.id.tab_bookings, R.id.tab_message, R.id.tab_account),
                tabs(activity));
        // signedIn only saves owner mode locally, so a stored view_mode of "owner" shows the
        // activity sent it to the server, and the notifier flag shows it recorded doing so.
        assertEquals("owner", backend.store.table("users").values().iterator().next().get("view_mode").getAsString());
        assertEquals(true, FLESharedPreferences.getInstance().getViewModeServerNotifier(activity));
        // The first owner tab, My listings, shows without any tap.
        assertEquals(OwnerMyListingsMainFragment.class, MainScreen.shown(activity).getClass().getSuperclass());

        assertTabOpens(activity, R.id.tab_calendar, OwnerCalendarMainFragment.class);
        assertTabOpens(activity, R.id.tab_bookings, OwnerBookingsMainFragment.class);
        assertTabOpens(activity, R.id.tab_message, OwnerMessageMainFragment.class);
        assertTabOpens(activity, R.id.tab_account, AccountMainFragment.class);
    }

    @Test
    public void withNoCachedFixTheFirstLocationUpdateIsTaken() {
        MainScreen.signedIn("renter");
        MainActivity_ activity = MainScreen.start();
        // No setDeviceLocation before start, so no fix exists and the last known location stays
        // null.
        assertEquals(null, DataManager.getInstance().getLastKnownLocation());

        MainScreen.setDeviceLocation(48.85, 2.35);
        // The fix arrives after start, and idling the main looper delivers that update to the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();

        // Longitude 2.35 proves the first update became the last known location, after which the
        // feed loads.
        assertEquals(2.35, DataManager.getInstance().getLastKnownLocation().getLongitude(), 1e-9);
        waitUntil("home feed", () -> activity.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverAlertsShowAfterSignInAndAreMarkedRead() {
        MainScreen.signedIn("renter");
        JsonObject alert = new JsonObject();
        // The alert is tied to the only user by reading the first key of the users table.
        alert.addProperty("user_id", backend.store.table("users").keySet().iterator().next());
        alert.addProperty("title", "New terms");
        alert.addProperty("message", "Our terms change on 1 March.");
        backend.store.insert("alerts", alert);
        MainScreen.setDeviceLocation(51.5, -0.12);

        MainActivity_ activity = MainScreen.start();

        // The dialog is looked up by its tag; it appears only after the alerts arrive, hence the
        // wait.
        waitUntil("alerts dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("messageDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("messageDialogFragment");
        waitUntil("alert shown", () -> visibleTexts(dialog.getDialog().getWindow().getDecorView()).contains("Our terms change on 1 March."));
        assertTrue(visibleTexts(dialog.getDialog().getWindow().getDecorView()).contains("New terms"));
        // This polls the same JsonObject that was inserted, so the test expects the store's status
        // write to land on that object; an absent or null status means not yet read.
        waitUntil("alert read", () -> alert.has("status") && !alert.get("status").isJsonNull());
        assertEquals("received", alert.get("status").getAsString());

        dialog.getDialog().findViewById(R.id.ivClose).performClick();
        // Idling after the close tap lets the dismissal commit, after which the tag no longer
        // resolves.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("messageDialogFragment"));
    }

    /**
     * Menu item ids in bar order, so the expected lists check both which tabs exist and their
     * order.
     */
    private static List<Integer> tabs(MainActivity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    /**
     * Compares the superclass because the container holds a subclass of each listed screen class.
     */
    private static void assertTabOpens(MainActivity activity, int tab, Class<? extends Fragment> screen) {
        MainScreen.selectTab(activity, tab);
        Fragment shown = MainScreen.shown(activity);
        assertEquals(screen, shown.getClass().getSuperclass());
    }
}
