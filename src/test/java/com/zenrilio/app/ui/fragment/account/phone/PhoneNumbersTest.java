/*
 * Tests the phone-number screens reached from a renter's Edit Profile. openPhoneList opens the
 * profile and can first insert a verified number into the backend, so the list shows it. The tests
 * add a number, enter a wrong code and then the stored right one, and expect to return to the same
 * list showing that number. They also check that an empty number is refused with no row stored,
 * and that tapping a row's delete icon empties both the table and the list.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountScreens;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;

import org.junit.Test;

public class PhoneNumbersTest extends BackendTest {

    /**
     * Assigned by openPhoneList and read by each test's later screen lookups.
     */
    private MainActivity_ activity;

    private PhoneListFragment openPhoneList() {
        return openPhoneList(null);
    }

    /** Ada's phone list from her profile, after the server gets the given number (if any) on her account. */
    private PhoneListFragment openPhoneList(String verifiedNumber) {
        activity = AccountScreens.openAccount("renter");
        EditProfileFragment profile = AccountScreens.openEditProfile(activity);
        // The number is inserted after the profile opens but before the phone row is tapped, so
        // the list's first load includes it.
        if (verifiedNumber != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("user_id", AccountScreens.user(backend).get("id").getAsLong());
            phone.addProperty("phone_number", verifiedNumber);
            phone.addProperty("verified", true);
            backend.store.insert("phone_numbers", phone);
        }
        tap(profile, R.id.rlPhoneContainer);
        // Waits for the list screen, which the tap opens asynchronously.
        return await(activity, PhoneListFragment.class);
    }

    /**
     * Returns the first phone row; each test keeps at most one in the table.
     */
    private JsonObject storedPhone() {
        return backend.store.table("phone_numbers").values().iterator().next();
    }

    @Test
    public void addAndVerifyNumberWithTheCode() {
        PhoneListFragment list = openPhoneList();
        tap(list, R.id.btnAddPhone);
        AddPhoneFragment add = await(activity, AddPhoneFragment.class);
        // The country-code spinner fills asynchronously, and the request below needs it.
        waitUntil("country codes", () -> ((Spinner) view(add, R.id.spinnerCountryCode)).getAdapter() != null);

        type(add, R.id.etPhoneNumber, "7700900123");
        tap(add, R.id.btnRequestVerificationCode);
        PhoneVerificationFragment verification = await(activity, PhoneVerificationFragment.class);
        String number = storedPhone().get("phone_number").getAsString();
        // Checks only the ending, because the stored number carries the country-code prefix the
        // screen adds.
        assertTrue(number, number.endsWith("7700900123"));

        // The real code is read from the backend store in place of an SMS.
        String code = storedPhone().get("code").getAsString();
        // Types whichever of "1111" and "2222" differs from the real code, so this code is always
        // wrong; with a stored "1111" it types "2222".
        type(verification, R.id.etVerificationCode, code.equals("1111") ? "2222" : "1111");
        tap(verification, R.id.btnVerifyPhoneNumber);
        // The refusal text comes from the server and is shown as an alert.
        waitUntil("server message", () -> "The verification code is not correct".equals(alertMessage()));

        type(verification, R.id.etVerificationCode, code);
        tap(verification, R.id.btnVerifyPhoneNumber);
        waitUntil("verified", () -> storedPhone().get("verified").getAsBoolean());
        RecyclerView rows = view(list, R.id.recyclerView);
        // Both the verification and the add screens must close, and the list must rebind with the
        // one new row.
        waitUntil("back on the list with the number", () -> screen(activity, PhoneVerificationFragment.class) == null
                && screen(activity, AddPhoneFragment.class) == null && rows.getChildCount() == 1);
        // The same list fragment instance is back on screen, not a new copy.
        assertEquals(list, screen(activity, PhoneListFragment.class));
        String listed = ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvPhoneNumber)).getText().toString();
        assertTrue(listed, listed.endsWith("7700900123"));
    }

    @Test
    public void emptyNumberIsRefused() {
        PhoneListFragment list = openPhoneList();
        tap(list, R.id.btnAddPhone);
        AddPhoneFragment add = await(activity, AddPhoneFragment.class);

        // Tapped with the number field left empty.
        tap(add, R.id.btnRequestVerificationCode);

        assertEquals(activity.getString(R.string.invalid_number_prompt), alertMessage());
        // The refusal happens before any request, so no phone row is created.
        assertTrue(backend.store.table("phone_numbers").isEmpty());
    }

    @Test
    public void listedNumberIsDeleted() {
        PhoneListFragment list = openPhoneList("+447700900123");
        RecyclerView rows = view(list, R.id.recyclerView);
        waitUntil("listed number", () -> rows.getChildCount() == 1);
        assertEquals("+447700900123", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvPhoneNumber)).getText().toString());

        // The row's delete icon is clicked directly; no confirmation is answered before the checks
        // below.
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();


        waitUntil("deleted", () -> backend.store.table("phone_numbers").isEmpty());
        // The list rebinds empty only after the server delete, so it gets its own wait.
        waitUntil("empty list", () -> rows.getChildCount() == 0);
    }
}
