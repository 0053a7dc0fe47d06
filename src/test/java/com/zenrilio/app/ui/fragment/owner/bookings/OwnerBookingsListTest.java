/*
 * Tests the owner's bookings list against bookings placed straight into the backend store with
 * OwnerBookingSteps: filtering by status tab and by listing, opening a row, pull-to-refresh,
 * paging by scrolling, and the notifications bell. Each test seeds bookings first, then opens the
 * screen, so the first load already sees them. Counts are read from the list's adapter and texts
 * from the laid-out rows through visibleTexts. Every change of tab, listing or page is answered
 * over the network, so the adapter count is awaited before anything is asserted.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openBookings;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openRow;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.pick;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.rows;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.top;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** The owner's bookings by listing and status, refresh and paging, opening a row, the bell. */
public class OwnerBookingsListTest extends BackendTest {

    @Test
    public void bookingsAreFilteredByStatusTabAndListing() {
        // The steps object creates the owner's two listings, first and second, used as booking
        // targets below.
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        s.book(s.first, 3, 2);
        s.accept(s.book(s.second, 5, 2));
        // Three bookings in all: a pending one and a completed one on the first listing, and a
        // confirmed one on the second.
        s.complete(s.book(s.first, 10, 2));

        MainActivity_ activity = openBookings();
        RecyclerView rows = rows(activity);
        // All listings: the bookings still going on and the completed one.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The renter's name and both open statuses appear in the rows of the all-listings view.
        assertTrue(visibleTexts(rows).containsAll(List.of("Rita", "Pending", "Confirmed")));

        TabLayout tabs = activity.findViewById(R.id.statusFilterTabs);
        // Tab 1 keeps only pending bookings, here just the one on the first listing at day 3.
        tabs.getTabAt(1).select();
        waitUntil("the pending booking", () -> rows.getAdapter().getItemCount() == 1);
        pass(300);
        assertTrue(visibleTexts(rows).contains("Pending"));

        // Tab 3 is the in-progress filter; none of the seeded bookings matches it, so the empty
        // state must show.
        tabs.getTabAt(3).select();
        waitUntil("no booking in progress", () -> rows.getAdapter().getItemCount() == 0);
        pass(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyStateView).getVisibility());
        // The empty message names the selected filter, so it also checks which tab was chosen.
        assertEquals("You have no bookings in progress.", ((TextView) activity.findViewById(R.id.tvEmptyMessage)).getText().toString());

        // Tab 4 holds the completed booking, whose row offers writing a review.
        tabs.getTabAt(4).select();
        waitUntil("the completed booking", () -> rows.getAdapter().getItemCount() == 1);
        pass(300);
        assertTrue(visibleTexts(rows).containsAll(List.of("Completed", "Write a review")));

        // One listing: all its bookings.
        pick(activity, s.first);
        // With the first listing picked, tab 0 shows all its statuses: the pending and the
        // completed booking make 2.
        tabs.getTabAt(0).select();
        waitUntil("the listing's bookings", () -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRowOpensTheSummaryOrTheReviewOfAFinishedRental() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        s.book(s.first, 3, 2);
        s.complete(s.book(s.second, 10, 2));

        MainActivity_ activity = openBookings();
        // Row 0 is the pending booking, and tapping it opens the owner's booking summary with the
        // renter and status.
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        List<String> texts = visibleTexts(summary.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Rita", "Pending")));
        // Going back returns to the list so the second row can be opened from it.
        activity.onBackPressed();
        pass(500);

        // Row 1 is the completed booking; a finished rental opens the review screen instead of the
        // summary.
        openRow(activity, 1, AddReviewFragment.class);
    }

    @Test
    public void refreshShowsNewRequestsAndScrollingLoadsTheNextPage() throws Exception {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // Days 2 through 23 make 22 one-day bookings, two more than one page.
        for (int day = 2; day < 24; day++) s.book(s.first, day, 1);

        MainActivity_ activity = openBookings();
        RecyclerView rows = rows(activity);
        // Only the first page of 20 is loaded when the screen opens.
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 10_000);
        // Scrolling far past the end asks for the next page, which brings the remaining 2 for 22
        // rows.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 22);

        // A new request with day argument 1, earlier than all 22 seeded ones, is added after the
        // list was loaded.
        s.book(s.second, 1, 1);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection to
        // fire a pull-to-refresh without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first matches a real swipe, so the wait below can detect when the
        // screen turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil("the refreshed first page", () -> !refresh.isRefreshing());
        // Refreshing replaces the list with the first page again rather than appending to the 22
        // rows already shown.
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.scrollToPosition(0);
        pass(100);
        // The new request starts first.
        long tomorrow = System.currentTimeMillis() / 1000 / OwnerBookingSteps.DAY * OwnerBookingSteps.DAY + OwnerBookingSteps.DAY;
        // Row 0 must be laid out, which is why the list was scrolled to the top and given time
        // before this lookup.
        TextView dates = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvDates);
        // The expected start is tomorrow's date: current epoch seconds are floored to a multiple
        // of DAY and one DAY is added, then formatted as month and day.
        assertTrue(dates.getText().toString().startsWith(SHODateUtil.epochToString(tomorrow, "MMM d") + " - "));
    }

    @Test
    public void aStatusTabAfterTheSecondPageShowsEachBookingOnce() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // Same 22 pending bookings as the refresh test, so two pages exist.
        for (int day = 2; day < 24; day++) s.book(s.first, day, 1);

        MainActivity_ activity = openBookings();
        RecyclerView rows = rows(activity);
        rows.scrollBy(0, 10_000);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 22);
        ((TabLayout) activity.findViewById(R.id.statusFilterTabs)).getTabAt(1).select();
        // Waiting for any change from 22 lets the assertion report the actual count if the reload
        // goes wrong.
        waitUntil("the pending bookings", () -> rows.getAdapter().getItemCount() != 22);
        // Switching tabs reloads from the first page: 20 rows, not the 22 already loaded plus
        // another page of the same bookings.
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void theBellOpensTheNotifications() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        s.book(s.first, 3, 2);

        MainActivity_ activity = openBookings();
        // The bell on the bookings screen opens the notifications screen over it.
        tap(activity.findViewById(R.id.ivNotifications));
        NotificationsFragment notifications = top(activity, NotificationsFragment.class);
        // The booking request seeded above produced a notification naming the renter; its text
        // arrives with the screen's network load.
        waitUntil("the booking request notification",
                () -> visibleTexts(notifications.getView()).stream().anyMatch(t -> t.contains("Rita asked to book")));
    }
}
