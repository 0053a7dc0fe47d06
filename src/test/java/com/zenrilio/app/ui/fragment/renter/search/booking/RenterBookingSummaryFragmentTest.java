/*
 * Tests the renter's booking summary through BookingScenario: a booking is made on the backend,
 * the app is started, the bookings tab is opened and its first row is opened. For a pending
 * booking the test checks the shown fields, confirms the cancel dialog, and waits for the backend
 * row to become cancelled and the screen to close. For an accepted booking it checks the
 * directions intent and the survey alert, then declines the cancellation policy dialog and checks
 * that the booking is still confirmed.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.answerAlert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openBookingsTab;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openRow;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.tap;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.booking.BookingScenario;

import org.junit.Test;

/** The renter's summary of a booking, cancelling it and the directions to the vehicle. */
public class RenterBookingSummaryFragmentTest extends BackendTest {

    @Test
    public void pendingBookingIsShownAndCancelled() {
        BookingScenario scenario = BookingScenario.create(backend, false);
        long booking = scenario.book(3, 2);
        MainActivity_ activity = BookingScenario.startApp();
        RecyclerView rows = openBookingsTab(activity);

        Fragment screen = openRow(activity, rows, 0, 0);
        assertTrue(screen instanceof RenterBookingSummaryFragment);
        View summary = screen.getView();
        // The booking has not been accepted, so it shows as pending.
        assertEquals(activity.getString(R.string.booking_state_pending), text(summary, R.id.tvStatusValue));
        assertEquals("Ford Fiesta", text(summary, R.id.tvMakeModel));
        assertEquals("Olive", text(summary, R.id.tvUserName));
        // 2 days x £40 + insurance £12 + service fee £8
        assertEquals("£100.00", text(summary, R.id.tvPrice));
        assertEquals("London", text(summary, R.id.tvAddressLocation));
        // The survey row is hidden while the booking is pending.
        assertEquals(View.GONE, summary.findViewById(R.id.rlVehicleSurvey).getVisibility());

        tap(summary.findViewById(R.id.btnCancel));
        answerAlert(activity.getString(R.string.cancel_booking_confirmation_dialog), DialogInterface.BUTTON_POSITIVE);

        // Polls the backend's stored row rather than the screen, so the cancellation is proven to
        // have reached the server.
        waitUntil("the cancellation", () -> "cancelled".equals(backend.store.get("bookings", booking).get("status").getAsString()));
        // The list must empty and the summary view must be detached, meaning the screen was closed
        // after cancelling.
        waitUntil("the emptied list", () -> rows.getAdapter().getItemCount() == 0 && !summary.isAttachedToWindow());
    }

    @Test
    public void confirmedBookingShowsPolicyBeforeCancellingAndGivesDirections() {
        BookingScenario scenario = BookingScenario.create(backend, false);
        long booking = scenario.book(3, 2);
        scenario.accept(booking);
        MainActivity_ activity = BookingScenario.startApp();
        View summary = openRow(activity, openBookingsTab(activity), 0, 0).getView();
        assertEquals(activity.getString(R.string.booking_state_confirmed), text(summary, R.id.tvStatusValue));

        // Done before the tap, which is then expected to start an ACTION_VIEW intent read back
        // from the activity's shadow.
        BookingScenario.installMapsApp();
        tap(summary.findViewById(R.id.tvGetDirection));
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The URI is passed as the failure message, so a mismatch shows it; the same coordinates
        // appear after q= followed by a label in parentheses.
        assertTrue(maps.getData().toString(), maps.getData().toString().startsWith("geo:51.5074,-0.1278?q=51.5074,-0.1278("));

        // Before the owner has done the pick-up survey there is nothing to open.
        tap(summary.findViewById(R.id.rlCarSurvey));
        answerAlert(activity.getString(R.string.vehicle_survey_not_completer_message), DialogInterface.BUTTON_POSITIVE);

        tap(summary.findViewById(R.id.btnCancel));
        // A confirmed booking shows the policy text instead of the plain confirmation; the
        // negative answer must leave the status unchanged.
        answerAlert("Free cancellation up to 24 hours before the start of the rental.", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("confirmed", backend.store.get("bookings", booking).get("status").getAsString());
    }
}
