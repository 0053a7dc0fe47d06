/*
 * Checks the auth activity's two start paths against the stub backend. With no saved session it
 * shows the landing screen's email-login text. After a sign-up and sign-in it starts the main
 * activity, finishes itself, and leaves the user's feature flags loaded.
 */
package com.zenrilio.app.ui.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BackendTest {

    @Test
    public void launcherShowsLandingScreen() {
        AuthenticationActivity_ activity = Robolectric.buildActivity(AuthenticationActivity_.class).setup().get();

        assertTrue(visibleTexts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.uiaccount_log_in_with_email)));
    }

    @Test
    public void savedTokenOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Signing in before the activity is built is what sends it down the main-screen path
        // instead of the landing one.
        signUpAndSignIn("Ada", "Lovelace", "ada@example.com", "secret1");

        AuthenticationActivity_ activity = Robolectric.buildActivity(AuthenticationActivity_.class).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flags arrive after the activity has started, so this waits for them rather than
        // asserting at once.
        waitUntil("the user's feature flags", () -> FeaturesManager.getInstance().isFeatureEnabled("drivers_license_reminder"));
    }
}
