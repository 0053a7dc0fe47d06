/*
 * Moves a confirmed booking to the owner's other listing from the summary's swap screen, covering
 * both the priced case and the refused one. openSwap taps the swap button, takes the swap fragment
 * once its view is shown and waits for both of the owner's listings in its list. Each test then
 * picks CD34EFG and reads the alert that follows. The booking's stored listing_id shows whether a
 * move happened, and the lists filtered through the toolbar spinner show where the booking appears
 * afterwards.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openBookings;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openRow;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.pick;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.rows;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.top;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alertTexts;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;

import org.junit.Test;

/** Swapping the vehicle of a confirmed booking from its summary. */
public class SwapVehicleTest extends BackendTest {

    @Test
    public void ownerMovesABookingToADearerVehicleAndChargesTheRenter() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // AB12CDE at £40 a day is booked and accepted, and CD34EFG at £55 a day is the dearer
        // target.
        long booking = s.book(s.first, 3, 2);
        s.accept(booking);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        String price = text(summary.getView(), R.id.tvPrice);

        OwnerBookingsSwapVehicleFragment swap = openSwap(activity, summary);
        RecyclerView vehicles = swap.getView().findViewById(R.id.recyclerView);
        ((SearchView) swap.getView().findViewById(R.id.searchView)).setQuery("CD34", false);
        waitUntil("the searched vehicle", () -> vehicles.getAdapter().getItemCount() == 1 && visibleTexts(vehicles).contains("CD34EFG"));
        tap(vehicles.getChildAt(0));

        waitUntil("the price question", () -> alert() != null);
        assertTrue(alertTexts().toString(), alertTexts().stream().anyMatch(t -> t.contains("more for this rental")));
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Charge renter"
        // The move is done once the stored booking points at the second listing.
        waitUntil("the booking moved", () -> backend.store.get("bookings", booking).get("listing_id").getAsLong() == s.second);

        // Back on the summary, which reloads the booking: the renter pays the dearer vehicle's price.
        waitUntil("the summary", () -> summary.isVisible());
        // The summary's price text changes once it has reloaded with the second vehicle's rate.
        waitUntil("the new price", () -> !price.equals(text(summary.getView(), R.id.tvPrice)));
        // Goes back to the list, then picks each listing in the spinner: one booking must show
        // under CD34EFG and none under AB12CDE.
        activity.onBackPressed();
        pass(500);
        pick(activity, s.second);
        waitUntil("the booking under the new vehicle", () -> rows(activity).getAdapter().getItemCount() == 1);
        pick(activity, s.first);
        waitUntil("no booking left on the old vehicle", () -> rows(activity).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aVehicleBookedForThoseDaysIsRefused() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        s.accept(booking);
        // A pending request for CD34EFG from day 4 for two days overlaps the first booking.
        // Counting from today's day start, the first runs from 259,200 to 432,000 seconds and the
        // second from 345,600 to 518,400.
        s.book(s.second, 4, 2);
        MainActivity_ activity = openBookings();
        // With two bookings listed, the spinner narrows the list to AB12CDE's single booking
        // before row 0 is opened.
        pick(activity, s.first);
        waitUntil("the booking", () -> rows(activity).getAdapter().getItemCount() == 1);
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        RecyclerView vehicles = openSwap(activity, summary).getView().findViewById(R.id.recyclerView);
        // Searches both rows of the swap list for CD34EFG rather than assuming its position.
        for (int i = 0; i < 2; i++) {
            if (visibleTexts(vehicles.getChildAt(i)).contains("CD34EFG")) tap(vehicles.getChildAt(i));
        }
        waitUntil("the refusal", () -> alert() != null);
        assertTrue(alertTexts().toString(), alertTexts().contains("That vehicle is not free for these dates"));
        // The refusal leaves the booking on its first listing.
        assertEquals(s.first, backend.store.get("bookings", booking).get("listing_id").getAsLong());
    }

    private static OwnerBookingsSwapVehicleFragment openSwap(MainActivity_ activity, OwnerBookingSummaryFragment summary) {
        tap(summary.getView().findViewById(R.id.btnSwapVehicle));
        OwnerBookingsSwapVehicleFragment swap = top(activity, OwnerBookingsSwapVehicleFragment.class);
        RecyclerView vehicles = swap.getView().findViewById(R.id.recyclerView);
        // Both of the owner's listings are offered, the booking's current one included, before the
        // test searches or taps.
        waitUntil("the owner's vehicles", () -> vehicles.getAdapter().getItemCount() == 2);
        return swap;
    }
}
