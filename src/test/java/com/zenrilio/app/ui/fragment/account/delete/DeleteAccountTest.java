/*
 * Tests the delete-account screen reached through Settings for a signed-in renter. Typing the
 * exact confirmation word enables Agree. Tapping Agree deactivates the user on the backend,
 * finishes the main activity and starts the authentication activity. Any other word leaves Agree
 * disabled.
 */
package com.zenrilio.app.ui.fragment.account.delete;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeleteAccountTest extends BackendTest {

    @Test
    public void typedConfirmationDeactivatesTheAccountAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_ activity = openAccountTab("renter");
        // Takes the first user key as the signed-in renter's id, for reading that user's private
        // row later.
        long userId = backend.store.table("users").keySet().iterator().next();
        tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);
        DeleteAccountFragment screen = tapRow(activity, SettingsFragment.class, R.id.tvDeleteAccount, DeleteAccountFragment.class);

        // The confirmation word that enables Agree.
        screen.etDelete.setText("Delete");
        tap(screen.btnAgree);

        // The main activity finishing marks the logout; waiting on it ensures the server call has
        // finished.
        waitUntil("the landing screen", activity::isFinishing);
        // Deactivation is a flag on user_private; the user row itself stays in the store.
        assertTrue(backend.store.table("user_private").get(userId).get("deactivated").getAsBoolean());
        // After logout the next activity started is the authentication screen.
        assertEquals(AuthenticationActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyOtherWordKeepsTheAgreeButtonOff() {
        MainActivity_ activity = openAccountTab("renter");
        tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);
        DeleteAccountFragment screen = tapRow(activity, SettingsFragment.class, R.id.tvDeleteAccount, DeleteAccountFragment.class);

        // Typing the right word first and then another checks that the button follows the latest
        // text, not only the starting empty state.
        screen.etDelete.setText("Delete");
        screen.etDelete.setText("Remove");

        // A disabled button takes no tap on a device.
        assertFalse(screen.btnAgree.isEnabled());
    }
}
