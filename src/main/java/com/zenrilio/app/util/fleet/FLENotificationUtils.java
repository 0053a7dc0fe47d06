package com.zenrilio.app.util.fleet;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.ui.activity.main.MainActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.FreeRentalsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opens what a tapped push notification
 * points at. FLEFirebaseMessagingListenerService puts into the MainActivity_ intent
 * "notification_type", "target_mode" (renter/owner, may be absent), and "message_sent" (the
 * conversation id) or "booking_id".
 * <ul>
 * <li>a target mode other than the current one switches the app to it first (MainActivity_ is
 * restarted with the same extras);</li>
 * <li>message_sent opens the conversation, drivers_license_remind the verification screen of the
 * account tab, credit_awarded the free rentals screen, any other type the booking summary (owner
 * or renter by mode), each over the current tab.</li>
 * </ul>
 * Until the bottom bar is built (it may wait for the server) nothing is opened: MainActivity calls
 * this again after refreshing the user. Handled extras are removed from the intent so the later
 * calls do not open the screen twice.
 */
public final class FLENotificationUtils {

    public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
    public static final String EXTRA_TARGET_MODE = "target_mode";
    public static final String EXTRA_CONVERSATION_ID = "message_sent";
    public static final String EXTRA_BOOKING_ID = "booking_id";

    private FLENotificationUtils() {
    }

    public static void handleNotificationIntent(Activity activity, Intent intent) {
        if (!(activity instanceof FragmentActivity) || intent == null) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_NOTIFICATION_TYPE);
        if (type == null) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;

        String targetMode = intent.getStringExtra(EXTRA_TARGET_MODE);
        String currentMode = FLESharedPreferences.getInstance().getViewMode(activity);
        if (("renter".equals(targetMode) || "owner".equals(targetMode)) && !targetMode.equals(currentMode)) {
            switchModeKeepingNotification(fragmentActivity, intent, targetMode);
            return;
        }

        if (!isBottomBarReady(activity)) {
            return;
        }

        int conversationId = intent.getIntExtra(EXTRA_CONVERSATION_ID, 0);
        long bookingId = intent.getLongExtra(EXTRA_BOOKING_ID, 0L);

        switch (type) {
            case "message_sent":
                if (conversationId != 0) {
                    open(fragmentActivity, MessageThreadFragment.newInstance(conversationId, null));
                }
                break;
            case "credit_awarded":
                open(fragmentActivity, FreeRentalsFragment.newInstance());
                break;
            case "drivers_license_remind":
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showVerificationScreen();
                    // The tab switch is dropped by the bar's double-tap guard right after the
                    // first tab opened; the extras then stay for the next call to retry.
                    BottomNavigationView bottomBar = activity.findViewById(R.id.bottomBar);
                    if (bottomBar.getSelectedItemId() != R.id.tab_account) {
                        return;
                    }
                }
                break;
            default:
                if (bookingId != 0L) {
                    openBooking(fragmentActivity, bookingId);
                }
                break;
        }
        clearNotificationExtras(intent);
    }

    /**
     * Cancels the app's notifications in the status bar and drops the notification extras of the
     * activity's intent, once the screen a notification pointed at has been shown.
     */
    public static void removeAllNotificationsIntents(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            clearNotificationExtras(((Activity) context).getIntent());
        }
    }

    private static void openBooking(final FragmentActivity activity, long bookingId) {
        SHOApiBuilder.getApiBuilder(activity, true).getBooking(bookingId).enqueue(new SHOCallback<BookingData>(activity, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BookingData>> call, Response<SHOBaseResponse<BookingData>> response) {
                if (activity.isFinishing() || response.body() == null || response.body().data == null) {
                    return;
                }
                Booking booking = response.body().data.getBooking();
                if (booking == null) {
                    return;
                }
                if ("renter".equals(FLESharedPreferences.getInstance().getViewMode(activity))) {
                    open(activity, RenterBookingSummaryFragment.newInstance(booking));
                } else {
                    open(activity, OwnerBookingSummaryFragment.newInstance(booking));
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<BookingData>> call, SHOBaseResponse error) {
            }
        });
    }

    private static void open(FragmentActivity activity, androidx.fragment.app.Fragment fragment) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer, fragment, true);
    }

    private static boolean isBottomBarReady(Activity activity) {
        View bottomBar = activity.findViewById(R.id.bottomBar);
        return bottomBar instanceof BottomNavigationView && ((BottomNavigationView) bottomBar).getMenu().size() > 0;
    }

    /**
     * Same as FLEUtils.switchMode but to a given mode, and the new MainActivity_ gets the
     * notification extras so it opens the screen once it is built.
     */
    private static void switchModeKeepingNotification(FragmentActivity activity, Intent notificationIntent, String targetMode) {
        FLESharedPreferences.getInstance().saveViewMode(activity, targetMode);
        FLESharedPreferences.getInstance().viewModeServerNotifier(activity, false);
        Intent intent = new Intent(activity, MainActivity_.class);
        if (notificationIntent.getExtras() != null) {
            intent.putExtras(notificationIntent.getExtras());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        clearNotificationExtras(notificationIntent);
        activity.finish();
        activity.startActivity(intent);
    }

    private static void clearNotificationExtras(Intent intent) {
        intent.removeExtra(EXTRA_NOTIFICATION_TYPE);
        intent.removeExtra(EXTRA_TARGET_MODE);
        intent.removeExtra(EXTRA_CONVERSATION_ID);
        intent.removeExtra(EXTRA_BOOKING_ID);
    }
}
