package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;


import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendServer;

/** Steps of the account area's tests beyond AccountScreens: rows tapped by view, alerts answered, API set-up. */
public final class AccountSteps {

    /**
     * Holds static steps only; never instantiated.
     */
    private AccountSteps() {
    }

    /** Ada signed in (renter or owner mode) on the account tab (AccountScreens.openAccount). */
    public static MainActivity_ openAccountTab(String viewMode) {
        return AccountScreens.openAccount(viewMode);
    }

    /** As openAccountTab(viewMode), with a set-up step run after sign-up and before the main screen starts. */
    public static MainActivity_ openAccountTab(String viewMode, Runnable beforeStart) {
        // Sign-up comes first so the set-up step can act as the signed-in user. The set-up runs
        // before start so the main screen's first load already sees its result.
        MainScreen.signedIn(viewMode);
        beforeStart.run();
        MainActivity_ activity = MainScreen.start();
        MainScreen.selectTab(activity, R.id.tab_account);
        // The name shows only once the user's data has loaded, so the wait needs both the menu and
        // "Ada".
        waitUntil("the account menu", () -> AccountScreens.screen(activity, AccountListFragment.class) != null
                && "Ada".equals(AccountScreens.text(AccountScreens.screen(activity, AccountListFragment.class), R.id.tvName)));
        return activity;
    }

    /** Taps a row of the account menu (or any view by id in the top screen of that class) and answers the screen opened. */
    public static <T extends Fragment> T tapRow(FragmentActivity activity, Class<? extends Fragment> on, int viewId, Class<T> opens) {
        // Acts on the top screen of class on. If that screen has no view yet, this throws.
        tap(AccountScreens.screen(activity, on).getView().findViewById(viewId));
        // A screen can be found before its view exists, so the wait checks for both.
        waitUntil(opens.getSimpleName(), () -> AccountScreens.screen(activity, opens) != null && AccountScreens.screen(activity, opens).getView() != null);
        return AccountScreens.screen(activity, opens);
    }

    /** A tap after the app's one-second double-tap guard has passed; the screen's animations run out after it. */
    public static void tap(View view) {
        // The first pass clears the guard left by an earlier tap, so this click is not dropped.
        pass();
        view.performClick();
        // The second pass lets the opened screen's animation finish before the test looks at it.
        pass();
    }

    /** Lets a second of the device's clock pass (tap guards, 250 ms fragment animations). */
    public static void pass() {
        // 1100 ms is the one-second tap guard plus a 100 ms margin, which also covers the 250 ms
        // fragment animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The newest alert still showing (the app's FLEAlertUtils alerts), or null. */
    public static AlertDialog alert() {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes from newest to oldest. The shown list also keeps dismissed dialogs, so each one is
        // checked with isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    /** Waits for an alert, answers its texts (title, message, buttons) and closes it with its positive button. */
    public static java.util.List<String> answerAlert() {
        waitUntil("an alert", () -> alert() != null);
        AlertDialog dialog = alert();
        // Texts are read before the click, because the positive button closes the alert.
        java.util.List<String> texts = BackendTest.visibleTexts(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismissal and any follow-on screen change run before the caller goes on.
        pass();
        return texts;
    }

    /** Calls the backend replacement's API as the signed-in user with that token; answers the reply's "data". */
    public static JsonElement api(String token, String method, String path, String json) {
        // A null json sends no body, as a GET needs. Otherwise the body is sent as
        // application/json.
        Request.Builder request = new Request.Builder().url("https://" + BackendServer.API_HOST + path)
                .header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The reply is parsed before the status is checked, so a failure message carries the
            // server's reply. A reply that is not a JSON object throws here.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!response.isSuccessful()) throw new IllegalStateException(path + ": " + answer);
            return answer.get("data");
        } catch (IOException e) {
            // Wrapped unchecked so that steps and tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Lists a Ford Fiesta in London at 30.00 a day for the owner with that token; answers the listing's id. */
    public static long createListing(String ownerToken) {
        // The price is in hundredths: 3000 is 30.00.
        JsonObject listing = api(ownerToken, "POST", "/api/v1/listings", "{\"listing\":{\"vehicle_variant_id\":101,"
                + "\"price\":3000,\"latitude\":51.5074,\"longitude\":-0.1278,\"agreed_to_insurance_terms\":true}}")
                .getAsJsonObject().getAsJsonObject("listing");
        // The id is read from data.listing.id.
        return listing.get("id").getAsLong();
    }
}
