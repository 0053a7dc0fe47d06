/*
 * Runs the owner's booking summary end to end against the backend. Each test builds its state with
 * OwnerBookingSteps: a renter, a verified owner, two listings and a booking moved on through API
 * calls. It then opens the Bookings tab, taps the first row to get the summary fragment, taps its
 * buttons and answers the alerts that follow. Results are checked both in the backend store,
 * through the booking's status and fields, and on screen, through the list rows and the summary's
 * texts. Of the two local helpers, answer waits for an alert and taps one of its buttons, and sign
 * draws on the signature pad opened from a row.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openBookings;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.openRow;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.rows;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.tap;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.top;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alertTexts;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.call;
import static com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingSteps.alert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.booking.SignatureFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;

import org.junit.Test;

/** The owner's booking summary: accept, reject, cancel, skip the deposit, a discount, check-in and check-out. */
public class OwnerBookingSummaryTest extends BackendTest {

    @Test
    public void ownerAcceptsARequestAndTheListShowsItConfirmed() {
        // Each test starts from create, which leaves the owner signed in; book(s.first, 3, 2) then
        // asks, as the renter, for the first listing from three days ahead for two days.
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        // The owner's verifications are complete: the check passes and the confirmation is asked.
        tap(summary.getView().findViewById(R.id.btnAcceptBooking));
        // The positive button confirms the acceptance question.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking accepted", () -> "confirmed".equals(s.status(booking)));
        // Because the skip control was not tapped, the booking is accepted with its deposit kept.
        assertFalse(backend.store.get("bookings", booking).get("deposit_skipped").getAsBoolean());
        waitUntil("the list showing it", () -> visibleTexts(rows(activity)).contains("Confirmed"));
        // Accepting removes the summary from the activity.
        assertFalse(summary.isAdded());
    }

    @Test
    public void acceptingWaitsForTheOwnerVerifications() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        // The owner removes their payout account.
        long payout = backend.store.where("payout_methods", p -> true).get(0).get("id").getAsLong();
        call(s.owner, "DELETE", "/api/v1/users/me/payout_methods/" + payout, null);
        // Refreshes the cached user so the app sees the missing bank account; the wait below holds
        // until the owner's required verifications include it.
        DataManager.getInstance().updateUserInfo(null);
        waitUntil("the owner's info", () -> DataManager.getInstance().getUserInfoData().getUser().getOwnerVerificationsRequired().isBankAccount());

        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        tap(summary.getView().findViewById(R.id.btnAcceptBooking));
        // Instead of asking to confirm, accepting opens the verifications screen and shows the
        // prompt over it.
        top(activity, VerificationsFragment.class);
        waitUntil("the prompt", () -> alert() != null && alertTexts().contains("Please complete your verifications with the vendor first."));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the prompt leaves the booking pending.
        assertEquals("pending", s.status(booking));
    }

    @Test
    public void ownerRejectsARequestAndCancelsAConfirmedBooking() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // Makes two bookings on different listings and accepts the second, so the list starts with
        // the pending request at row 0, as the Pending check confirms.
        long request = s.book(s.first, 3, 2);
        long confirmed = s.book(s.second, 3, 2);
        s.accept(confirmed);
        MainActivity_ activity = openBookings();

        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        assertEquals("Pending", text(summary.getView(), R.id.tvStatusValue));
        tap(summary.getView().findViewById(R.id.btnRejectBooking));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the request rejected", () -> "rejected".equals(s.status(request)));
        // The rejected booking leaves the list, which drops to one row.
        waitUntil("the list reloaded", () -> rows(activity).getAdapter().getItemCount() == 1);

        summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        assertEquals("Confirmed", text(summary.getView(), R.id.tvStatusValue));
        tap(summary.getView().findViewById(R.id.btnCancel));
        // The first positive answer confirms the cancellation.
        answer(DialogInterface.BUTTON_POSITIVE);
        // A second question: the owner's cancellation policy.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking cancelled", () -> "cancelled".equals(s.status(confirmed)));
        // A cancelled booking leaves the list as well, so no rows remain.
        waitUntil("the list reloaded", () -> rows(activity).getAdapter().getItemCount() == 0);
    }

    @Test
    public void ownerSkipsTheDepositOfAMonthlyRental() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        // A monthly price: a rental of 28 days or more carries a deposit.
        backend.store.get("listings", s.first).addProperty("monthly_price", 90000);
        // Thirty days is over the 28-day threshold, so the summary offers to skip the deposit.
        long booking = s.book(s.first, 3, 30);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        assertEquals(View.VISIBLE, summary.getView().findViewById(R.id.rlSkipDeposit).getVisibility());
        // Tapping the icon turns the skip on before accepting, and the store then records
        // deposit_skipped as true.
        tap(summary.getView().findViewById(R.id.ivSkipDeposit));
        tap(summary.getView().findViewById(R.id.btnAcceptBooking));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking accepted", () -> "confirmed".equals(s.status(booking)));
        assertTrue(backend.store.get("bookings", booking).get("deposit_skipped").getAsBoolean());
        waitUntil("the summary closed", () -> !summary.isAdded());
    }

    @Test
    public void ownerAppliesAndClearsAVendorDiscount() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);
        // Keeps the price before any discount, to compare against after applying the code and
        // again after clearing it.
        String price = text(summary.getView(), R.id.tvPrice);

        // The discount row opens the same DiscountCodeFragment that the renter uses.
        tap(summary.getView().findViewById(R.id.rlDiscountCode));
        DiscountCodeFragment discount = top(activity, DiscountCodeFragment.class);
        ((EditText) discount.getView().findViewById(R.id.etDiscountCode)).setText("SUMMER20");
        tap(discount.getView().findViewById(R.id.btnApplyCode));
        // The summary shows the applied code, and a price different from the one kept, once the
        // backend has priced it.
        waitUntil("the code shown", () -> "SUMMER20".equals(text(summary.getView(), R.id.tvDiscountCode)));
        assertFalse(price.equals(text(summary.getView(), R.id.tvPrice)));

        tap(summary.getView().findViewById(R.id.ivClearDiscount));
        // Clearing sets the booking's vendor_discount_slug back to JSON null in the store.
        waitUntil("the code removed", () -> backend.store.get("bookings", booking).get("vendor_discount_slug").isJsonNull());
        waitUntil("the price again", () -> price.equals(text(summary.getView(), R.id.tvPrice)));
        // With no code, the label reads Add again.
        assertEquals("Add", text(summary.getView(), R.id.tvDiscountCode));
    }

    @Test
    public void checkInSendsBothSignaturesUploaded() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        // The booking is accepted through the API and marked surveyed, so only the two signatures
        // are missing.
        s.accept(booking);
        s.surveyed(booking);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        tap(summary.getView().findViewById(R.id.btnCheckIn));
        // With no signatures, check-in is refused with this alert.
        assertTrue(alertTexts().contains("Both the renter and the owner must sign before check-in."));
        answer(DialogInterface.BUTTON_POSITIVE);

        // Each row opens its own pad, and both must be signed before check-in goes ahead.
        sign(activity, summary.getView().findViewById(R.id.rlRenterSignature));
        sign(activity, summary.getView().findViewById(R.id.rlOwnerSignature));
        tap(summary.getView().findViewById(R.id.btnCheckIn));
        // This time the alert asks for confirmation, so the wait holds until its Check in text
        // shows.
        waitUntil("the check-in question", () -> alert() != null && alertTexts().contains("Check in"));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking checked in", () -> "in_progress".equals(s.status(booking)));
        waitUntil("the list showing it", () -> visibleTexts(rows(activity)).contains("In progress"));

        JsonObject checkIn = backend.store.get("bookings", booking).getAsJsonObject("check_in");
        String renterUrl = checkIn.get("renter_signature_url").getAsString();
        String ownerUrl = checkIn.get("owner_signature_url").getAsString();
        // Each signature has its own URL.
        assertFalse(renterUrl.equals(ownerUrl));
        // Exactly two objects were uploaded to the store, and every key is the tail of one of the
        // two URLs, so each stored object is one that the check-in refers to.
        assertEquals(2, backend.store.objects.size());
        assertTrue(backend.store.objects.keySet().stream().allMatch(k -> renterUrl.endsWith(k) || ownerUrl.endsWith(k)));
    }

    @Test
    public void checkInNeedsTheVehicleSurvey() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        // The booking is accepted but never marked surveyed, unlike in the check-in test.
        s.accept(booking);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        tap(summary.getView().findViewById(R.id.btnCheckIn));
        // tap already let 500 ms pass after the click, so the alert is read without a wait.
        assertTrue(alertTexts().contains("Please complete the vehicle survey before check-in."));
        // The refusal leaves the booking confirmed.
        assertEquals("confirmed", s.status(booking));
    }

    @Test
    public void checkOutEndsTheRentalAndOffersTheRenterReview() {
        OwnerBookingSteps s = OwnerBookingSteps.create(backend.store);
        long booking = s.book(s.first, 3, 2);
        // checkIn accepts and checks in through the API with two fixed signature URLs, and
        // surveyed then marks the survey done.
        s.checkIn(booking);
        s.surveyed(booking);
        MainActivity_ activity = openBookings();
        OwnerBookingSummaryFragment summary = (OwnerBookingSummaryFragment) openRow(activity, 0, OwnerBookingSummaryFragment.class);

        // An in-progress booking with its survey done has check-out enabled.
        assertTrue(summary.getView().findViewById(R.id.btnCheckOut).isEnabled());
        tap(summary.getView().findViewById(R.id.btnCheckOut));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking checked out", () -> "completed".equals(s.status(booking)));
        // After check-out, the summary asks whether to review; the positive answer opens the
        // review screen.
        waitUntil("the review question", () -> alert() != null && alertTexts().contains("Write a review"));
        answer(DialogInterface.BUTTON_POSITIVE);
        top(activity, AddReviewFragment.class);
    }

    /** Opens the signature pad from the row, draws a stroke and taps Done. */
    private static void sign(MainActivity_ activity, View row) {
        tap(row);
        SignatureFragment pad = top(activity, SignatureFragment.class);
        View surface = pad.getView().findViewById(R.id.signaturePad);
        // Draws one stroke of three touch events sharing the same down time, 20 ms apart, from
        // (20,20) through (60,50) to (120,40), so the pad holds a drawn line when Done is tapped.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 40, 0));
        tap(pad.getView().findViewById(R.id.btnDone));
    }

    /** Taps a button of the alert on screen. */
    private static void answer(int button) {
        // Polls until a shown alert exists, since an alert may appear only after a backend reply;
        // the pass afterwards lets the click's result run.
        waitUntil("an alert", () -> alert() != null);
        alert().getButton(button).performClick();
        pass(500);
    }
}
