/*
 * Covers email login and password reset reached from the landing screen. Before each test an
 * account is signed up and its token cleared, so the app starts logged out, and the login screen
 * is opened. The tests check four cases: the right credentials save a token for that account and
 * open the main screen. A wrong password shows the server's text and saves nothing. A blank field
 * is stopped with the app's own message. A reset sends exactly one reset mail, shows the server's
 * reply and returns to login once the alert is confirmed.
 */
package com.zenrilio.app.ui.fragment.authentication;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.confirmAlert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.launch;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.nextStarted;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tap;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.top;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.type;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in with email (LoginEmailFragment) and password reset (PasswordResetFragment), from the landing screen. */
public class LoginEmailTest extends BackendTest {

    private AuthenticationActivity_ activity;

    @Before
    public void openLogin() {
        // The account exists before launch, so the login has a real user to match.
        signUpAndSignIn("Grace", "Hopper", "grace@example.com", "cobol59");
        // Clearing the token leaves the app with no session when it launches.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), null);
        activity = launch();
        tap(activity, R.id.btnLoginWithEmail);
        assertTrue(top(activity) instanceof LoginEmailFragment);
    }

    @Test
    public void loginOpensMainScreen() {
        // Login is tapped only after the configuration has loaded.
        waitUntil("configuration", () -> DataManager.getInstance().getConfiguration() != null);
        type(activity, R.id.etUsername, "grace@example.com");
        type(activity, R.id.etPassword, "cobol59");
        tap(activity, R.id.btnLogin);

        waitForStart(MainActivity_.class);
        assertTrue(activity.isFinishing());
        // The saved token is mapped back to the backend user to prove which account signed in.
        JsonObject user = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(activity));
        assertEquals("grace@example.com", user.get("email").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        type(activity, R.id.etUsername, "grace@example.com");
        type(activity, R.id.etPassword, "fortran");
        tap(activity, R.id.btnLogin);

        // The server answers after the tap, so the test waits for an alert; its text is the
        // server's message, not a string resource.
        waitUntil("an alert", () -> alert() != null);
        assertEquals("Invalid email or password", alertMessage());
        // A failed login must leave no token saved and must not finish the launcher.
        assertNull(FLESharedPreferences.getInstance().getToken(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldShowsMessage() {
        type(activity, R.id.etUsername, "grace@example.com");
        tap(activity, R.id.btnLogin);

        // With the password blank, the alert is there right after the tap and no activity was
        // started.
        assertEquals(activity.getString(R.string.alert_validation_empty_fields), alertMessage());
        assertNull(nextStarted());
    }

    @Test
    public void passwordResetShowsServerMessageAndGoesBack() {
        tap(activity, R.id.tvForgotPassword);
        assertTrue(top(activity) instanceof PasswordResetFragment);
        type(activity, R.id.etEmail, "grace@example.com");
        tap(activity, R.id.btnReset);

        waitUntil("an alert", () -> alert() != null);
        assertTrue(alertMessage().startsWith("If an account exists for grace@example.com"));
        // Exactly one mail of the password_reset kind must be recorded.
        assertEquals(1, backend.store.where("sent_emails", m -> "password_reset".equals(m.get("kind").getAsString())).size());
        // Confirming the alert closes the reset screen, so login must be on top again.
        confirmAlert();
        assertTrue(top(activity) instanceof LoginEmailFragment);
    }

    @Test
    public void passwordResetWithEmptyEmailShowsMessage() {
        tap(activity, R.id.tvForgotPassword);
        tap(activity, R.id.btnReset);

        assertEquals(activity.getString(R.string.alert_validation_empty_fields), alertMessage());
        // The empty sent-mail table shows that the blank reset stopped before any mail.
        assertTrue(backend.store.table("sent_emails").isEmpty());
    }
}
