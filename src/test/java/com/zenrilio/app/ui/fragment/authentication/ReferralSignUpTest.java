/*
 * Checks that a referral code travels from a shared link into a new account. A first user is
 * signed up as the referrer and then logged out. A short link carrying that user's referral code
 * is made with Branch and launched as a view intent. Once the app holds the code, the sign-up form
 * must show it already filled in. After signing up, the new user's private record must name the
 * referrer's id as referred_by.
 */
package com.zenrilio.app.ui.fragment.authentication;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.launch;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tap;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tick;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.type;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.view;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A referral link opens the app: its code reaches the sign-up form and is sent with it, and the backend credits it. */
public class ReferralSignUpTest extends BackendTest {

    @Test
    public void referralLinkCodeIsSentWithSignUp() throws IOException {
        signUpAndSignIn("Rita", "Levi", "rita@example.com", "secret1");
        // The referrer is read back through the token the sign-up saved, so its id and code are
        // the backend's own.
        JsonObject referrer = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication()));
        // The token is cleared so the launch below starts logged out.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), null);
        String code = referrer.get("referral_code").getAsString();
        String link = branchLink(code);

        AuthenticationActivity_ activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link),
                RuntimeEnvironment.getApplication(), AuthenticationActivity_.class));
        // The code is read from the link asynchronously, so the form is opened only once the app
        // holds it.
        waitUntil("the link's referral code", () -> code.equals(DataManager.getInstance().getReferralCode()));
        // Waiting for confirm_password makes sure the form opens with the confirmation field that
        // is filled below.
        waitUntil("features", () -> FeaturesManager.getInstance().isFeatureEnabled("confirm_password"));
        // The same id is tapped twice: here on the landing screen to open the form, and later on
        // the form to submit it.
        tap(activity, R.id.btnSignUp);
        assertEquals(code, ((TextView) view(activity, R.id.etReferral)).getText().toString());
        type(activity, R.id.etFirstName, "Paul");
        type(activity, R.id.etLastName, "Dirac");
        type(activity, R.id.etEmail, "paul@example.com");
        type(activity, R.id.etPassword, "quantum1");
        type(activity, R.id.etConfirmPassword, "quantum1");
        tick(activity, R.id.checkboxTerms);
        tap(activity, R.id.btnSignUp);

        waitForStart(MainActivity_.class);
        JsonObject user = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(activity));
        // referred_by is read from the private row keyed by the new user's id.
        long referredBy = backend.store.table("user_private").get(user.get("id").getAsLong()).get("referred_by").getAsLong();
        assertEquals(referrer.get("id").getAsLong(), referredBy);
    }

    /** The short link the referrer's app makes with Branch (FreeRentalsFragment puts the code in its data). */
    private static String branchLink(String code) throws IOException {
        // Posts the Invite feature, with the code as link data, to Branch's URL endpoint and
        // returns the url field of the JSON answer. An answer without that field throws and fails
        // the test.
        JsonObject data = new JsonObject();
        data.addProperty("referral_code", code);
        JsonObject body = new JsonObject();
        body.addProperty("feature", "Invite");
        body.add("data", data);
        Request request = new Request.Builder().url("https://api2.branch.io/v1/url")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString();
        }
    }
}
