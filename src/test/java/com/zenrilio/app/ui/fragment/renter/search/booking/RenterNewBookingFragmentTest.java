/*
 * These tests cover the renter's booking request screen. open builds a BookingScenario on the
 * backend, starts the app and pushes RenterNewBookingFragment for a 3-day window. Helpers then
 * click through the vehicle rules and insurance terms screens, wait for the quoted price and
 * confirm the request. open sets the scenario, activity and screen fields that every helper reads,
 * so each test calls it first. The tests check whether the request button is enabled, the price
 * and quotation error texts, and the bookings and quotations rows the backend stores.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.DAY;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.answerAlert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.shown;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingScenario;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.ui.fragment.renter.search.VehicleRulesFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowToast;

/** Requesting a booking, the vehicle rules, the insurance terms and the price breakdown. */
public class RenterNewBookingFragmentTest extends BackendTest {

    private BookingScenario scenario;
    private MainActivity_ activity;
    /**
     * Root view of the request fragment, and every view lookup in the helpers starts from it.
     */
    private View screen;

    /** Opens the request screen for a 3-day rental starting in 3 days, as the detail screen does once verified. */
    private void open(boolean onDemand) {
        scenario = BookingScenario.create(backend, onDemand);
        activity = BookingScenario.startApp();
        // The time in seconds is floored to a multiple of DAY and moved on by 3 DAY. For example,
        // with a DAY of 100 and a clock at 250 s, start is (2 + 3) × 100 = 500.
        long start = (System.currentTimeMillis() / 1000 / DAY + 3) * DAY;
        Search search = new Search();
        search.setStartAt(start);
        // The window spans 3 DAY, which gives the "3 days" and "3 nights" that the price and
        // breakdown assertions expect.
        search.setEndAt(start + 3 * DAY);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer,
                RenterNewBookingFragment.newInstance(scenario.listing(), new ListingSearchRequest(search)), true);
        screen = shown(activity, R.id.mainContainer, RenterNewBookingFragment.class).getView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Every helper click is followed by pass(300), so the next lookup sees the screen that the
        // click opened.
        pass(300);
    }

    private void agreeToRules() {
        click(screen, R.id.rlAgreeToRules);
        View rules = shown(activity, R.id.mainContainer, VehicleRulesFragment.class).getView();
        // The rules screen must show the scenario listing's rules text before they are agreed.
        assertEquals("No smoking in the car", text(rules, R.id.etRules));
        click(rules, R.id.btnAgree);
    }

    private void answerInsuranceTerms(boolean agree) {
        click(screen, R.id.rlAgreeToInsuranceRules);
        View terms = shown(activity, R.id.mainContainer, InsuranceTermsFragment.class).getView();
        assertEquals("The renter is insured for the rental period under the provider's terms.", text(terms, R.id.tvTerms));
        click(terms, agree ? R.id.btnAgree : R.id.btnCancel);
        // Whichever answer is given, the request fragment must be back in the main container
        // afterwards.
        shown(activity, R.id.mainContainer, RenterNewBookingFragment.class);
    }

    private void waitForPrice(String price) {
        // A price counts only when it is visible and matches, because a quotation error makes
        // tvPrice INVISIBLE.
        waitUntil("the price " + price, () -> screen.findViewById(R.id.tvPrice).getVisibility() == View.VISIBLE
                && price.equals(text(screen, R.id.tvPrice)));
    }

    private boolean requestEnabled() {
        return screen.findViewById(R.id.btnRequest).isEnabled();
    }

    private void confirmRequest() {
        pass(1100);
        click(screen, R.id.btnRequest);
        // The confirmation alert is answered positive, and the wait then needs exactly one
        // bookings row.
        answerAlert(activity.getString(R.string.confirm_booking_request_message), DialogInterface.BUTTON_POSITIVE);
        waitUntil("the booking", () -> backend.store.table("bookings").size() == 1);
    }

    @Test
    public void requestsBookingWithHostMessageAndOpensBookings() {
        open(false);
        agreeToRules();
        answerInsuranceTerms(true);
        // 3 days x £40 + insurance £18 + service fee £12
        waitForPrice("£150.00");
        assertTrue(requestEnabled());

        click(screen, R.id.tvAddMessageButton);
        View message = shown(activity, R.id.mainContainer, MessageFullScreenFragment.class).getView();
        ((EditText) message.findViewById(R.id.etField)).setText("I will pick it up at nine");
        click(message, R.id.tvSave);
        // Once a message is saved, the add-message button reads edit.
        assertEquals(activity.getString(R.string.edit), text(screen, R.id.tvAddMessageButton));

        confirmRequest();
        JsonObject booking = backend.store.table("bookings").values().iterator().next();
        assertEquals("pending", booking.get("status").getAsString());
        assertEquals("I will pick it up at nine", booking.get("host_message").getAsString());
        // The booking links to its quotation by quotation_uuid, and a total of 15000 matches
        // £150.00 in pence.
        assertEquals(15000, backend.store.where("quotations", q -> q.get("uuid").equals(booking.get("quotation_uuid"))).get(0).get("total").getAsLong());
        // A successful request switches the bottom bar to the bookings tab and shows the requested
        // toast.
        waitUntil("the bookings tab", () -> ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).getSelectedItemId() == R.id.tab_bookings);
        assertEquals(activity.getString(R.string.booking_requested_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestNeedsRulesAndInsuranceTermsAgreed() {
        open(false);
        // Only the insurance terms are agreed here, so a price shows but the request stays
        // disabled.
        answerInsuranceTerms(true);
        waitForPrice("£150.00");
        assertFalse("rules not agreed", requestEnabled());

        agreeToRules();
        waitForPrice("£150.00");
        assertTrue(requestEnabled());

        // Declining the terms after agreeing disables the request again, and no booking is stored.
        answerInsuranceTerms(false);
        waitForPrice("£150.00");
        assertFalse("insurance terms declined", requestEnabled());
        assertEquals(0, backend.store.table("bookings").size());
    }

    @Test
    public void drivingHistoryOutsideTheInsurersRangeGetsNoPrice() {
        open(false);
        agreeToRules();
        answerInsuranceTerms(true);
        waitForPrice("£150.00");
        RecyclerView criteria = screen.findViewById(R.id.rvInsuranceCriteria);
        // "Years holding a full driving licence" starts at 3; the insurer needs at least 1.
        View licenceYears = criteria.getChildAt(0);
        assertEquals("Years holding a full driving licence", text(licenceYears, R.id.tvCriteriaName));
        // Three minus clicks take the value from 3 to 0, which is below the insurer's minimum of
        // 1.
        for (int i = 0; i < 3; i++) licenceYears.findViewById(R.id.tvMinus).performClick();
        pass(100);

        assertEquals("0", text(licenceYears, R.id.tvValue));
        // Out of range, the screen shows quotation_not_available, hides the price and disables the
        // request.
        assertEquals(activity.getString(R.string.quotation_not_available), text(screen, R.id.tvQuotationError));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvPrice).getVisibility());
        assertFalse(requestEnabled());

        // One plus click brings the value to 1, the minimum, so the quote and the enabled request
        // return.
        licenceYears.findViewById(R.id.tvPlus).performClick();
        waitForPrice("£150.00");
        assertTrue(requestEnabled());
    }

    @Test
    public void priceBreakdownListsTheQuotedItems() {
        open(false);
        answerInsuranceTerms(true);
        waitForPrice("£150.00");

        click(screen, R.id.tvPriceBreakdownLabel);
        View breakdown = shown(activity, R.id.mainContainer, PriceBreakdownFragment.class).getView();
        pass(100);
        // The header uses a bullet operator (U+2219) between the night count and the make and
        // model.
        assertTrue(text(breakdown, R.id.tvNightsMakeModel).startsWith("3 nights \u2219 Ford Fiesta "));
        List<String> texts = visibleTexts(breakdown);
        // The total is the screen's last line (the rows have price views of the same id).
        assertEquals("£150.00", texts.get(texts.size() - 1));
        // Joining the rows with "|" puts each label next to its price, for example
        // "Insurance|£18.00", and the multiplication sign is U+00D7.
        String rows = String.join("|", visibleTexts(breakdown.findViewById(R.id.rvBreakdown)));
        assertTrue(rows, rows.contains("3 days \u00d7 £40.00") && rows.contains("Insurance|£18.00") && rows.contains("Service fee|£12.00"));
    }

    @Test
    public void discountCodeRepricesAndCanBeCleared() {
        open(false);
        answerInsuranceTerms(true);
        waitForPrice("£150.00");

        click(screen, R.id.rlDiscountCode);
        View discount = shown(activity, R.id.fullScreenContainer, DiscountCodeFragment.class).getView();
        ((EditText) discount.findViewById(R.id.etDiscountCode)).setText("NOPE");
        click(discount, R.id.btnApplyCode);
        // An unknown code raises an alert that names the code, and it must be dismissed before
        // retrying.
        answerAlert("The discount code NOPE is not valid", DialogInterface.BUTTON_POSITIVE);

        ((EditText) discount.findViewById(R.id.etDiscountCode)).setText("WELCOME10");
        click(discount, R.id.btnApplyCode);
        // 10% off the £120 rental, and the service fee on what is left
        waitForPrice("£136.80");
        assertEquals("WELCOME10", text(screen, R.id.tvDiscountCode));

        pass(1100);
        click(screen, R.id.ivClearDiscount);
        waitForPrice("£150.00");
        // Clearing the code restores the undiscounted £150 and resets the label to add.
        assertEquals(activity.getString(R.string.add), text(screen, R.id.tvDiscountCode));
    }

    @Test
    public void onDemandDeliveryNeedsTimesAndPlaces() {
        open(true);
        agreeToRules();
        answerInsuranceTerms(true);
        waitForPrice("£150.00");

        click(screen, R.id.switchOnDemand);
        // Switching on-demand delivery on without times and places shows the fill-all-fields error
        // and disables the request.
        assertEquals(activity.getString(R.string.error_fill_all_fields), text(screen, R.id.tvQuotationError));
        assertFalse(requestEnabled());

        pickTime(R.id.llPickUpTime, "pick_up", 10);
        pickTime(R.id.llDropOffTime, "drop_off", 17);
        assertEquals("10:00", text(screen, R.id.tvPickUpTime));
        assertEquals("17:00", text(screen, R.id.tvDropOffTime));
        pickPlace(R.id.llPickUpLocation, R.id.tvPickUpLocation);
        pickPlace(R.id.llDropOffLocation, R.id.tvDropOffLocation);

        // £150 plus £15 for delivery and £15 for collection
        waitForPrice("£180.00");
        assertTrue(requestEnabled());
        confirmRequest();
        JsonObject details = backend.store.table("bookings").values().iterator().next().getAsJsonObject("on_demand_details");
        // Times are stored as seconds after midnight, so 10:00 is 10 × 3600 = 36000 and 17:00 is
        // 61200.
        assertEquals(10 * 3600, details.get("pick_up_time").getAsLong());
        assertEquals(17 * 3600, details.get("drop_off_time").getAsLong());
    }

    private void pickTime(int row, String tag, int hour) {
        click(screen, row);
        // The time dialog is found by its tag, pick_up or drop_off, and turnTo sets the hour and
        // returns the dialog's save button.
        Button save = turnTo((TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag), hour);
        assertEquals(activity.getString(R.string.save), save.getText().toString());
        save.performClick();
        pass(300);
    }

    private void pickPlace(int row, int label) {
        click(screen, row);
        OwnerAddVehicleLocationFragment picker = shown(activity, R.id.mainContainer, OwnerAddVehicleLocationFragment.class);
        pass(1100);
        // The map opens on the configured default place (central London), within the 10-mile delivery range.
        click(picker.getView(), R.id.tvToolbarRightButton);
        // After the toolbar button is confirmed, the row's label shows the chosen place's name.
        waitUntil("the place name", () -> "London".equals(((TextView) screen.findViewById(label)).getText().toString()));
    }
}
