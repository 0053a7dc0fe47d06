/*
 * Checks the verifications checklist, reached from Edit Profile, for a renter whose phone is
 * verified in the backend and whose email is not. One test opens each row's step in turn and
 * returns to the checklist. The same test checks that the licence row instead shows a prompt and
 * opens nothing while no profile photo exists. Two tests cover the email step: a changed address
 * receives a verification mail, gets a confirming alert and is copied into the Edit Profile field,
 * while a malformed address gets the invalid-email alert and no mail is sent.
 */
package com.zenrilio.app.ui.fragment.account.verifications;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountScreens;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.AddPhoneFragment;
import com.zenrilio.app.ui.fragment.account.userdetails.UserDetailsFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;

public class VerificationsTest extends BackendTest {

    /**
     * Set by openChecklist and read by the tests and by assertRowOpens, so openChecklist must run
     * first in each test.
     */
    private MainActivity_ activity;

    /**
     * Inserts a verified phone row, keyed to the signed-in user's id, into the backend store
     * before the checklist opens, so the checklist's first fetch already sees it. Seeing the phone
     * tick while the email tick stays hidden confirms which data arrived.
     */
    private VerificationsFragment openChecklist() {
        activity = AccountScreens.openAccount("renter");
        JsonObject phone = new JsonObject();
        phone.addProperty("user_id", AccountScreens.user(backend).get("id").getAsLong());
        phone.addProperty("phone_number", "+447700900123");
        phone.addProperty("verified", true);
        backend.store.insert("phone_numbers", phone);
        tap(AccountScreens.openEditProfile(activity), R.id.rlVerifications);
        VerificationsFragment checklist = await(activity, VerificationsFragment.class);
        // Ada's phone is verified, her email not yet: the ticks show once her details arrive.
        waitUntil("checklist", () -> view(checklist, R.id.ivTickPhone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(checklist, R.id.ivTickEmail).getVisibility());
        return checklist;
    }

    @Test
    public void eachRowOpensItsStep() {
        VerificationsFragment checklist = openChecklist();

        assertRowOpens(checklist, R.id.tvUserDetails, UserDetailsFragment.class);
        assertRowOpens(checklist, R.id.tvEmail, SetEmailFragment.class);
        assertRowOpens(checklist, R.id.tvPhone, AddPhoneFragment.class);

        // The licence waits for a profile photo, which Ada hasn't given yet.
        tap(checklist, R.id.tvDriversLicence);
        assertEquals(activity.getString(R.string.user_details_missing_prompt), alertMessage());
        // A null lookup shows the licence step was never pushed.
        assertEquals(null, screen(activity, SetDriveLicenceTypeFragment.class));
    }

    @Test
    public void verificationEmailGoesToTheChangedAddress() {
        VerificationsFragment checklist = openChecklist();
        tap(checklist, R.id.tvEmail);
        SetEmailFragment email = await(activity, SetEmailFragment.class);
        // The field starts with the account's current address, and typing below replaces it.
        assertEquals("ada@example.com", text(email, R.id.etEmail));

        type(email, R.id.etEmail, "ada.king@example.com");
        tap(email, R.id.btnSendVerification);

        // The mail goes out asynchronously, so the test waits for the sent-mail table to fill
        // before reading it.
        waitUntil("email sent", () -> !backend.store.table("sent_emails").isEmpty());
        // A single mail is expected, so the table's first value is the one checked.
        JsonObject mail = backend.store.table("sent_emails").values().iterator().next();
        assertEquals("ada.king@example.com", mail.get("to").getAsString());
        // The expected text is built from the same string resource, filled with the new address,
        // so it must match exactly.
        waitUntil("confirmation", () -> activity.getString(R.string.email_verification_sent, "ada.king@example.com").equals(alertMessage()));
        EditProfileFragment profile = screen(activity, EditProfileFragment.class);
        // The Edit Profile screen left under the steps is found once, then polled until its email
        // field shows the new address.
        waitUntil("profile refreshed", () -> "ada.king@example.com".equals(text(profile, R.id.etEmail)));
    }

    @Test
    public void invalidEmailIsRefused() {
        VerificationsFragment checklist = openChecklist();
        tap(checklist, R.id.tvEmail);
        SetEmailFragment email = await(activity, SetEmailFragment.class);

        type(email, R.id.etEmail, "ada@");
        tap(email, R.id.btnSendVerification);

        // The alert is read right after the tap with no wait. The empty sent-mail table shows that
        // no mail went out.
        assertEquals(activity.getString(R.string.email_invalid), alertMessage());
        assertTrue(backend.store.table("sent_emails").isEmpty());
    }

    /**
     * Taps the row, waits for the given step screen, pops it straight off the back stack, and
     * waits until no screen of that class is found. This way the next row is tapped on the
     * checklist again.
     */
    private void assertRowOpens(VerificationsFragment checklist, int row, Class<? extends Fragment> step) {
        tap(checklist, row);
        await(activity, step);
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil("back on the checklist", () -> screen(activity, step) == null);
    }
}
