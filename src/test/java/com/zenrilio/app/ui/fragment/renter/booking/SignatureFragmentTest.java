/*
 * Checks the signature pad dialog by showing it directly on top of the started app, with a
 * callback that stores the bitmap it hands back. The pad is driven with synthetic touch strokes
 * and taps. The tests check three things: Done and Clear stay disabled until something is drawn,
 * Done passes on the drawing and closes, and Cancel closes without calling back. A third test
 * checks that the terms link hides the pad behind a web page until that page's back arrow is
 * tapped.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.shown;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;

import org.junit.Before;
import org.junit.Test;

/** The signature pad used at check-in (opened by the owner's booking summary, here opened directly). */
public class SignatureFragmentTest extends BackendTest {

    private MainActivity_ activity;
    /**
     * A one-element array lets the lambda given to newInstance store the bitmap, since a lambda
     * cannot assign a local. It stays null until Done calls back, which the cancel test relies on.
     */
    private final Bitmap[] signature = new Bitmap[1];
    private SignatureFragment pad;

    @Before
    public void openPad() {
        signUpAndSignIn("Olive", "Owner", "olive@example.com", "secret1");
        activity = BookingScenario.startApp();
        // The empty tag given to show() is the same tag used to look the fragment up below, so the
        // two must stay equal.
        SignatureFragment.newInstance(bitmap -> signature[0] = bitmap).show(activity.getSupportFragmentManager(), "");
        // show() only commits a fragment transaction, so the lookup waits until it has run.
        pass(300);
        pad = (SignatureFragment) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private View view(int id) {
        // This only works while the dialog's view exists, so it fails once the pad has been
        // dismissed.
        return pad.getView().findViewById(id);
    }

    /**
     * Draws one stroke from (20,20) through (60,50) to (120,40). It is a down, two moves 20 ms
     * apart and an up, all sharing the same down time. The short pass afterwards gives the pad
     * time to enable its buttons.
     */
    private void sign() {
        View signaturePad = view(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 40, 0));
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 40, 0));
        pass(50);
    }

    @Test
    public void signatureCanBeClearedAndIsHandedOverWhenDone() {
        assertTrue(pad.getDialog().isShowing());
        // Before any stroke, both the Done and Clear views report disabled.
        assertFalse("nothing signed yet", view(R.id.btnDone).isEnabled());
        assertFalse(view(R.id.tvClear).isEnabled());

        sign();
        assertTrue(view(R.id.btnDone).isEnabled());
        tap(view(R.id.tvClear));
        assertFalse("cleared", view(R.id.btnDone).isEnabled());

        sign();
        // The pad's view is taken before Done is tapped, because tapping Done dismisses the dialog
        // and its size is still needed for the check below.
        View signaturePad = view(R.id.signaturePad);
        tap(view(R.id.btnDone));
        assertNotNull(signature[0]);
        // The pad's drawing is handed over turned a quarter.
        assertEquals(signaturePad.getWidth(), signature[0].getHeight());
        assertEquals(signaturePad.getHeight(), signature[0].getWidth());
        // The dialog may already be null after dismissal, so both a missing dialog and a hidden
        // one count as closed.
        assertFalse(pad.getDialog() != null && pad.getDialog().isShowing());
    }

    @Test
    public void cancelClosesWithoutSignature() {
        sign();
        tap(view(R.id.btnCancel));
        // A stroke was drawn, yet Cancel must not reach the callback.
        assertNull(signature[0]);
        assertFalse(pad.getDialog() != null && pad.getDialog().isShowing());
    }

    @Test
    public void termsLinkOpensTheTermsPageAndReturnsToThePad() {
        tap(view(R.id.tvTerms));
        WebViewFragment terms = shown(activity, android.R.id.content, WebViewFragment.class);
        // The expected address joins a fixed base with the terms resource string, exactly as built
        // here.
        assertEquals("https://api.rental-host.example//" + activity.getString(R.string.terms_url), terms.getArguments().getString("url"));
        // The pad is hidden rather than dismissed, so the same dialog can show again.
        assertFalse("the pad waits behind the terms", pad.getDialog().isShowing());

        tap(terms.getView().findViewById(R.id.ivBack));
        assertTrue("the pad is back", pad.getDialog().isShowing());
    }
}
