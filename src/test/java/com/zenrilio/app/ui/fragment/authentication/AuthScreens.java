package com.zenrilio.app.ui.fragment.authentication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared steps of the sign-in tests: the launcher, taps past the double-tap guards, the screens, the alert shown. */
public final class AuthScreens {

    private AuthScreens() {
    }

    /** Starts the launcher as the device does (the given intent may carry a link), with the tap guards cleared. */
    public static AuthenticationActivity_ launch(Intent intent) {
        clearTapGuards();
        // setup() takes the activity through create, start and resume, and the idle then runs the
        // work it has posted.
        AuthenticationActivity_ activity = Robolectric.buildActivity(AuthenticationActivity_.class, intent).setup().get();
        idle(Duration.ofMillis(500));
        return activity;
    }

    public static AuthenticationActivity_ launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity_.class));
    }

    /** The tap guards keep their last tap time across tests while the clock starts again. */
    public static void clearTapGuards() {
        // Both fields are static and private and are reset by reflection. A renamed field fails
        // the test at once as an IllegalStateException.
        try {
            set(FLEUtils.class, "mLastClickTime", 0L);
            set(SHODoubleTapPreventer.class, "hasAcceptedTap", false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver works only for static fields.
        field.set(null, value);
    }

    /** Lets a second pass (the tap guards take one tap a second), then taps, then lets the screen settle. */
    public static void tap(View view) {
        // 1100 ms is past the one-second window of the guards, so the tap is never dropped as a
        // double tap.
        idle(Duration.ofMillis(1100));
        view.performClick();
        idle(Duration.ofMillis(500));
    }

    /** A view of the screen on top (the screens below stay in the container). */
    public static View view(FragmentActivity activity, int id) {
        // Needs a screen in authContainer with its view created; findViewById searches only that
        // screen's views.
        View view = top(activity).getView().findViewById(id);
        assertNotNull("view on the top screen", view);
        return view;
    }

    public static void tap(FragmentActivity activity, int id) {
        tap(view(activity, id));
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * setText sets the text directly, with no key events or focus change.
     */
    public static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Ticks the box of a terms check box (TermsCheckbox_) of the top screen. */
    public static void tick(FragmentActivity activity, int id) {
        ((CheckBox) view(activity, id).findViewById(R.id.checkbox)).setChecked(true);
    }

    /** The screen on top in the login container. */
    public static Fragment top(FragmentActivity activity) {
        // Only the fragment that authContainer holds now counts; screens below it are not
        // returned.
        return activity.getSupportFragmentManager().findFragmentById(R.id.authContainer);
    }

    /** Taps the text of the top screen's terms check box and checks that the terms page opens over it. */
    public static void assertTermsCheckboxOpensTermsPage(FragmentActivity activity) {
        tap(view(activity, R.id.checkboxTerms).findViewById(R.id.tvTermsAndConditions));

        assertTrue(top(activity) instanceof WebViewFragment);
        assertTrue(BackendTest.visibleTexts(top(activity).getView()).contains(activity.getString(R.string.terms_amp_conditions)));
        WebView page = top(activity).getView().findViewById(R.id.webView);
        // Only the end of the loaded URL is compared, so the base address of the page is free to
        // change.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/" + activity.getString(R.string.terms_url)));
    }

    /** The alert the app shows last (FLEAlertUtils), or null. */
    public static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog that is still showing counts; a dismissed alert or another kind of
        // dialog gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String alertMessage() {
        AlertDialog alert = alert();
        assertNotNull("an alert is shown", alert);
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    public static void confirmAlert() {
        AlertDialog alert = alert();
        assertNotNull("an alert is shown", alert);
        // The idle lets the button's handler and any screen change run before the test goes on.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(500));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call takes one intent off the queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts the given activity; answers the intent it used. */
    public static Intent waitForStart(Class<?> activity) {
        // A one-slot array, so the lambda can hand back the intent it finds.
        Intent[] found = new Intent[1];
        BackendTest.waitUntil(activity.getSimpleName() + " started", () -> {
            // Drains the queue. Intents for other activities are consumed and are no longer there
            // for later checks.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (starts(next, activity)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static boolean starts(Intent intent, Class<?> activity) {
        // Compares full class names. An intent with no component never matches.
        return intent != null && intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName());
    }
}
