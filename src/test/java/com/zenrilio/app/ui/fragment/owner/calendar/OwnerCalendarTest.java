/*
 * Drives the owner's calendar tab against the stub backend, checking both the drawn day cells and
 * the listing's stored "calendar" object. Each test seeds data through OwnerBookingSteps or
 * OwnerSteps, opens the tab and waits for the listing spinner to fill. It then taps day cells and
 * buttons and checks the result. Three helpers tie a day offset from today to the screen and the
 * store: day finds the cell, struck reads its strike-through flag, and available reads the stored
 * flag. Server answers and redraws arrive asynchronously, so each such check goes through
 * waitUntil.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.DAY;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openTab;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.pick;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alertTexts;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The calendar tab shows a listing's days and blocks or frees a range of them. */
public class OwnerCalendarTest extends BackendTest {

    @Test
    public void ownerBlocksAndFreesARangeOfDays() {
        // The seeded owner has two listings, which is why the spinner waits below look for a count
        // of 2.
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // An accepted booking on the first listing; the checks below expect it to cover the days 3
        // and 4 from today, but not day 5.
        s.accept(s.book(s.first, 3, 2));
        MainActivity_ activity = openTab(R.id.tab_calendar);
        // Picking is only possible once the spinner holds both listings.
        waitUntil("the listings", () -> ((android.widget.Spinner) activity.findViewById(R.id.carSpinner)).getCount() == 2);
        pick(activity, s.first);
        // The booked days come from the listing's calendar, struck through.
        waitUntil("the booked days", () -> struck(activity, 3) && struck(activity, 4));
        // Day 5 lies just past the booking, so it must stay unstruck.
        assertFalse(struck(activity, 5));

        // Two taps choose a range; the store checks below expect every day from 10 through 13
        // inclusive to be set.
        tap(day(activity, 10));
        tap(day(activity, 13));
        tap(activity.findViewById(R.id.btnBlockDates));
        // The toast marks the server's answer, and the store is read only after it.
        waitUntil("the days blocked", () -> "Calendar updated".equals(ShadowToast.getTextOfLatestToast()));
        // available answers a Boolean, so comparing with Boolean.FALSE tells a blocked day apart
        // from one never set (null).
        for (int d = 10; d <= 13; d++) assertEquals("day " + d, Boolean.FALSE, available(s, d));
        // Day 14 lies outside the range and was never set, so its entry is absent.
        assertNull(available(s, 14));
        waitUntil("the calendar redrawn", () -> struck(activity, 10) && struck(activity, 13));

        // Freeing part of the range leaves its first days blocked.
        tap(day(activity, 12));
        // The second tap closes the range 12 to 13, inside the blocked 10 to 13.
        tap(day(activity, 13));
        tap(activity.findViewById(R.id.btnUnblockDates));
        // The blocking already showed one toast, so a count of 2 marks the unblock answer.
        waitUntil("the days freed", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(Boolean.TRUE, available(s, 12));
        assertEquals(Boolean.TRUE, available(s, 13));
        // Only 12 and 13 change; day 11 keeps the false set by the first range.
        assertEquals(Boolean.FALSE, available(s, 11));
        // The redraw must both clear day 12 and keep day 11 struck.
        waitUntil("the calendar redrawn", () -> !struck(activity, 12) && struck(activity, 11));
    }

    @Test
    public void blockingAsksForDaysFirst() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        MainActivity_ activity = openTab(R.id.tab_calendar);
        waitUntil("the listings", () -> ((android.widget.Spinner) activity.findViewById(R.id.carSpinner)).getCount() == 2);
        pick(activity, s.first);

        // Tapping Block with no days chosen must be refused locally.
        tap(activity.findViewById(R.id.btnBlockDates));
        // alertTexts is read only when an alert exists.
        assertTrue(alert() != null && alertTexts().contains("Please select the days first."));
        JsonObject calendar = backend.store.get("listings", s.first).getAsJsonObject("calendar");
        // "Nothing set" accepts either no calendar object at all or an empty one.
        assertTrue("nothing set", calendar == null || calendar.size() == 0);
    }

    @Test
    public void anOwnerWithoutListingsIsToldSo() {
        // This owner is verified but has no listings.
        com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps.verifiedOwner(backend.store);
        MainActivity_ activity = openTab(R.id.tab_calendar);
        // The empty message replaces the calendar, which is hidden with GONE.
        waitUntil("the message", () -> activity.findViewById(R.id.tvEmptyMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.calendar).getVisibility());
    }

    /** What the server holds for the day, days from today: null when the owner never set it. */
    private static Boolean available(OwnerBookingSteps s, int days) {
        // The store is read directly, not through the screen, so the check covers what the server
        // kept.
        JsonObject calendar = s.store.get("listings", s.first).getAsJsonObject("calendar");
        // Seconds since the epoch divided by DAY, plus the offset, gives the day number under
        // which the calendar object keys its entries.
        long day = System.currentTimeMillis() / 1000 / DAY + days;
        // Null when there is no calendar object or no entry for that day; otherwise the stored
        // flag.
        return calendar == null || !calendar.has(String.valueOf(day)) ? null : calendar.get(String.valueOf(day)).getAsBoolean();
    }

    private static boolean struck(MainActivity_ activity, int days) {
        // Unavailable days are drawn with strike-through; the bitwise AND isolates that one flag
        // among the paint flags.
        return (day(activity, days).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** The calendar's cell of the day, days from today: under its month's title, the shown cell with its number. */
    private static TextView day(MainActivity_ activity, int days) {
        // Calendar.add rolls into the next month when needed, so on the 30th of a 30-day month, an
        // offset of 3 gives the 3rd of the next month and that month's title.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // The title text must match the calendar's month headers exactly, formatted in the default
        // locale.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date.getTime());
        String number = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        // The calendar's first child stacks the months: a TextView title, followed by the week
        // rows under it.
        ViewGroup months = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendar)).getChildAt(0);
        boolean inMonth = false;
        for (int i = 0; i < months.getChildCount(); i++) {
            View child = months.getChildAt(i);
            if (child instanceof TextView) {
                // Each title resets inMonth, so only the weeks under the matching month are
                // searched.
                inMonth = month.equals(((TextView) child).getText().toString());
            } else if (inMonth) {
                ViewGroup week = (ViewGroup) child;
                for (int j = 0; j < week.getChildCount(); j++) {
                    TextView cell = (TextView) week.getChildAt(j);
                    // Only visible, clickable cells count, so a cell with the same number that is
                    // hidden or not clickable is passed over.
                    if (cell.getVisibility() == View.VISIBLE && cell.isClickable() && number.equals(cell.getText().toString())) return cell;
                }
            }
        }
        // The message names the day and month that had no cell.
        throw new AssertionError("no cell for " + number + " " + month);
    }
}
