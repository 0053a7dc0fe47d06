/*
 * Exercises the account menu on the main screen: a credit balance computed from a stored credit
 * history, and the renter/owner switch. Rows are written straight into backend.store, and the user
 * row is read back through AccountScreens.user, so server-side effects are checked without going
 * through the app.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.openAccount;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;

public class AccountListFragmentTest extends BackendTest {

    @Test
    public void menuShowsNameAndCreditBalance() {
        MainScreen.signedIn("renter");
        // A credit row belonging to the signed-in user: 1500 fractional GBP, that is 15.00 in
        // major units, with created_at in epoch seconds.
        JsonObject credit = new JsonObject();
        credit.addProperty("user_id", user(backend).get("id").getAsLong());
        JsonObject amount = new JsonObject();
        amount.addProperty("fractional", 1500);
        amount.addProperty("currency", "GBP");
        credit.add("amount", amount);
        credit.addProperty("created_at", System.currentTimeMillis() / 1000);
        backend.store.insert("credit_histories", credit);
        // The reset comes after the insert, so the menu reads credit from the backend rather than
        // data held since signedIn.
        DataManager.getInstance().resetDataManager();

        MainActivity_ activity = MainScreen.start();
        MainScreen.selectTab(activity, R.id.tab_account);
        AccountListFragment menu = AccountScreens.await(activity, AccountListFragment.class);
        // Waits on "15" alone; the full sentence is then matched by a regex whose ".*" lets any
        // currency symbol come before 15.00.
        waitUntil("credit balance", () -> text(menu, R.id.tvRentalCredits).contains("15"));

        assertEquals("Ada", text(menu, R.id.tvName));
        assertTrue(text(menu, R.id.tvRentalCredits), text(menu, R.id.tvRentalCredits).matches("You have .*15\\.00 in rental credits"));
    }

    @Test
    public void modeSwitchRestartsMainScreenAsOwner() {
        MainActivity_ activity = openAccount("renter");

        tap(screen(activity, AccountListFragment.class), R.id.tvModeSwitch);

        // The switch restarts MainActivity_ with CLEAR_TASK, stores owner mode locally, and clears
        // the server-notified flag, so the next start must tell the server.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("owner", FLESharedPreferences.getInstance().getViewMode(activity));
        assertFalse(FLESharedPreferences.getInstance().getViewModeServerNotifier(activity));

        // Robolectric only records the started intent, so the restarted main screen is built
        // directly, and its start writes view_mode to the stored user.
        MainActivity_ owner = MainScreen.start();
        assertEquals("owner", user(backend).get("view_mode").getAsString());
        MainScreen.selectTab(owner, R.id.tab_account);
        AccountListFragment menu = AccountScreens.await(owner, AccountListFragment.class);
        // In owner mode the same row offers switching back to renter.
        assertEquals(owner.getString(R.string.switch_to_renter), text(menu, R.id.tvModeSwitch));
    }
}
