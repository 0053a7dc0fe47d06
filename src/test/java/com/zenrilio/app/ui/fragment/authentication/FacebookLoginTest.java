/*
 * Tests Facebook sign-in from the landing screen without a real Facebook login. After the button
 * is tapped, handInFacebookLogin registers a profile under a fresh token in the routes that stand
 * in for the Graph. It then feeds the SDK's login activity a success result built with the SDK's
 * own result class. A new email must yield a registered user and the main screen. An email that
 * already has a password account must bring a merge question, and confirming it must link the
 * Facebook id to that single user. Without the terms ticked, an alert appears and no login
 * activity starts.
 */
package com.zenrilio.app.ui.fragment.authentication;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.confirmAlert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.launch;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tap;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tick;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import stub.backend.ServiceRoutes;
import stub.device.HostHttpsConnections;

/** Facebook login or sign-up from the landing screen (LandingFragment), the login result handed in as the host does. */
public class FacebookLoginTest extends BackendTest {

    /**
     * Launched fresh before each test, so every test starts on the landing screen.
     */
    private AuthenticationActivity_ activity;

    @Before
    public void openLanding() {
        activity = launch();
    }

    @Test
    public void facebookLoginRegistersAndOpensMainScreen() throws Exception {
        // The terms must be ticked before the tap; otherwise the button only shows the terms
        // alert, as facebookLoginNeedsTheTerms shows.
        tick(activity, R.id.checkboxTerms);
        tap(activity, R.id.btnLoginWithFacebook);
        handInFacebookLogin("fb-1001", "ada.fb@example.com", "Ada", "Byron");

        waitForStart(MainActivity_.class);
        // The token the app saved is mapped back to its backend user, so the checks apply to the
        // account the app actually signed in as.
        JsonObject user = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(activity));
        assertEquals("ada.fb@example.com", user.get("email").getAsString());
        assertEquals("Byron", user.get("last_name").getAsString());
        // The launcher must be finishing once the main screen has started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void existingEmailAccountIsMergedAfterConfirmation() throws Exception {
        // A password account with the same email is created first. Clearing the saved token then
        // logs the app out, so the Facebook login starts without a session.
        signUpAndSignIn("Ada", "Lovelace", "ada@example.com", "secret1");
        FLESharedPreferences.getInstance().saveToken(activity, null);
        tick(activity, R.id.checkboxTerms);
        tap(activity, R.id.btnLoginWithFacebook);
        handInFacebookLogin("fb-1002", "ada@example.com", "Ada", "Lovelace");

        // The question arrives after the backend answers, so the test waits for an alert whose
        // text mentions the existing account before confirming it.
        waitUntil("the merge question", () -> alert() != null && alertMessage().contains("already exists"));
        confirmAlert();

        waitForStart(MainActivity_.class);
        JsonObject user = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(activity));
        assertEquals("ada@example.com", user.get("email").getAsString());
        // A single users row shows the accounts were merged, not duplicated, and the Facebook id
        // must sit in that user's private row.
        assertEquals(1, backend.store.table("users").size());
        assertEquals("fb-1002", backend.store.table("user_private").get(user.get("id").getAsLong()).get("facebook_uid").getAsString());
    }

    @Test
    public void facebookLoginNeedsTheTerms() {
        tap(activity, R.id.btnLoginWithFacebook);

        assertEquals(activity.getString(R.string.you_must_agree_terms_conditions), alertMessage());
        // No activity started for result means the SDK's login screen was never opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Does the host's part of a Facebook login: the profile is registered for a new token where the Graph
     * replacement answers `me`, and the login screen the SDK opened returns its result with that token.
     */
    private void handInFacebookLogin(String facebookId, String email, String firstName, String lastName) throws Exception {
        HostHttpsConnections.install();
        // A random token keeps each test's profile apart in the static route map.
        String token = "fb-token-" + UUID.randomUUID();
        JsonObject profile = new JsonObject();
        profile.addProperty("id", facebookId);
        profile.addProperty("email", email);
        profile.addProperty("first_name", firstName);
        profile.addProperty("last_name", lastName);
        ServiceRoutes.FACEBOOK_PROFILES.put(token, profile);

        // The intent the SDK started on the tap. Its request parcel must be echoed in the result,
        // and the same intent is used to deliver it.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token expires one hour from now (3,600,000 ms), and so does its data access. It
        // carries the email and public_profile permissions, with no declined or expired
        // permissions.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), facebookId,
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.CHROME_CUSTOM_TAB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), new Date(System.currentTimeMillis() + 3_600_000));
        // The SDK's own result type (package-private): what its login screen puts in the answer.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        // The factory is found by the request's runtime class and the token type, and is invoked
        // with a null receiver because it is static.
        Method create = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
        // Answering RESULT_OK for the very intent the SDK started lets the activity hand the
        // answer to the SDK as a finished login.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, answer);
    }
}
