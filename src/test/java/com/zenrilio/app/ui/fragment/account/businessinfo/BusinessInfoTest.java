/*
 * Tests the Edit Profile path for a company owner's business info and the account-type screen. In
 * the first test the info form refuses Enter until it has an address. The address sub-screen
 * refuses an empty form and, once filled, writes its first line back into the info form without
 * saving anything to the backend. Only Enter on the info form stores the business, with the
 * address country from the sub-screen. The second test shows the account-type screen directly,
 * checks that Enter without a choice is refused, then saves "company" and records which listener
 * call fired.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountScreens;
import com.zenrilio.app.ui.fragment.account.AccountSteps;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.ProfileSteps;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A company owner's business details from Edit Profile, and the account-type step nothing opens. */
public class BusinessInfoTest extends BackendTest {

    @Test
    public void businessInfoWithItsAddressIsSaved() {
        MainActivity_ activity = AccountSteps.openAccountTab("owner", ProfileSteps.companyInTheUk());
        EditProfileFragment profile = AccountScreens.openEditProfile(activity);
        waitUntil("business row", () -> AccountScreens.view(profile, R.id.rlBusinessContainer).getVisibility() == View.VISIBLE);
        tap(profile, R.id.rlBusinessContainer);
        SetUserBusinessInfoFragment info = await(activity, SetUserBusinessInfoFragment.class);

        // Without an address Enter does nothing.
        type(info, R.id.etBusinessName, "Analytical Engines Ltd");
        type(info, R.id.etTaxID, "GB123456789");
        tap(info, R.id.btnEnter);
        // Still on screen after Enter proves the step refused to go on without an address.
        assertNotNull(screen(activity, SetUserBusinessInfoFragment.class));

        tap(info, R.id.etAddress);
        SetBusinessAddressFragment address = await(activity, SetBusinessAddressFragment.class);
        tap(address, R.id.btnEnter);
        // The address form must stay open when Enter is tapped with every field empty.
        assertNotNull("an empty address is not taken", screen(activity, SetBusinessAddressFragment.class));
        type(address, R.id.etAddressLine1, "1 Babbage Row");
        type(address, R.id.etCity, "Dublin");
        type(address, R.id.etState, "Leinster");
        // Ireland differs from the company's UK setup, so the stored "IE" below proves the address
        // step's country is the one saved.
        ProfileSteps.select(address, R.id.spinner, "Ireland");
        tap(address, R.id.btnEnter);
        waitUntil("address step closed", () -> screen(activity, SetBusinessAddressFragment.class) == null);
        // The address step writes only its first line back into the info form's address field.
        assertEquals("1 Babbage Row", text(info, R.id.etAddress));
        // Nothing reaches the backend until Enter on the info form; closing the address step does
        // not save.
        assertTrue(user(backend).get("business_details").isJsonNull());

        tap(info, R.id.btnEnter);
        // The save is asynchronous, so this polls until business_details is no longer JSON null.
        waitUntil("business saved", () -> !user(backend).get("business_details").isJsonNull());
        JsonObject business = user(backend).getAsJsonObject("business_details");
        assertEquals("Analytical Engines Ltd", business.get("name").getAsString());
        assertEquals("GB123456789", business.get("tax_id").getAsString());
        assertEquals("IE", business.getAsJsonObject("address").getAsJsonObject("country").get("alpha2").getAsString());
        // After saving, the info step closes and the profile's business field shows the account
        // type "company".
        waitUntil("back on the profile", () -> screen(activity, SetUserBusinessInfoFragment.class) == null
                && "company".equals(text(profile, R.id.etBusiness)));
    }

    @Test
    public void accountTypeScreenSavesTheChoice() {
        // Nothing in the app opens SetUserAccountTypeFragment (BusinessInfoManager's step is never called):
        // shown through its newInstance.
        MainActivity_ activity = AccountScreens.openAccount("owner");
        // Records which listener method fired and in what order.
        List<String> told = new ArrayList<>();
        SetUserAccountTypeFragment accountType = ProfileSteps.show(activity, SetUserAccountTypeFragment.newInstance(
                new SetUserAccountTypeFragment.Listener() {
                    @Override
                    public void onChooseAccountTypeIndividual() {
                        told.add("individual");
                    }

                    @Override
                    public void onChooseAccountTypeBusiness() {
                        told.add("business");
                    }
                }));

        tap(accountType, R.id.btnEnter);
        // Enter with no choice shows the prompt and stores nothing, as the null account_type
        // confirms.
        assertEquals(activity.getString(R.string.acc_type_prompt), alertMessage());
        assertTrue(user(backend).get("account_type").isJsonNull());

        ProfileSteps.select(accountType, R.id.spinner, "Company");
        tap(accountType, R.id.btnEnter);

        waitUntil("screen closed", () -> screen(activity, SetUserAccountTypeFragment.class) == null);
        assertEquals("company", user(backend).get("account_type").getAsString());
        // Exactly one call, to the business callback, and none to the individual one.
        assertEquals(List.of("business"), told);
    }
}
