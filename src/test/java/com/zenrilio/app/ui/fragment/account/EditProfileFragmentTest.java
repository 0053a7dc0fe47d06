/*
 * Drives the account screens of a signed-in renter against the in-process backend: editing names
 * and photo on the profile screen, and changing the password on the form reached from it. Each
 * test opens the screens through AccountScreens helpers, types into fields, taps, then checks both
 * the alert the app shows and what the backend stored or the session token kept in preferences.
 * Network answers arrive on other threads, so results are polled with waitUntil rather than read
 * at once.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.openAccount;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;

public class EditProfileFragmentTest extends BackendTest {

    private MainActivity_ activity;

    /**
     * Keeps the activity in the field because the password form and alerts are found through it
     * after the profile screen is left.
     */
    private EditProfileFragment openEditProfile() {
        activity = openAccount("renter");
        return AccountScreens.openEditProfile(activity);
    }

    /** Opens the password form and fills in its three fields. */
    private UpdatePasswordFragment openPasswordForm(String current, String newPassword, String confirmation) {
        // Tapping the password row pushes a new fragment; await blocks until that
        // UpdatePasswordFragment is on screen.
        tap(openEditProfile(), R.id.rlPasswordContainer);
        UpdatePasswordFragment password = await(activity, UpdatePasswordFragment.class);
        type(password, R.id.etCurrentPassword, current);
        type(password, R.id.etNewPassword, newPassword);
        type(password, R.id.etConfirmNewPassword, confirmation);
        return password;
    }

    @Test
    public void namesAndPhotoAreSaved() {
        EditProfileFragment profile = openEditProfile();
        assertEquals("ada@example.com", text(profile, R.id.etEmail));

        tap(profile, R.id.ivAvatar);
        AccountScreens.pickPhoto(activity);
        // The surrounding spaces are typed on purpose: the backend is expected to end up with the
        // trimmed "Augusta".
        type(profile, R.id.etFirstName, " Augusta ");
        type(profile, R.id.etLastName, "King");
        tap(profile, R.id.tvSave);

        // Polls the backend's stored user until the save has landed, since the request is answered
        // asynchronously.
        waitUntil("saved profile", () -> "Augusta".equals(user(backend).get("first_name").getAsString()));
        assertEquals("King", user(backend).get("last_name").getAsString());
        String imageUrl = user(backend).getAsJsonObject("images").get("large_url").getAsString();
        // The image URL must end with one of the keys the backend holds in its object store, which
        // shows the picked photo was uploaded and linked.
        assertTrue(imageUrl, backend.store.objects.keySet().stream().anyMatch(imageUrl::endsWith));
        // Saving leaves the profile screen once the backend has answered, so the test waits until
        // it is no longer found.
        waitUntil("back on the menu", () -> screen(activity, EditProfileFragment.class) == null);
    }

    @Test
    public void blankNameIsRefused() {
        EditProfileFragment profile = openEditProfile();

        type(profile, R.id.etLastName, "  ");
        tap(profile, R.id.tvSave);

        // Only spaces in the last name are refused on the screen with an alert, before any
        // request.
        assertEquals(activity.getString(R.string.last_name_cant_be_blank), alertMessage());
        // The stored last name is still the one the account was created with, so nothing reached
        // the backend.
        assertEquals("Lovelace", user(backend).get("last_name").getAsString());
    }

    @Test
    public void changePassword() {
        // The confirmation differs from the new password, so the first attempt must fail on the
        // screen.
        UpdatePasswordFragment password = openPasswordForm("secret1", "secret2", "secret3");
        tap(password, R.id.tvUpdate);
        // A mismatch is caught locally and answered at once, without waiting for the network.
        assertEquals(activity.getString(R.string.passwords_dont_match), alertMessage());

        // Correcting only the confirmation makes the three fields consistent for the second
        // attempt.
        type(password, R.id.etConfirmNewPassword, "secret2");
        String oldToken = FLESharedPreferences.getInstance().getToken(activity);
        tap(password, R.id.tvUpdate);
        String mismatch = activity.getString(R.string.passwords_dont_match);
        // The old mismatch alert is still the latest one, so the wait ends only when a different
        // alert appears.
        waitUntil("password changed", () -> alertMessage() != null && !mismatch.equals(alertMessage()));
        assertEquals("Your password has been updated", alertMessage());
        // The session goes on with the new token the server gave.
        assertNotEquals(oldToken, FLESharedPreferences.getInstance().getToken(activity));
    }

    @Test
    public void passwordChangeAnsweredAfterTheScreenIsGoneKeepsTheNewToken() {
        // The form is filled correctly so the request goes out and the backend answers with a new
        // token.
        UpdatePasswordFragment password = openPasswordForm("secret1", "secret2", "secret2");
        String oldToken = FLESharedPreferences.getInstance().getToken(activity);

        // The device is turned before the answer comes: the screen is rebuilt without the password form.
        view(password, R.id.tvUpdate).performClick();
        // Recreating the activity removes the password form before the answer arrives.
        activity.recreate();
        // The new token must still be saved even though the screen that asked for it is gone.
        waitUntil("the new token", () -> !oldToken.equals(FLESharedPreferences.getInstance().getToken(activity)));
        // Confirms the answer came back to a detached fragment, the case this test is about.
        assertFalse(password.isAdded());
    }

    @Test
    public void wrongCurrentPasswordShowsServerMessage() {
        UpdatePasswordFragment password = openPasswordForm("wrong", "secret2", "secret2");
        tap(password, R.id.tvUpdate);

        // The backend's own message for a wrong current password is shown as the alert text.
        waitUntil("server message", () -> "Your current password is incorrect".equals(alertMessage()));
    }
}
