package com.zenrilio.app.ui.activity.auth;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A 401 answer while a token is saved logs out (revokeToken) and shows the landing screen again. */
public class LogOutTest extends BackendTest {

    @Test
    public void unauthorizedAnswerLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.signedIn("renter");
        // The session ends on the server (as after a password change elsewhere).
        backend.store.revoke(FLESharedPreferences.getInstance().getToken(app));

        // The main screen's first server call meets the 401.
        Robolectric.buildActivity(MainActivity_.class).setup();

        Intent landing = waitForStart(AuthenticationActivity_.class);
        // The landing screen clears the task, so Back cannot return to the signed-in screens.
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The saved token is gone, so the next launch shows the landing screen.
        assertNull(FLESharedPreferences.getInstance().getToken(app));
    }
}
