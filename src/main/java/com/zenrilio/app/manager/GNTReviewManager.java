/*
 * Keeps the prompt's progress in one private SharedPreferences file (install date, launch count,
 * last "Later" time, opt-out), so it survives restarts. The thresholds and the debug flag live
 * only in the single in-memory instance. with() must run before showRateDialogIfMeetsConditions,
 * which returns false while no instance exists. monitor() writes the launch count and install date
 * that shouldShowRateDialog reads back, and the dialog's buttons write to the same file, so the
 * next check sees the choice.
 */
package com.zenrilio.app.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.zenrilio.app.R;

/**
 * The "rate this app" prompt.
 * with(context) sets the conditions and monitor() records the first launch date and counts
 * launches. showRateDialogIfMeetsConditions shows the prompt once the app has been installed for
 * installDays days and launched launchTimes times; "Later" waits remindInterval more days, "Rate"
 * opens the store page and "No, thanks" stops the prompt for good. Debug only logs the checks.
 */
public class GNTReviewManager {

    private static final String LOG_TAG = GNTReviewManager.class.getSimpleName();
    private static final String PREFERENCES_NAME = "GNTReviewManager";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_REMIND_DATE = "remind_date";
    private static final String KEY_OPT_OUT = "opt_out";
    /**
     * One day in milliseconds (86,400,000). The checks compare elapsed milliseconds with days
     * times this; the int operand is widened to long, so 10 days gives 864,000,000 without
     * overflow.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static GNTReviewManager instance;

    /**
     * The instance lives as long as the process, so it holds the application context taken from
     * the caller rather than the caller itself.
     */
    private final Context context;
    /**
     * Defaults are 10 days, 10 launches and a 1-day reminder. They are not stored, so they return
     * to these values on each process start unless set again.
     */
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean debug;

    private GNTReviewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance. Later calls ignore their context and return the
     * same object, whose setters then change the shared thresholds.
     */
    public static GNTReviewManager with(Context context) {
        if (instance == null) {
            instance = new GNTReviewManager(context);
        }
        return instance;
    }

    /**
     * Each setter returns this so calls can chain, e.g.
     * with(ctx).setInstallDays(3).setLaunchTimes(5).
     */
    public GNTReviewManager setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public GNTReviewManager setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public GNTReviewManager setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public GNTReviewManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Call once per launch: stores the install date the first time and counts the launch.
     */
    public void monitor() {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A stored 0 means no date yet, so only the first monitor() fixes the install date; later
        // calls leave it alone.
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // Read, add one, write: 9 stored becomes 10. apply() saves in the background, so a check
        // in the same launch may still read the old value.
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        // A finishing activity cannot host the dialog, so it reports false without touching any
        // state.
        if (instance == null || activity == null || activity.isFinishing()) {
            return false;
        }
        boolean meets = instance.shouldShowRateDialog();
        if (meets) {
            instance.showRateDialog(activity);
        }
        return meets;
    }

    private boolean shouldShowRateDialog() {
        SharedPreferences preferences = getPreferences(context);
        long now = System.currentTimeMillis();
        boolean optOut = preferences.getBoolean(KEY_OPT_OUT, false);
        int launches = preferences.getInt(KEY_LAUNCH_TIMES, 0);
        // Falls back to now when monitor() never ran, making the elapsed time 0; the install-days
        // test then passes only if installDays is 0 or less.
        long installDate = preferences.getLong(KEY_INSTALL_DATE, now);
        // 0 means "Later" was never pressed, which the condition below treats as no reminder wait.
        long remindDate = preferences.getLong(KEY_REMIND_DATE, 0);

        // Example: not opted out, 12 launches against 10, installed 11 days ago against 10,
        // remindDate 0, so the result is true. Pressing "Later" half a day ago with remindInterval
        // 1 would make it false.
        boolean meets = !optOut
                && launches >= launchTimes
                && now - installDate >= installDays * DAY_MILLIS
                && (remindDate == 0 || now - remindDate >= remindInterval * DAY_MILLIS);
        if (debug) {
            // installedDays is whole days by integer division, so 1.9 days logs as 1.
            Log.d(LOG_TAG, "optOut=" + optOut + " launches=" + launches + "/" + launchTimes
                    + " installedDays=" + (now - installDate) / DAY_MILLIS + "/" + installDays
                    + " remindDate=" + remindDate + " -> " + meets);
        }
        return meets;
    }

    private void showRateDialog(final Activity activity) {
        // Not cancelable, so the dialog closes only through a button, and each of the three
        // buttons records its choice.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.rate_dialog_ok, (dialog, which) -> {
                    // Opt-out is stored before the store page opens, so the prompt stays gone
                    // whatever happens in the store.
                    setOptOut(true);
                    openStorePage(activity);
                })
                .setNeutralButton(R.string.rate_dialog_later, (dialog, which) ->
                        getPreferences(context).edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.rate_dialog_no, (dialog, which) -> setOptOut(true))
                .show();
    }

    private void setOptOut(boolean optOut) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme targets an installed store app; when no activity handles it, the
            // same page opens as a web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * All state sits in one private file named after this class.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
