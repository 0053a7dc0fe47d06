/*
 * Drives the discount code screen inside the main activity under Robolectric, against the backend
 * that BackendTest provides, once as a renter pricing a quotation and once as an owner changing a
 * pending booking. Each test builds its data through the API, opens the screen with open, types a
 * code into etDiscountCode and taps the apply button. The listener it set records into applied,
 * and waitUntil polls until the expected number of entries has arrived. The renter path goes
 * through renterScreen, which also sets the activity field that the first test's closing check
 * reads.
 */
package com.zenrilio.app.ui.fragment.others;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.answerAlert;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.api;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.createListing;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.pass;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The discount code screen as the renter's booking request and the owner's booking summary open it: in the full-screen
 * container, with their listener.
 */
public class DiscountCodeTest extends BackendTest {

    /**
     * Seconds in a day, because quotation times here are Unix seconds and not milliseconds.
     */
    private static final long DAY = 86400L;
    /**
     * One day after the moment the class is initialised, in seconds, so the three-day rental lies
     * in the future; a clock of 1,700,000,000,000 ms gives 1,700,086,400.
     */
    private static final long START = System.currentTimeMillis() / 1000 + DAY;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds what the listeners pass on, in arrival order: the renter listener adds the quote and
     * then the code, while the owner listener adds only the quotation, so the tests wait for a
     * size of 2 or 1.
     */
    private final List<Object> applied = new ArrayList<>();
    private MainActivity_ activity;

    @Test
    public void renterGetsAQuotationPricedWithTheCode() {
        DiscountCodeFragment screen = renterScreen();

        // The input is padded and in lower case: the code handed to the listener comes back
        // trimmed with its case kept, while the price item names it in upper case.
        screen.etDiscountCode.setText(" welcome10 ");
        tap(screen.getView().findViewById(R.id.btnApplyCode));

        waitUntil("the new price", () -> applied.size() == 2);
        assertEquals("welcome10", applied.get(1));
        // Index 0 is the quote that the renter listener added first, and its price items must
        // include the discount line.
        assertTrue(names(((com.zenrilio.app.model.booking.PricingQuote) applied.get(0)).getQuotation()).contains("Discount WELCOME10 (10%)"));
        pass();
        // Once the listener has fired, the discount screen is gone from the activity.
        assertNull(screen(activity, DiscountCodeFragment.class));
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        DiscountCodeFragment screen = renterScreen();

        // Tapping apply with the field empty only raises an alert.
        tap(screen.getView().findViewById(R.id.btnApplyCode));
        assertTrue(answerAlert().contains(app.getString(R.string.please_enter_a_discount_code)));

        screen.etDiscountCode.setText("NOPE");
        tap(screen.getView().findViewById(R.id.btnApplyCode));
        assertTrue(answerAlert().contains("The discount code NOPE is not valid"));
        // Neither refused code reached the listener, and the screen stays open.
        assertTrue(applied.isEmpty());
        assertTrue(screen.isAdded());
    }

    @Test
    public void ownerAppliesAVendorDiscountToAPendingBooking() {
        MainScreen.signedIn("owner");
        String owner = FLESharedPreferences.getInstance().getToken(app);
        long listingId = createListing(owner);
        String renter = signUpAndSignIn("Rita", "Renter", "rita@example.com", "secret1");
        JsonObject quotation = api(renter, "POST", "/api/v1/listings/" + listingId + "/quotations", quotationJson())
                .getAsJsonObject().getAsJsonObject("quotation");
        api(renter, "POST", "/api/v1/listings/" + listingId + "/bookings", "{\"booking\":{\"quotation_uuid\":\""
                + quotation.get("uuid").getAsString() + "\",\"agreed_to_rules\":true,\"agreed_to_insurance_terms\":true}}");
        // Saves the owner's token again after the renter's sign-in, so the activity started below
        // acts as the owner.
        FLESharedPreferences.getInstance().saveToken(app, owner);
        // The booking is fetched as the owner and mapped to the app's Booking model, which is what
        // the owner's form of newInstanceQuotation takes.
        JsonObject bookingJson = api(owner, "GET", "/api/v1/bookings/1", null).getAsJsonObject().getAsJsonObject("booking");
        Booking booking = new Gson().fromJson(bookingJson, Booking.class);
        MainActivity_ activity = MainScreen.start();
        DiscountCodeFragment screen = DiscountCodeFragment.newInstanceQuotation(booking);
        // The owner listener records only the quotation from the returned data, so one entry is
        // expected.
        screen.setOwnerListener(data -> applied.add(data.getPricingQuote().getQuotation()));
        open(activity, screen);

        screen.etDiscountCode.setText("SUMMER20");
        tap(screen.getView().findViewById(R.id.btnApplyCode));

        waitUntil("the discounted price", () -> applied.size() == 1);
        assertTrue(names((Quotation) applied.get(0)).contains("Discount SUMMER20 (20%)"));
        // The backend stored the code, exactly as typed, on the booking itself.
        assertEquals("SUMMER20", backend.store.get("bookings", 1).get("vendor_discount_slug").getAsString());
    }

    /** A renter (Ada) about to request a three-day rental of Olga's car opens the discount screen. */
    private DiscountCodeFragment renterScreen() {
        // The listing belongs to another user, Olga, and MainScreen.signedIn("renter") then
        // switches the app to the renter before the activity starts.
        String owner = signUpAndSignIn("Olga", "Owner", "olga@example.com", "secret1");
        long listingId = createListing(owner);
        MainScreen.signedIn("renter");
        activity = MainScreen.start();
        GetQuotation quotation = new GetQuotation();
        quotation.setStartAt(START);
        // The rental lasts three days, so it ends at START plus 259,200 seconds.
        quotation.setEndAt(START + 3 * DAY);
        DiscountCodeFragment screen = DiscountCodeFragment.newInstanceQuotation(quotation, listingId);
        // Records the quote and then the code, which is the order the assertions index them in.
        screen.setListener((quote, code) -> {
            applied.add(quote);
            applied.add(code);
        });
        open(activity, screen);
        return screen;
    }

    /**
     * The pass calls let pending work settle: the first before the fragment is added, the second
     * so its view exists before the test reaches into it.
     */
    private static void open(MainActivity_ activity, DiscountCodeFragment screen) {
        pass();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.fullScreenContainer, screen, true);
        pass();
    }

    private static String quotationJson() {
        // Builds the same span as renterScreen's quotation, as the JSON body that the quotations
        // endpoint takes; a START of 1,700,086,400 gives an end_at of 1,700,345,600.
        return "{\"quotation\":{\"start_at\":" + START + ",\"end_at\":" + (START + 3 * DAY) + "}}";
    }

    /**
     * Collects the item names in the quotation's order, for the contains checks.
     */
    private static List<String> names(Quotation quotation) {
        List<String> names = new ArrayList<>();
        for (PriceItem item : quotation.getPriceItems()) names.add(item.getName());
        return names;
    }
}
