/*
 * Drives the free-rentals screens end to end against the backend replacement, with the app signed
 * in as a renter on the account tab. Each test seeds data straight into `backend.store` or relies
 * on what sign-up left there, taps through the account menu with `tapRow`, then checks both the
 * screen and the stored rows. The referral test also needs a share target registered and a Branch
 * session opened first, so the order of its set-up steps matters.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.branch.referral.PrefHelper;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Free rentals: the referral code and bonus, invites shared through a Branch link, the credit history. */
public class FreeRentalsTest extends BackendTest {

    /**
     * Robolectric's application, used for its package manager, its started-activity queue and its
     * Branch preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void referralCodeAndBonusShowAndInvitesAreSharedAsABranchLink() {
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.ShareActivity";
        // Robolectric's package manager knows no handler for a text/plain send unless one is
        // registered, so this fake messages activity gives the share intent something to resolve
        // to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
        // Granted at install on a device (a normal permission); Branch checks it before making a link.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // The app's first launch (landing screen) opens the Branch session that links are made under.
        Robolectric.buildActivity(AuthenticationActivity_.class).setup();
        // `PrefHelper.NO_STRING_VALUE` is what the identity reads while no session exists, so the
        // wait ends once the landing screen's Branch session has stored an identity.
        waitUntil("the Branch session", () -> !PrefHelper.NO_STRING_VALUE.equals(PrefHelper.getInstance(app).getIdentityID()));
        MainActivity_ activity = openAccountTab("renter");
        // Takes the first row of the users table as the signed-in renter, whose referral code the
        // screen should show.
        String code = backend.store.table("users").values().iterator().next().get("referral_code").getAsString();

        FreeRentalsFragment screen = tapRow(activity, AccountListFragment.class, R.id.tvFreeRentals, FreeRentalsFragment.class);
        // The bonus text arrives after a request, so it is empty until the screen has its answer.
        waitUntil("the bonus", () -> screen.tvReferralText.getText().length() > 0);
        assertEquals(code, screen.etCopyReferral.getText().toString());
        // The expected title comes from the same reference data the backend replacement serves, at
        // `configuration.bonuses.referral.title`, rather than a hard-coded string.
        assertEquals(referral().get("title").getAsString(), screen.tvReferralText.getText().toString());

        tap(screen.btnSendInvites);
        // `peekNextStartedActivity` leaves the intent queued, so the next line can still take it
        // with `getNextStartedActivity`.
        waitUntil("the share sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the actual send intent in `EXTRA_INTENT`, and the shared text sits on
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Shared text is the social title, one space, then the link the backend replacement made,
        // numbered 1 as the first link in the store.
        assertEquals(referral().getAsJsonObject("social").get("title").getAsString() + " https://api2.branch.io/l/1",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Branch link row 1 must carry the referral code, which shows the link was built for this
        // user's code.
        assertTrue(backend.store.get("branch_links", 1).toString().contains(code));
    }

    @Test
    public void creditHistoryLoadsPageByPage() {
        MainActivity_ activity = openAccountTab("renter");
        // The first key of the users table, taken as the signed-in renter, so the seeded credits
        // belong to them.
        long userId = backend.store.table("users").keySet().iterator().next();
        // Seeds 25 credits; credit i is worth 100·i in fractional units (1 → 100, 25 → 2500) and
        // gets a later `created_at` than credit i−1, so "Credit 25" is the newest.
        for (int i = 1; i <= 25; i++) {
            JsonObject amount = new JsonObject();
            amount.addProperty("fractional", 100 * i);
            amount.addProperty("currency", "GBP");
            JsonObject credit = new JsonObject();
            credit.addProperty("user_id", userId);
            credit.addProperty("description", "Credit " + i);
            credit.add("amount", amount);
            credit.addProperty("created_at", 1_700_000_000L + i);
            backend.store.insert("credit_histories", credit);
        }
        tapRow(activity, AccountListFragment.class, R.id.tvFreeRentals, FreeRentalsFragment.class);
        FreeRentalsHistoryFragment history = tapRow(activity, FreeRentalsFragment.class, R.id.tvViewFreeRentals, FreeRentalsHistoryFragment.class);
        RecyclerView list = history.recyclerView;
        // The wait accepts 20 or more items, since the first request may not bring every credit.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() >= 20);
        // The top row shows "Credit 25", the newest seeded credit, so the history lists the latest
        // first.
        assertEquals("Credit 25", ((TextView) list.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString());

        // Position 19 is the twentieth item, the end of a 20-item first page; scrolling there
        // should make the list ask for more until all 25 are loaded.
        list.scrollToPosition(19);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 25);
    }

    /**
     * Reads the referral bonus block from the backend replacement's reference data; both `title`
     * and `social.title` are checked against it.
     */
    private JsonObject referral() {
        return backend.store.reference().getAsJsonObject("configuration").getAsJsonObject("bonuses").getAsJsonObject("referral");
    }
}
