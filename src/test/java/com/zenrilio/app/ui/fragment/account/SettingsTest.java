/*
 * Covers the Settings screen reached from the account menu: its rows and version line, log-out,
 * and notification settings. Each test opens the account tab as a renter, taps into Settings with
 * `tapRow`, and checks the screen and then `backend.store` or the app's saved token. The
 * notification test first adds and confirms two phone numbers through `api` with the signed-in
 * token, so the phone list has entries before Settings opens.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.api;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.BuildConfig;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Runs against the `backend` set up by `BackendTest`, whose store each test reads after acting on
 * the screens.
 */
public class SettingsTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShowsItsRowsAndTheAppVersion() {
        MainActivity_ activity = openAccountTab("renter");

        SettingsFragment settings = tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);

        // Gathers every text shown under the Settings view, so rows are checked by their labels
        // from string resources.
        List<String> texts = visibleTexts(settings.getView());
        // The version line is "Version " followed by the build's version name, so it tracks
        // whatever build runs the test.
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.uiaccount_payment_method),
                app.getString(R.string.uiaccount_notifications), app.getString(R.string.uiaccount_log_out),
                app.getString(R.string.uiaccount_delete_account), "Version " + BuildConfig.VERSION_NAME)));
    }

    @Test
    public void logOutRevokesTheSessionAndShowsTheLandingScreen() {
        MainActivity_ activity = openAccountTab("renter");
        String token = FLESharedPreferences.getInstance().getToken(app);
        tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);

        tap(screen(activity, SettingsFragment.class).tvLogOut);

        // Log-out ends with the main activity finishing, so the wait is on `isFinishing` rather
        // than on a view.
        waitUntil("the landing screen", activity::isFinishing);
        // The backend replacement no longer maps the old token to a user, and the app's stored
        // token is gone too.
        assertNull(backend.store.userForToken(token));
        assertNull(FLESharedPreferences.getInstance().getToken(app));
        // The next activity started after log-out is the authentication (landing) screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenticationActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationSettingsSaveTheSwitchesAndThePhoneChosenForTexts() {
        MainActivity_ activity = openAccountTab("renter");
        String token = FLESharedPreferences.getInstance().getToken(app);
        // The first number's id is kept, since it is the one the test picks later instead of the
        // default.
        long picked = verifiedPhone(token, "+447700900123");
        verifiedPhone(token, "+447700900456");   // the newest verified number is the one texted until another is picked
        tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);
        SettingsNotificationsFragment screen = tapRow(activity, SettingsFragment.class, R.id.tvNotifications, SettingsNotificationsFragment.class);
        // The screen's switches start unset; push messages turning on shows the saved settings
        // have loaded.
        waitUntil("the settings", () -> screen.switchMessagesPush.isChecked());

        screen.switchMessagesPush.setChecked(false);
        screen.switchOtherSms.setChecked(true);
        tap(screen.rlPhoneNumber);
        // Tapping the phone row opens the phone list over the settings screen, and its recycler
        // view is looked up there.
        RecyclerView phones = screen(activity, PhoneListFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil("the phone list", () -> phones.getChildCount() == 2);
        // The first row is the older number, "+447700900123", and choosing it updates the settings
        // screen's phone text.
        tap(phones.getChildAt(0));
        assertEquals("+447700900123", screen.tvPhoneNumber.getText().toString());
        tap(screen.tvUpdate);

        JsonObject stored = backend.store.table("notification_settings").values().iterator().next();
        waitUntil("the saved settings", () -> !stored.getAsJsonObject("push").get("messages").getAsBoolean());
        assertTrue(stored.getAsJsonObject("sms").get("other").getAsBoolean());
        // The saved settings point at the phone picked in the list, not at the newer one texted by
        // default.
        assertEquals(picked, stored.get("active_phone_number_id").getAsLong());
        assertFalse(screen.switchMessagesPush.isChecked());
    }

    /** Adds a phone number and confirms it with the code the backend replacement would have texted. */
    private long verifiedPhone(String token, String number) {
        // Creates the phone number through the API and takes its id from `data.phone_number` in
        // the reply.
        JsonObject phone = api(token, "POST", "/api/v1/users/me/phone_numbers", "{\"phone_number\":{\"phone_number\":\"" + number + "\"}}")
                .getAsJsonObject().getAsJsonObject("phone_number");
        long id = phone.get("id").getAsLong();
        // The confirmation code is read from the stored phone row, since no text message is
        // received in tests.
        String code = backend.store.get("phone_numbers", id).get("code").getAsString();
        // Confirming with that code makes the number verified, so it shows in the notification
        // settings' phone list.
        api(token, "PUT", "/api/v1/users/me/phone_numbers/" + id + "/confirm", "{\"phone_number\":{\"code\":\"" + code + "\"}}");
        return id;
    }
}
