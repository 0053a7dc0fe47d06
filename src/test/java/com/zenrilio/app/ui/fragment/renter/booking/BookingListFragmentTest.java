/*
 * Checks the renter's bookings tab. A pending booking appears in the current list and a completed
 * one in the previous list, and only the completed one has a review link. The list shows again
 * after the user leaves the tab and returns. A pull-to-refresh picks up the owner's acceptance.
 * Bookings are created through `BookingScenario` before `startApp`, so the first load already sees
 * them.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openBookingsTab;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.rows;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;

import java.lang.reflect.Field;

/** The renter's bookings tab, its current and previous lists and refreshing them. */
public class BookingListFragmentTest extends BackendTest {

    @Test
    public void currentAndPreviousTabsSplitTheRentersBookings() {
        BookingScenario scenario = BookingScenario.create(backend, false);
        // Never accepted, this booking stays pending and belongs in the current list.
        scenario.book(3, 2);
        // Starting ten days out and then completed, this booking belongs only in the previous
        // list.
        scenario.complete(scenario.book(10, 2));
        MainActivity_ activity = BookingScenario.startApp();

        RecyclerView current = openBookingsTab(activity);
        // Each list is expected to hold exactly one of the two bookings.
        assertEquals(1, current.getAdapter().getItemCount());
        View row = current.getChildAt(0);
        assertEquals(activity.getString(R.string.booking_state_pending), text(row, R.id.tvStatus));
        assertEquals(View.GONE, row.findViewById(R.id.tvReview).getVisibility());

        TabLayout tabs = activity.findViewById(R.id.slidingTabs);
        assertEquals(activity.getString(R.string.adapters_bookings_tab_previous), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The 500 ms let the pager finish moving to the second page before its index is checked.
        pass(500);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
        waitUntil("the previous booking", () -> rows(activity, false).getChildCount() == 1);
        assertEquals(1, rows(activity, false).getAdapter().getItemCount());
        View previous = rows(activity, false).getChildAt(0);
        assertEquals(activity.getString(R.string.booking_state_completed), text(previous, R.id.tvStatus));
        assertEquals(View.VISIBLE, previous.findViewById(R.id.tvReview).getVisibility());

        // Back from another tab, the bookings tab shows its list again.
        pass(1100);
        ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_home);
        // `openBookingsTab` waits past the tab bar's one-second guard again before tapping, so the
        // tap after the home tab is not ignored.
        RecyclerView again = openBookingsTab(activity);
        // `isShown` is true only when the list and all its ancestors are visible and attached.
        waitUntil("the list shown again", again::isShown);
    }

    @Test
    public void pullToRefreshShowsTheOwnersAnswer() throws ReflectiveOperationException {
        BookingScenario scenario = BookingScenario.create(backend, false);
        long booking = scenario.book(3, 2);
        MainActivity_ activity = BookingScenario.startApp();
        RecyclerView current = openBookingsTab(activity);
        assertEquals(activity.getString(R.string.booking_state_pending), text(current.getChildAt(0), R.id.tvStatus));

        // Accepting changes only the backend; the row still says pending until the list is
        // reloaded.
        scenario.accept(booking);
        // The cast relies on the list sitting directly inside the refresh layout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) current.getParent();
        // The pull gesture ends in the layout's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        String confirmed = activity.getString(R.string.booking_state_confirmed);
        // Waits for the single row to show the confirmed state that the refresh fetched.
        waitUntil("the confirmed booking", () -> current.getChildCount() == 1 && confirmed.equals(text(current.getChildAt(0), R.id.tvStatus)));
    }
}
