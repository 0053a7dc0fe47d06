/*
 * Receives Firebase pushes. onNewToken registers each new token through RegisterPushTokenUseCase.
 * onMessageReceived parses the JSON held under the "aps" data key and asks getNotificationIntent
 * for a MainActivity_ intent; a null intent means the push is suppressed. sendNotification then
 * either broadcasts "update_conversation" to refresh an open matching message thread or posts a
 * system notification. Any JSONException from parsing is caught in onMessageReceived, so a
 * malformed push shows nothing.
 */
package com.zenrilio.app.util.fleet.pushnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zenrilio.app.R;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.domain.RegisterPushTokenUseCase;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment_;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service used for receiving Firebase push messages.
 */
public class FLEFirebaseMessagingListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String androidPushToken) {
        super.onNewToken(androidPushToken);

        Context context = FLEApplication.getInstance().getApplicationContext();
        // Registration is skipped when the application context is unavailable, so the token is not
        // sent in that case.
        if (context != null) {
            new RegisterPushTokenUseCase(context, androidPushToken).execute();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        try {
            String alertKey = "alert";
            // When "aps" is absent, String.valueOf yields the text "null", which JSONObject
            // rejects with a JSONException, so the push is dropped by the catch below.
            JSONObject firebaseJSONResponseAPS = new JSONObject(String.valueOf(data.get("aps")));
            // getString throws if "alert" is missing, which also ends handling before any intent
            // is built.
            String message = firebaseJSONResponseAPS.getString(alertKey);

            // check payload data
            Log.d("pushNote", firebaseJSONResponseAPS.toString());

            Intent intent = getNotificationIntent(firebaseJSONResponseAPS);

            // A null intent comes from a suppressed type, such as a licence reminder whose feature
            // flag is off.
            if (intent != null) {
                sendNotification(message, intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and show a simple notification containing the received push message.
     *
     * @param message Push message received.
     */
    private void sendNotification(String message, Intent intent) {
        // Pushes that are not "message_sent" carry no such extra and read as 0.
        int conversationId = intent.getIntExtra("message_sent", 0);

        // The thread refreshes in place only when the open thread's conversation id equals the
        // push's id; any other case falls through to a system notification.
        if (MessageThreadFragment_.isMessageThreadOpen && MessageThreadFragment_.conversationId == conversationId) {// message thread of this conversation is open
            // update the messages thread
            Intent in = new Intent("update_conversation");
            FLEApplication.getInstance().getApplicationContext().sendBroadcast(in);
        } else {// show push notification

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is shared by every notification, so a distinct action per intent
            // keeps the PendingIntents from matching and sharing extras.
            intent.setAction(Long.toString(System.currentTimeMillis()));

            PendingIntent pendingIntent = PendingIntent.getActivity(FLEApplication.getInstance().getApplicationContext(),
                    0 /* Request code */, intent,
                    PendingIntent.FLAG_MUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification.Builder notificationBuilder = new Notification.Builder(
                    FLEApplication.getInstance().getApplicationContext())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            FLEApplication.getInstance().getApplicationContext().getResources(),
                            R.mipmap.ic_launcher))
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentTitle(FLEApplication.getInstance().getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MAX);

            // nextInt(999) gives 0 to 998, so ids run from 1 to 999; if an id repeats, the new
            // notification replaces the earlier one with that id.
            int notificationId = new Random().nextInt(999) + 1;

            NotificationManager notificationManager =
                    (NotificationManager) FLEApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            // notifications channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later requires a channel; creating one that already exists with
                // the same id does not duplicate it.
                NotificationChannel channel = new NotificationChannel("channel_01", "Notifications", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId("channel_01");
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Get intent to open when user press on notification.
     *
     * @param data JSON data received into the onMessageReceived method.
     * @return Intent to open.
     * @throws JSONException
     */
    public Intent getNotificationIntent(JSONObject data) throws JSONException {
        String alert = data.getString("alert");
        JSONObject extra = data.getJSONObject("extra");
        String type = extra.getString("type");
        // target_mode is optional and is passed on as a null extra when absent.
        String targetMode = (extra.has("target_mode")) ? extra.getString("target_mode") : null;

        Intent intent = new Intent(FLEApplication.getInstance().getApplicationContext(), MainActivity_.class);

        intent.putExtra("notification_type", type);
        intent.putExtra("target_mode", targetMode);

        switch (type) {
            case "message_sent":
                // The conversation id is stored under the "message_sent" key, which
                // sendNotification reads back to match the open thread.
                int messageId = extra.getInt("conversation_id");
                intent.putExtra("message_sent", messageId);
                break;
            case "credit_awarded":
                break;
            case "drivers_license_remind":
                // The licence reminder is shown only when the "drivers_license_reminder" feature
                // is enabled; otherwise the method returns null.
                if (FeaturesManager.getInstance().isFeatureEnabled("drivers_license_reminder")) {
                    // continue to intent
                } else {
                    return null;
                }
                break;
            default:
                // Any other type must carry booking_id; if it is missing, getLong throws and the
                // whole push is dropped.
                Long bookingId = extra.getLong("booking_id");
                intent.putExtra("booking_id", bookingId);
                break;
        }

        return intent;
    }
}
