/*
 * Checks each single-field profile editor against the backend replacement: about me, gender, birth
 * date, country, address and profile image. Most tests open Edit Profile through
 * `openEditProfile`, tap a row, wait for the editor with `await`, fill it with `type` or `select`,
 * and save. They then check the stored user from `user(backend)` and what Edit Profile shows. Two
 * screens with no way in from the app are pushed directly with `ProfileSteps.show`. The country
 * and address tests also reopen their editor after `ProfileSteps.settled` to check the saved value
 * comes back preselected.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static com.zenrilio.app.ui.fragment.account.ProfileSteps.select;
import static com.zenrilio.app.ui.fragment.account.ProfileSteps.selected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

/** The profile's single-field editors, each opened from Ada's Edit Profile (renter mode). */
public class ProfileDetailsTest extends BackendTest {

    /**
     * Set by each test before use and read inside `waitUntil` lambdas; a field rather than a local
     * so `openEditProfile` can hand it back.
     */
    private MainActivity_ activity;

    /**
     * Signs in as a renter, opens the account tab and Edit Profile, and keeps the activity for the
     * later screen lookups.
     */
    private EditProfileFragment openEditProfile() {
        activity = AccountScreens.openAccount("renter");
        return AccountScreens.openEditProfile(activity);
    }

    @Test
    public void aboutMeIsSavedAndShownInTheEditor() {
        EditProfileFragment profile = openEditProfile();
        tap(profile, R.id.etEditAboutMe);
        MessageFullScreenFragment editor = await(activity, MessageFullScreenFragment.class);
        // The generic full-screen message editor is reused here, and its toolbar title tells which
        // field it edits.
        assertEquals(activity.getString(R.string.about_me), text(editor, R.id.tvTitleToolbar));

        type(editor, R.id.etField, "I design engines.");
        tap(editor, R.id.tvSave);

        // The check needs both the key and a non-null value, since `getAsString` on a missing or
        // JSON-null description would fail.
        waitUntil("about me saved", () -> user(backend).has("description") && !user(backend).get("description").isJsonNull());
        assertEquals("I design engines.", user(backend).get("description").getAsString());
        // As the code means it (its comments): the save leaves Edit Profile, as the profile's own Save does.
        waitUntil("back on the menu", () -> screen(activity, EditProfileFragment.class) == null);

        // Edit Profile closed after the save, so it has to be opened again to see the editor
        // prefilled.
        tap(AccountScreens.openEditProfile(activity), R.id.etEditAboutMe);
        assertEquals("I design engines.", text(await(activity, MessageFullScreenFragment.class), R.id.etField));
    }

    @Test
    public void aboutMeScreenSaves() {
        // Nothing in the app opens AboutMeFragment: shown through its newInstance.
        activity = AccountScreens.openAccount("renter");
        // The description passed to `newInstance` is what the field starts with, as the next
        // assertion checks.
        AboutMeFragment aboutMe = ProfileSteps.show(activity, AboutMeFragment.newInstance("Mathematician"));
        assertEquals("Mathematician", text(aboutMe, R.id.etAboutMe));

        type(aboutMe, R.id.etAboutMe, "Poet of science");
        tap(aboutMe, R.id.tvSave);

        // This screen closes itself after saving, and the stored description is checked only after
        // that.
        waitUntil("screen closed", () -> screen(activity, AboutMeFragment.class) == null);
        assertEquals("Poet of science", user(backend).get("description").getAsString());
    }

    @Test
    public void genderIsSavedAndShown() {
        EditProfileFragment profile = openEditProfile();
        tap(profile, R.id.rlGenderContainer);
        SetUserGenderFragment gender = await(activity, SetUserGenderFragment.class);

        // Entering with no gender chosen shows the gender prompt and sends nothing, so the stored
        // gender stays JSON null.
        tap(gender, R.id.btnEnter);
        assertEquals(activity.getString(R.string.gender_prompt), alertMessage());
        assertTrue(user(backend).get("gender").isJsonNull());

        select(gender, R.id.spinnerGender, "Female");
        tap(gender, R.id.btnEnter);

        // Waiting on Edit Profile's gender text shows the profile reloaded after the save, not
        // just that the backend changed.
        waitUntil("gender shown", () -> "Female".equals(text(profile, R.id.etGender)));
        assertEquals("Female", user(backend).get("gender").getAsString());
        assertNull(screen(activity, SetUserGenderFragment.class));
    }

    @Test
    public void birthDateIsSavedAndShown() {
        EditProfileFragment profile = openEditProfile();
        tap(profile, R.id.rlDOBContainer);
        SetUserBirthDateFragment birthDate = await(activity, SetUserBirthDateFragment.class);

        tap(birthDate, R.id.btnEnter);
        // Entering with no date picked only shows the birth-date prompt.
        assertEquals(activity.getString(R.string.dob_prompt), alertMessage());

        tap(birthDate, R.id.tvBirthDate);
        // The picker counts months from 0, so month 4 is May; the screen then reads "17/05/1990",
        // and Edit Profile later shows "May 17 1990".
        ProfileSteps.pickDate(activity, 1990, 4, 17);
        assertEquals("17/05/1990", text(birthDate, R.id.tvBirthDate));
        tap(birthDate, R.id.btnEnter);

        waitUntil("birth date shown", () -> "May 17 1990".equals(text(profile, R.id.etDOB)));
        long seconds = user(backend).get("date_of_birth").getAsLong();
        // The stored date is epoch seconds; read as an ISO instant in UTC, its first ten
        // characters give the calendar date, here "1990-05-17".
        assertEquals("1990-05-17", java.time.Instant.ofEpochSecond(seconds).toString().substring(0, 10));
        assertNull(screen(activity, SetUserBirthDateFragment.class));
    }

    @Test
    public void countryIsSavedAndPreselectedNextTime() {
        EditProfileFragment profile = openEditProfile();
        tap(profile, R.id.rlCountryContainer);
        SetUserCountryFragment country = await(activity, SetUserCountryFragment.class);

        // Choosing "Ireland" is stored as a country whose `alpha2` is "IE".
        select(country, R.id.spinner, "Ireland");
        tap(country, R.id.btnEnter);

        waitUntil("country saved", () -> !user(backend).get("country").isJsonNull());
        assertEquals("IE", user(backend).getAsJsonObject("country").get("alpha2").getAsString());
        waitUntil("editor closed", () -> screen(activity, SetUserCountryFragment.class) == null);

        // Edit Profile reloaded Ada's data: the editor opens on her country.
        ProfileSteps.settled();
        tap(profile, R.id.rlCountryContainer);
        assertEquals("Ireland", selected(await(activity, SetUserCountryFragment.class), R.id.spinner));
    }

    @Test
    public void addressIsSavedAndPrefilledNextTime() {
        EditProfileFragment profile = openEditProfile();
        tap(profile, R.id.rlAddressContainer);
        SetUserAddressFragment address = await(activity, SetUserAddressFragment.class);

        type(address, R.id.etAddressLine1, "12 St James's Square");
        type(address, R.id.etState, "Greater London");
        tap(address, R.id.btnEnter);
        assertEquals(activity.getString(R.string.enter_address_prompt), alertMessage());
        assertTrue(user(backend).get("address").isJsonNull());

        type(address, R.id.etCity, "London");
        type(address, R.id.etPostalCode, "SW1Y 4JH");
        // "United Kingdom" in the spinner is saved as a country with `alpha2` "GB", as checked
        // below.
        select(address, R.id.spinner, "United Kingdom");
        tap(address, R.id.btnEnter);

        waitUntil("address saved", () -> !user(backend).get("address").isJsonNull());
        JsonObject saved = user(backend).getAsJsonObject("address");
        assertEquals("12 St James's Square", saved.get("line1").getAsString());
        assertEquals("London", saved.get("city").getAsString());
        assertEquals("GB", saved.getAsJsonObject("country").get("alpha2").getAsString());
        waitUntil("editor closed", () -> screen(activity, SetUserAddressFragment.class) == null);

        // Same as for country: wait for the profile reload to finish before reopening the editor.
        ProfileSteps.settled();
        tap(profile, R.id.rlAddressContainer);
        SetUserAddressFragment again = await(activity, SetUserAddressFragment.class);
        assertEquals("12 St James's Square", text(again, R.id.etAddressLine1));
        assertEquals("London", text(again, R.id.etCity));
    }

    @Test
    public void profileImageScreenUploadsThePickedPhoto() {
        // Nothing in the app opens SetUserProfileImageFragment: shown through its newInstance.
        activity = AccountScreens.openAccount("renter");
        // An `AtomicBoolean` can be set from the lambda, which cannot assign a local; it records
        // that the screen's callback ran.
        AtomicBoolean told = new AtomicBoolean();
        SetUserProfileImageFragment image = ProfileSteps.show(activity, SetUserProfileImageFragment.newInstance(null, () -> told.set(true)));

        // Enter with no photo picked does nothing.
        tap(image, R.id.btnEnter);
        // Nothing has been uploaded to the backend replacement's object storage yet.
        assertTrue(backend.store.objects.isEmpty());

        tap(image, R.id.ivProfilePicture);
        // Tapping the picture starts the photo pick, and `pickPhoto` answers it with an image.
        AccountScreens.pickPhoto(activity);
        tap(image, R.id.btnEnter);

        waitUntil("screen closed", () -> screen(activity, SetUserProfileImageFragment.class) == null);
        assertTrue(told.get());
        String imageUrl = user(backend).getAsJsonObject("images").get("large_url").getAsString();
        assertFalse(backend.store.objects.isEmpty());
        // The user's `large_url` must end with the key of an uploaded object, tying the stored
        // profile image to the upload.
        assertTrue(imageUrl, backend.store.objects.keySet().stream().anyMatch(imageUrl::endsWith));
    }
}
