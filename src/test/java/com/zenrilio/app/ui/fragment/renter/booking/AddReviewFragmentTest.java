/*
 * Posts reviews through the review form and checks what the backend stores. In one test the renter
 * reviews the listing from the previous-bookings list; in the other the owner reviews the renter
 * through a form added straight to the main container. Both use `rateAndPost`, which sets the
 * first criterion to one star, writes the feedback, posts, and answers the thank-you alert.
 * `ratings` then turns the stored review's options into a slug-to-rating map for the assertions.
 * Each test creates, books and completes a booking through `BookingScenario` before starting the
 * app.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.answerAlert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openBookingsTab;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openRow;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.rows;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.shown;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.tap;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Reviewing a finished rental, the listing by its renter and the renter by the owner. */
public class AddReviewFragmentTest extends BackendTest {

    /** Taps the first star of a rating row. */
    private static void oneStar(View row) {
        // The star bar is looked up inside the given criterion row, so each row's own stars are
        // touched.
        View stars = row.findViewById(R.id.ratingStars);
        long t = SystemClock.uptimeMillis();
        // The touch lands at x=2, y=5, at the bar's left edge, so it selects the first star. The
        // release uses the same point 10 ms later, giving a plain tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 2, 5, 0));
    }

    /**
     * If a slug appears twice, the later entry overwrites the earlier one. A slug that is missing
     * yields null, which fails when the assertions unbox it.
     */
    private static Map<String, Integer> ratings(JsonObject review) {
        Map<String, Integer> ratings = new HashMap<>();
        for (JsonElement o : review.getAsJsonArray("options")) {
            ratings.put(o.getAsJsonObject().get("slug").getAsString(), o.getAsJsonObject().get("rating").getAsInt());
        }
        return ratings;
    }

    /** Rates the first criterion one star (the others keep five), writes the feedback and posts; answers the alert that it was posted. */
    private static void rateAndPost(View form, String feedback) {
        RecyclerView criteria = form.findViewById(R.id.rvRatings);
        // `getChildAt(0)` is the first laid-out row, which is the first criterion only while the
        // list is unscrolled.
        oneStar(criteria.getChildAt(0));
        ((EditText) form.findViewById(R.id.etFeedback)).setText(feedback);
        tap(form.findViewById(R.id.tvPost));
        answerAlert("Thank you, your review has been posted", DialogInterface.BUTTON_POSITIVE);
        // The extra 300 ms let the form react to the dismissed alert before the test reads the
        // store.
        pass(300);
    }

    @Test
    public void renterReviewsTheListingFromPreviousBookings() {
        BookingScenario scenario = BookingScenario.create(backend, false);
        // The booking starts at a day boundary two days from now and lasts three days.
        long booking = scenario.book(2, 3);
        // Completing runs accept, check-in and check-out, which moves the booking into the
        // previous list, where the review link appears.
        scenario.complete(booking);
        MainActivity_ activity = BookingScenario.startApp();
        // Opens the previous tab and taps the review link of row 0, which opens the review form in
        // the booking container.
        Fragment screen = openRow(activity, openBookingsTab(activity, false), 0, R.id.tvReview);
        assertTrue(screen instanceof AddReviewFragment);
        View form = screen.getView();
        assertEquals("Ford Fiesta", text(form, R.id.tvMakeModel));
        RecyclerView criteria = form.findViewById(R.id.rvRatings);
        // The listing review has four criteria, while the renter review checked below has three.
        assertEquals(4, criteria.getAdapter().getItemCount());
        assertEquals("Cleanliness", text(criteria.getChildAt(0), R.id.tvRatingName));
        rateAndPost(form, "Clean enough, friendly owner");

        // Only one review exists, so taking the table's first value does not depend on iteration
        // order.
        JsonObject review = backend.store.table("listing_reviews").values().iterator().next();
        assertEquals("Clean enough, friendly owner", review.get("feedback").getAsString());
        Map<String, Integer> ratings = ratings(review);
        // Cleanliness was the first row, so it is the one-star rating; communication kept its
        // default of five.
        assertEquals(1, (int) ratings.get("cleanliness"));
        assertEquals(5, (int) ratings.get("communication"));
        // Posting also marks the booking itself as reviewed.
        assertTrue(backend.store.get("bookings", booking).get("reviewed").getAsBoolean());
        // The row stays in the previous list, but its review link becomes `GONE`.
        waitUntil("the reviewed row", () -> rows(activity, false).getChildCount() == 1
                && rows(activity, false).getChildAt(0).findViewById(R.id.tvReview).getVisibility() == View.GONE);
    }

    @Test
    public void ownerReviewsTheRenter() {
        BookingScenario scenario = BookingScenario.create(backend, false);
        long booking = scenario.book(2, 3);
        scenario.complete(booking);
        // The saved token and view mode are switched before `startApp`, so the app starts signed
        // in as the owner.
        scenario.signInAsOwner();
        MainActivity_ activity = BookingScenario.startApp();
        // Adding the form directly skips the owner's booking lists; the booking passed is the one
        // the app reads through its own API.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer,
                AddReviewFragment.newInstance(BookingScenario.booking(booking), true), true);
        View form = shown(activity, R.id.mainContainer, AddReviewFragment.class).getView();
        RecyclerView criteria = form.findViewById(R.id.rvRatings);
        // The renter review form lists three criteria, with communication first.
        assertEquals(3, criteria.getAdapter().getItemCount());
        assertEquals("Communication", text(criteria.getChildAt(0), R.id.tvRatingName));
        rateAndPost(form, "Brought it back late");

        JsonObject review = backend.store.table("renter_reviews").values().iterator().next();
        assertEquals("Brought it back late", review.get("feedback").getAsString());
        assertEquals(1, (int) ratings(review).get("communication"));
        // Here the store holds `renter_reviewed` as an integer flag, unlike the boolean `reviewed`
        // checked for the renter.
        assertEquals(1, backend.store.get("bookings", booking).get("renter_reviewed").getAsInt());
        // After posting, the form leaves the main container.
        waitUntil("the form closed", () -> !(activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof AddReviewFragment));
    }
}
