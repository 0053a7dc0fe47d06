/*
 * Drives the user-details step of the verifications checklist for a renter account. It opens the
 * account, goes through Edit Profile to the checklist, then opens the details form. A save with
 * nothing filled in must show the missing-photo alert and leave the backend's object store empty.
 * Once a photo, birth date, gender, address and country are given, saving must close the form and
 * show the checklist tick. The stored user record must then hold those values, with its large
 * image URL matching an uploaded object.
 */
package com.zenrilio.app.ui.fragment.account.userdetails;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountScreens;
import com.zenrilio.app.ui.fragment.account.ProfileSteps;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;

/** The user-details step of Ada's verifications checklist (renter), opened from Edit Profile. */
public class UserDetailsTest extends BackendTest {

    @Test
    public void detailsAreSavedAndTicked() {
        // Every later screen lookup and string lookup goes through this activity, which is already
        // signed in as the renter.
        MainActivity_ activity = AccountScreens.openAccount("renter");
        tap(AccountScreens.openEditProfile(activity), R.id.rlVerifications);
        VerificationsFragment checklist = await(activity, VerificationsFragment.class);
        // The payments row turning visible is taken as the sign that the checklist has finished
        // loading, so the hidden tick below is read from loaded data.
        waitUntil("checklist", () -> view(checklist, R.id.rlPayments).getVisibility() == View.VISIBLE);
        // The tick starts hidden, so seeing it visible later proves the save changed it.
        assertEquals(View.GONE, view(checklist, R.id.ivTickUserDetails).getVisibility());
        tap(checklist, R.id.tvUserDetails);
        UserDetailsFragment details = await(activity, UserDetailsFragment.class);

        // The first missing field is named, starting with the photo.
        tap(details, R.id.btnSave);
        assertEquals(activity.getString(R.string.missing_photo), alertMessage());
        // An empty object store shows that the rejected save uploaded no image.
        assertTrue(backend.store.objects.isEmpty());

        tap(details, R.id.ivProfilePicture);
        AccountScreens.pickPhoto(activity);
        tap(details, R.id.etDob);
        // The month argument counts from zero, as the field text checked below shows: 11 is shown
        // as month 12, in day/month/year order.
        ProfileSteps.pickDate(activity, 1985, 11, 10);
        assertEquals("10/12/1985", AccountScreens.text(details, R.id.etDob));
        ProfileSteps.select(details, R.id.spinnerGender, "Female");
        type(details, R.id.etAddressLine1, "12 St James's Square");
        type(details, R.id.etCity, "London");
        type(details, R.id.etState, "Greater London");
        ProfileSteps.select(details, R.id.spinnerCountry, "United Kingdom");
        tap(details, R.id.btnSave);

        // Both conditions are needed: the details screen must be gone, and the checklist kept
        // under it must have redrawn its tick.
        waitUntil("back on the checklist", () -> screen(activity, UserDetailsFragment.class) == null
                && view(checklist, R.id.ivTickUserDetails).getVisibility() == View.VISIBLE);
        JsonObject ada = user(backend);
        assertEquals("female", ada.get("gender").getAsString());
        // The birth date is stored as epoch seconds. Turning it into an Instant and keeping the
        // first ten characters of its ISO text gives the UTC calendar date, which must match the
        // day picked above.
        assertEquals("1985-12-10", java.time.Instant.ofEpochSecond(ada.get("date_of_birth").getAsLong()).toString().substring(0, 10));
        assertEquals("London", ada.getAsJsonObject("address").get("city").getAsString());
        String imageUrl = ada.getAsJsonObject("images").get("large_url").getAsString();
        // The URL is matched by suffix against the keys of the uploaded objects, since it may
        // carry more in front of the key. The URL itself is the failure message.
        assertTrue(imageUrl, backend.store.objects.keySet().stream().anyMatch(imageUrl::endsWith));
    }
}
