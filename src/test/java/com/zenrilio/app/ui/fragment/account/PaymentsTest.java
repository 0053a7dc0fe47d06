/*
 * Exercises the payment-method screens reached through Settings > Payment method, in renter mode
 * for cards and owner mode for payout accounts. Each test opens the account tab, walks the menu
 * with `openPayments` and `tapRow`, and types into or taps the screens' views. Where a test needs
 * existing cards or accounts, it creates them first through `api` with the token the app stored at
 * sign-in, then opens the list so it loads them. Results are checked twice, on the list's rows and
 * in `backend.store`'s `payment_methods` or `payout_methods` tables.
 */
package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.answerAlert;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.api;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Renter cards and owner payout accounts, reached from Settings > Payment method. */
public class PaymentsTest extends BackendTest {

    /**
     * Robolectric's application, used to read string resources for the expected alert texts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void renterAddsACardAndSeesItListed() {
        MainActivity_ activity = openAccountTab("renter");
        // The list screen is kept so the test can watch its rows once the add-card screen closes
        // over it.
        SettingsPaymentsRenterFragment cards = openPayments(activity, SettingsPaymentsRenterFragment.class);
        SettingsAddCardFragment add = tapRow(activity, SettingsPaymentsRenterFragment.class, R.id.btnAddCard, SettingsAddCardFragment.class);

        add.etCardNumber.setText("4242 4242 4242 4242");
        add.etExpiry.setText("12/39");
        add.etCvc.setText("123");
        tap(add.getView().findViewById(R.id.btnSaveCard));

        // One row in the card list means the save went through and the list reloaded after the add
        // screen went away.
        waitUntil("the new card", () -> cards.rvPaymentMethods.getChildCount() == 1);
        assertNull(screen(activity, SettingsAddCardFragment.class));
        // The joined row texts serve as the failure message, so a mismatch shows what the row
        // actually displayed.
        assertTrue(visibleTexts(cards.rvPaymentMethods).toString(), String.join(" ", visibleTexts(cards.rvPaymentMethods)).contains("4242"));
        JsonObject stored = backend.store.table("payment_methods").values().iterator().next();
        assertEquals("Visa", stored.get("brand").getAsString());
        // The first card stored for the user is marked default without any extra step.
        assertTrue(stored.get("default").getAsBoolean());
    }

    @Test
    public void cardDetailsAreCheckedBeforeAndByTheServer() {
        MainActivity_ activity = openAccountTab("renter");
        openPayments(activity, SettingsPaymentsRenterFragment.class);
        SettingsAddCardFragment add = tapRow(activity, SettingsPaymentsRenterFragment.class, R.id.btnAddCard, SettingsAddCardFragment.class);

        add.etCardNumber.setText("4242 4242 4242 4242");
        // Month 13 cannot be a valid expiry, and this input is answered with the fill-all-fields
        // alert.
        add.etExpiry.setText("13/39");
        add.etCvc.setText("123");
        tap(add.getView().findViewById(R.id.btnSaveCard));
        assertTrue(answerAlert().contains(app.getString(R.string.error_fill_all_fields)));

        add.etExpiry.setText("01/20");
        tap(add.getView().findViewById(R.id.btnSaveCard));
        assertTrue(answerAlert().contains("Your card has expired"));
        assertTrue(backend.store.table("payment_methods").isEmpty());
    }

    @Test
    public void renterMakesACardDefaultAndDeletesOne() {
        MainActivity_ activity = openAccountTab("renter");
        // Reads the token the app saved at sign-in so `api` can act as the same user.
        String token = FLESharedPreferences.getInstance().getToken(app);
        // Two payment methods are created through the API before the payments screen opens, so the
        // list loads both on its first request.
        api(token, "POST", "/api/v1/users/me/payment_methods", "{\"payment_method\":{\"provider\":\"stripe\",\"token\":\"tok_Visa_4242_12_39\"}}");
        api(token, "POST", "/api/v1/users/me/payment_methods", "{\"payment_method\":{\"provider\":\"stripe\",\"token\":\"tok_MasterCard_4444_11_38\"}}");
        SettingsPaymentsRenterFragment cards = openPayments(activity, SettingsPaymentsRenterFragment.class);
        waitUntil("the cards", () -> cards.rvPaymentMethods.getChildCount() == 2);

        // The second row's set-default control is tapped; the assertion below shows it belongs to
        // the method stored with id 2.
        tap(cards.rvPaymentMethods.getChildAt(1).findViewById(R.id.tvSetDefault));
        assertTrue(answerAlert().contains(app.getString(R.string.stripe_card_has_been_set_as_default)));
        assertTrue(backend.store.get("payment_methods", 2).get("default").getAsBoolean());

        // Before the delete tap, the list must have reloaded with two rows and the first row's
        // set-default control visible again, so the tap lands on the refreshed row.
        waitUntil("the list again", () -> cards.rvPaymentMethods.getChildCount() == 2
                && cards.rvPaymentMethods.getChildAt(0).findViewById(R.id.tvSetDefault).getVisibility() == View.VISIBLE);
        tap(cards.rvPaymentMethods.getChildAt(0).findViewById(R.id.tvDelete));
        assertTrue(answerAlert().contains(app.getString(R.string.stripe_card_has_been_deleted)));
        // Only id 2 remains, so the delete hit the first row, the method with id 1.
        assertEquals(List.of(2L), List.copyOf(backend.store.table("payment_methods").keySet()));
        waitUntil("one card left", () -> cards.rvPaymentMethods.getChildCount() == 1);
    }

    @Test
    public void ownerAddsAPayoutAccountOnceTheirCountryIsSet() {
        // Owner mode makes the same Payment method row open the payout-account screen instead of
        // the card screen.
        MainActivity_ activity = openAccountTab("owner");
        String token = FLESharedPreferences.getInstance().getToken(app);
        SettingsPaymentsOwnerFragment accounts = openPayments(activity, SettingsPaymentsOwnerFragment.class);
        SettingsAddAccountFragment add = tapRow(activity, SettingsPaymentsOwnerFragment.class, R.id.btnAddAccount, SettingsAddAccountFragment.class);
        add.etAccountHolderName.setText("Ada Lovelace");
        add.etAccountNumber.setText("GB29 NWBK 6016 1331 9268 19");
        // The routing number is left blank on purpose; a save with only holder and account number
        // still goes through once a country is set.
        add.etRoutingNumber.setText("");

        tap(add.getView().findViewById(R.id.btnSaveAccount));
        // The first save is refused because the user has no country of residence yet.
        assertTrue(answerAlert().contains("Please set your country of residence first"));

        // Sets the country through the API while the form stays open, then the same filled-in form
        // is saved again.
        api(token, "PUT", "/api/v1/users/me", "{\"user\":{\"country_code\":\"GB\"}}");
        tap(add.getView().findViewById(R.id.btnSaveAccount));

        waitUntil("the new account", () -> accounts.rvPaymentMethods.getChildCount() == 1);
        assertNull(screen(activity, SettingsAddAccountFragment.class));
        JsonObject stored = backend.store.table("payout_methods").values().iterator().next();
        assertEquals("Ada Lovelace", stored.get("account_holder_name").getAsString());
        // The stored `last4` is the last four digits of the typed account number, ignoring spaces:
        // "...9268 19" gives "6819".
        assertEquals("6819", stored.get("last4").getAsString());
        assertTrue(String.join(" ", visibleTexts(accounts.rvPaymentMethods)).contains("6819"));
    }

    @Test
    public void ownerMakesAPayoutAccountDefaultAndDeletesOne() {
        MainActivity_ activity = openAccountTab("owner");
        String token = FLESharedPreferences.getInstance().getToken(app);
        // A country is set first because, as the previous test shows, payout accounts are refused
        // without one.
        api(token, "PUT", "/api/v1/users/me", "{\"user\":{\"country_code\":\"GB\"}}");
        api(token, "POST", "/api/v1/users/me/payout_methods", "{\"payout_method\":{\"provider\":\"stripe\",\"token\":\"btok_1111_Ada_Lovelace\"}}");
        api(token, "POST", "/api/v1/users/me/payout_methods", "{\"payout_method\":{\"provider\":\"stripe\",\"token\":\"btok_2222_Ada_Lovelace\"}}");
        SettingsPaymentsOwnerFragment accounts = openPayments(activity, SettingsPaymentsOwnerFragment.class);
        waitUntil("the accounts", () -> accounts.rvPaymentMethods.getChildCount() == 2);

        // The second row's set-default control; the store check below shows it is the account with
        // id 2.
        tap(accounts.rvPaymentMethods.getChildAt(1).findViewById(R.id.tvSetDefault));
        assertTrue(answerAlert().contains(app.getString(R.string.stripe_account_has_been_set_as_default)));
        assertTrue(backend.store.get("payout_methods", 2).get("default").getAsBoolean());

        // Same wait as for cards: the reloaded list must show the first row's set-default control
        // before its delete is tapped.
        waitUntil("the list again", () -> accounts.rvPaymentMethods.getChildCount() == 2
                && accounts.rvPaymentMethods.getChildAt(0).findViewById(R.id.tvSetDefault).getVisibility() == View.VISIBLE);
        tap(accounts.rvPaymentMethods.getChildAt(0).findViewById(R.id.tvDelete));
        assertTrue(answerAlert().contains(app.getString(R.string.stripe_account_has_been_deleted)));
        // Only payout account 2 is left, so the delete removed account 1.
        assertEquals(List.of(2L), List.copyOf(backend.store.table("payout_methods").keySet()));
    }

    /**
     * Opens Settings, then its Payment method row; the mode the user signed in with decides which
     * screen that row opens, and the class argument names the one the caller expects.
     */
    private static <T extends androidx.fragment.app.Fragment> T openPayments(MainActivity_ activity, Class<T> screen) {
        tapRow(activity, AccountListFragment.class, R.id.tvSettings, SettingsFragment.class);
        return tapRow(activity, SettingsFragment.class, R.id.tvPaymentMethod, screen);
    }
}
