/*
 * Checks the business-details step of an owner's verifications checklist for a UK company. The
 * checklist is shown directly in OWNER mode with no-op callbacks. The test opens the details form,
 * sees an empty save refused, fills the form and saves. It then waits for the form to close and
 * the step's tick to appear, and reads the saved business from the backend user, including the
 * country as an alpha-2 code.
 */
package com.zenrilio.app.ui.fragment.account.businessdetails;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountSteps;
import com.zenrilio.app.ui.fragment.account.ProfileSteps;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;

/** The business-details step of a company owner's verifications checklist. */
public class BusinessDetailsTest extends BackendTest {

    @Test
    public void businessDetailsAreSavedAndTicked() {
        // The company-in-the-UK setup is what the country spinner's preselected "United Kingdom"
        // and the stored "GB" are checked against.
        MainActivity_ activity = AccountSteps.openAccountTab("owner", ProfileSteps.companyInTheUk());
        // In this (vendor) build an owner reaches the checklist only through gates whose prompt closes it (listings' +,
        // accepting a booking); Edit Profile hides its row for owners. Shown as Edit Profile opens it (kept open).
        VerificationsFragment checklist = ProfileSteps.show(activity, VerificationsFragment.newInstance(
                VerificationsFragment.Mode.OWNER, new VerificationsFragment.Callback() {
                    // Both callbacks do nothing; the test judges the checklist by its views, not
                    // by these outcomes.
                    @Override
                    public void onUserValidated() {
                    }

                    @Override
                    public void onUserNotValidated() {
                    }
                }, true));
        // The business row shows only once the user is loaded, so this waits rather than reading
        // the visibility at once.
        waitUntil("business row", () -> view(checklist, R.id.rlBusinessDetails).getVisibility() == View.VISIBLE);
        // The tick must be hidden before saving, or the later visible tick would prove nothing.
        assertEquals(View.GONE, view(checklist, R.id.ivTickBusinessDetails).getVisibility());
        tap(checklist, R.id.tvBusinessDetails);
        BusinessDetailsFragment details = await(activity, BusinessDetailsFragment.class);
        assertEquals("United Kingdom", ProfileSteps.selected(details, R.id.spinnerCountry));

        // An empty save is refused with the missing-name alert, and the form stays open.
        tap(details, R.id.btnSave);
        assertEquals(activity.getString(R.string.business_name_missing), alertMessage());

        type(details, R.id.etBusinessName, "Analytical Engines Ltd");
        type(details, R.id.etTaxID, "GB123456789");
        type(details, R.id.etAddressLine1, "1 Babbage Row");
        type(details, R.id.etCity, "London");
        type(details, R.id.etState, "Greater London");
        // The country is left at its preselected value, so the saved address should carry "GB".
        tap(details, R.id.btnSave);

        // Both conditions are needed: the details form closed, and the checklist refreshed its
        // tick after the save.
        waitUntil("back on the checklist", () -> screen(activity, BusinessDetailsFragment.class) == null
                && view(checklist, R.id.ivTickBusinessDetails).getVisibility() == View.VISIBLE);
        JsonObject business = user(backend).getAsJsonObject("business_details");
        assertEquals("Analytical Engines Ltd", business.get("name").getAsString());
        assertEquals("GB", business.getAsJsonObject("address").getAsJsonObject("country").get("alpha2").getAsString());
    }
}
