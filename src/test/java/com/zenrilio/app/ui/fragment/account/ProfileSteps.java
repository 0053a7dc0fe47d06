package com.zenrilio.app.ui.fragment.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps of the profile editors' tests: spinners and date pickers answered, screens nothing opens shown, data set up. */
public final class ProfileSteps {

    /**
     * Holds only static steps; never instantiated.
     */
    private ProfileSteps() {
    }

    /** Picks the spinner's entry with that label, as a user does from its drop-down. */
    public static void select(Fragment screen, int spinnerId, String label) {
        Spinner spinner = AccountScreens.view(screen, spinnerId);
        // Compares each entry's text form, so an adapter of strings or of objects whose toString
        // is the label both match; the first match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        // A label the spinner doesn't offer fails here instead of leaving the old choice selected.
        throw new AssertionError("no " + label + " in the spinner");
    }

    /** The label of the spinner's chosen entry. */
    public static String selected(Fragment screen, int spinnerId) {
        return String.valueOf(((Spinner) AccountScreens.view(screen, spinnerId)).getSelectedItem());
    }

    /** Answers the date picker the screen just opened (month from 0). */
    public static void pickDate(FragmentActivity activity, int year, int month, int day) {
        // Looked up in the platform fragment manager under this exact tag; a screen using another
        // tag gets null here.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The day is set first, then notifyOnDateListener hands it to the screen's listener; the
        // idle lets the queued work and the dismissal run before the test looks.
        picker.onDayOfMonthSelected(year, month, day);
        picker.notifyOnDateListener();
        picker.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a screen nothing in the app opens through its newInstance, stacked in the main container. */
    public static <T extends Fragment> T show(FragmentActivity activity, T screen) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer, screen, true);
        // A second of the paused main looper lets the transaction and its animation finish, so the
        // screen has its view when returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** Waits until no request's progress dialog shows: the screens have their answers. */
    public static void settled() {
        // Only progress dialogs count, so an alert left open doesn't hold the wait.
        BackendTest.waitUntil("answers", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A set-up step (before the main screen starts): the signed-in user's account is a company in the United Kingdom. */
    public static Runnable companyInTheUk() {
        // The token is read when the step runs, after sign-in, not when this Runnable is built.
        return () -> AccountSteps.api(FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication()),
                "PUT", "/api/v1/users/me", "{\"user\":{\"account_type\":\"company\",\"country_code\":\"GB\"}}");
    }
}
