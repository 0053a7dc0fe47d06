package com.zenrilio.app.ui.activity.update;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.launch;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.nextStarted;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tap;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Forced update: any answer 426 (the server's minimum API version above the app's) opens NeedUpdateActivity_. */
public class NeedUpdateTest extends BackendTest {

    @Test
    public void outdatedAppOpensUpdateScreenThatOpensTheStore() {
        // Any value above the app's API version would do; it only has to make the backend answer
        // 426.
        backend.minimumApiVersion = 2;
        launch();

        Intent update = waitForStart(NeedUpdateActivity_.class);
        assertTrue((update.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the screen from the captured intent gives it the same extras the app sent.
        NeedUpdateActivity_ screen = Robolectric.buildActivity(NeedUpdateActivity_.class, update).setup().get();
        tap(screen.findViewById(R.id.btnUpdate));

        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
    }
}
