package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.ui.fragment.account.AccountSteps.openAccountTab;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.pass;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tap;
import static com.zenrilio.app.ui.fragment.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The account menu's rate-the-app, support and terms rows. */
public class AccountMenuTest extends BackendTest {

    /**
     * Its package name builds the expected store URI, and its strings the expected page titles.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rateTheAppOpensTheStoreListing() {
        MainActivity_ activity = openAccountTab("renter");

        tap(activity.findViewById(R.id.tvRateApp));

        // Read from the application's shadow, which records activities started from any context of
        // the app.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void supportAndTermsOpenAsWebPages() {
        MainActivity_ activity = openAccountTab("renter");

        WebViewFragment support = tapRow(activity, AccountListFragment.class, R.id.tvSupport, WebViewFragment.class);
        assertPage(support, app.getString(R.string.support), "https://www.motor-dealer.example/contact-us/");

        // Back pops the support page, so the account list shows again before the terms row is
        // tapped.
        activity.onBackPressed();
        pass();
        WebViewFragment terms = tapRow(activity, AccountListFragment.class, R.id.tvTerms, WebViewFragment.class);
        // The expected terms address is a fixed base joined to the terms_url string resource.
        assertPage(terms, app.getString(R.string.terms_amp_conditions), "https://api.rental.example//" + app.getString(R.string.terms_url));
    }

    /**
     * The URL comes from the WebView's Robolectric shadow, which records the last URL passed to
     * it.
     */
    private static void assertPage(WebViewFragment page, String title, String url) {
        assertEquals(title, ((TextView) page.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
