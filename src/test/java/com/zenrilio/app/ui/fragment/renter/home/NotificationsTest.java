/*
 * Tests the renter's notifications list, reached through the bell on the top screen. Notifications
 * are written straight into the backend store under a user id: one for the signed-in renter and
 * one for another id, so the list has to filter by user. The second test checks the empty state
 * when nothing is stored.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;

public class NotificationsTest extends BackendTest {

    @Test
    public void bellShowsTheRentersNotifications() {
        MainActivity_ activity = openAsRenter(here());
        // The renter opened here is the only user in the store, so the first key is the renter's
        // id.
        long me = backend.store.table("users").keySet().iterator().next();
        notify(me, "Booking accepted", "Olga accepted your request");
        // me + 1000 is an id that no user in this test has, so this notification must not be
        // listed.
        notify(me + 1000, "Someone else's", "not yours");

        NotificationsFragment list = openNotifications(activity);
        waitUntil("notification", () -> withText(list.getView(), "Booking accepted") != null);
        // Exactly one row appears, so the other user's notification was left out.
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, list.emptyState.getVisibility());
    }

    @Test
    public void noNotificationsShowsTheEmptyState() {
        MainActivity_ activity = openAsRenter(here());
        NotificationsFragment list = openNotifications(activity);
        waitUntil("empty state", () -> list.emptyState.getVisibility() == View.VISIBLE);
    }

    private NotificationsFragment openNotifications(MainActivity_ activity) {
        // The pause comes before the bell is clicked.
        pause();
        top(activity).getView().findViewById(R.id.ivNotifications).performClick();
        return shown(activity, NotificationsFragment.class);
    }

    private void notify(long userId, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("title", title);
        n.addProperty("message", message);
        // created_at is stored in whole seconds since the epoch.
        n.addProperty("created_at", System.currentTimeMillis() / 1000);
        backend.store.insert("notifications", n);
    }
}
