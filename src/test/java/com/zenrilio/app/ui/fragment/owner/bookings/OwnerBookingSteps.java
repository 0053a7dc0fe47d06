package com.zenrilio.app.ui.fragment.owner.bookings;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.call;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerSteps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import stub.backend.Store;

/**
 * Shared steps of the owner bookings and calendar tests: renter Rita, then a verified owner (OwnerSteps) with two
 * listings, bookings requested by Rita and moved on through the owner's routes, and the app started as the owner.
 */
public final class OwnerBookingSteps {

    public static final long DAY = 86400L;

    public final Store store;
    public final String owner;
    public final String renter;
    /** The owner's listings: plates AB12CDE (£40 a day) and CD34EFG (£55 a day). */
    public final long first;
    public final long second;

    private OwnerBookingSteps(Store store, String owner, String renter, long first, long second) {
        this.store = store;
        this.owner = owner;
        this.renter = renter;
        this.first = first;
        this.second = second;
    }

    /** Rita signs up, then the owner (left signed in, in owner mode) with two listings. */
    public static OwnerBookingSteps create(Store store) {
        String renter = signUpAndSignIn("Rita", "Renter", "rita@example.com", "secret1");
        String owner = OwnerSteps.verifiedOwner(store);
        long first = OwnerSteps.createListing(owner, "AB12CDE", 4000);
        long second = OwnerSteps.createListing(owner, "CD34EFG", 5500);
        // What the login screen keeps after signing in, besides the user: the configuration.
        try {
            DataManager.getInstance().setConfiguration(SHOApiBuilder.getApiBuilder(RuntimeEnvironment.getApplication(), false, false)
                    .getConfiguration().execute().body().data.getConfiguration());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new OwnerBookingSteps(store, owner, renter, first, second);
    }

    /** Rita requests the listing from startDay days from today for the days, as her booking screen does. */
    public long book(long listingId, int startDay, int days) {
        long start = System.currentTimeMillis() / 1000 / DAY * DAY + startDay * DAY;
        JsonObject quotation = new JsonObject();
        quotation.addProperty("start_at", start);
        quotation.addProperty("end_at", start + days * DAY);
        String uuid = call(renter, "POST", "/api/v1/listings/" + listingId + "/quotations", wrap("quotation", quotation))
                .getAsJsonObject("data").getAsJsonObject("quotation").get("uuid").getAsString();
        JsonObject booking = new JsonObject();
        booking.addProperty("quotation_uuid", uuid);
        booking.addProperty("agreed_to_rules", true);
        booking.addProperty("agreed_to_insurance_terms", true);
        call(renter, "POST", "/api/v1/listings/" + listingId + "/bookings", wrap("booking", booking));
        return store.table("bookings").keySet().stream().mapToLong(Long::longValue).max().getAsLong();
    }

    /** The owner's route: accepted. */
    public void accept(long booking) {
        call(owner, "POST", "/api/v1/bookings/" + booking + "/confirm", new JsonObject());
    }

    /** Accepted, surveyed and checked in with both signatures. */
    public void checkIn(long booking) {
        accept(booking);
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("renter_signature_url", "https://example-uploads.s3.example/sign/renter.png");
        checkIn.addProperty("owner_signature_url", "https://example-uploads.s3.example/sign/owner.png");
        call(owner, "POST", "/api/v1/bookings/" + booking + "/check_in", wrap("check_in", checkIn));
    }

    /** Checked in and out. */
    public void complete(long booking) {
        checkIn(booking);
        call(owner, "POST", "/api/v1/bookings/" + booking + "/check_out", new JsonObject());
    }

    /** The vehicle survey of the booking done (the survey screens are another job's). */
    public void surveyed(long booking) {
        store.get("bookings", booking).addProperty("survey_completed", true);
    }

    public String status(long booking) {
        return store.get("bookings", booking).get("status").getAsString();
    }

    /** The main screen as the owner, on the Bookings tab, once its list has loaded. */
    public static MainActivity_ openBookings() {
        MainActivity_ activity = openTab(R.id.tab_bookings);
        waitUntil("the bookings list", () -> {
            RecyclerView rows = activity.findViewById(R.id.recyclerView);
            View empty = activity.findViewById(R.id.emptyStateView);
            return rows != null && (rows.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        });
        pass(500);
        return activity;
    }

    /** The main screen as the owner, on the given tab. */
    public static MainActivity_ openTab(int tab) {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        BottomNavigationView bar = activity.findViewById(R.id.bottomBar);
        waitUntil("the bottom bar", () -> bar.getMenu().size() > 0);
        pass(1100);
        bar.setSelectedItemId(tab);
        pass(500);
        return activity;
    }

    /** The booking rows on screen. */
    public static RecyclerView rows(MainActivity_ activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Taps the row at the position and answers the screen it opens once shown. */
    public static Fragment openRow(MainActivity_ activity, int position, Class<? extends Fragment> screen) {
        RecyclerView rows = rows(activity);
        tap(rows.getLayoutManager().findViewByPosition(position));
        return top(activity, screen);
    }

    /** The newest screen of the type added to the activity, once its view is shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top(MainActivity_ activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName(), () -> {
            found[0] = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** Picks the listing in the toolbar's spinner, as a user does. */
    public static void pick(MainActivity_ activity, long listingId) {
        Spinner spinner = activity.findViewById(R.id.carSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Listing) spinner.getItemAtPosition(i)).getId() == listingId) spinner.setSelection(i);
        }
        pass(300);
    }

    /** The alert on screen (the newest shown), or null. */
    public static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    /** The texts of the alert on screen (title, message, buttons). */
    public static List<String> alertTexts() {
        return BackendTest.visibleTexts(alert().getWindow().getDecorView());
    }

    /** Taps a view past the app's one-second tap guards and lets the screen settle. */
    public static void tap(View view) {
        pass(1100);
        view.performClick();
        pass(500);
    }

    static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
