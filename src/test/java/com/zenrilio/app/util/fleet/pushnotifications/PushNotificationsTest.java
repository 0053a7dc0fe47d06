/*
 * Tests how the push messaging service handles a new token and incoming data messages. A new token
 * must be stored against the signed-in user on the backend. A message whose type names a screen
 * must post one notification, and launching the activity from that notification's intent must open
 * the named screen. A message for the conversation already open must post no notification and end
 * with an "update_conversation" broadcast. push builds the data payload, and notifications reads
 * back what the notification manager's shadow recorded.
 */
package com.zenrilio.app.util.fleet.pushnotifications;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;
import com.zenrilio.app.ui.fragment.account.FreeRentalsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushNotificationsTest extends BackendTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up service.
     */
    private final FLEFirebaseMessagingListenerService service =
            Robolectric.setupService(FLEFirebaseMessagingListenerService.class);

    /**
     * The alert is spliced into the JSON unescaped, so it must hold no quotes or backslashes;
     * extra is inserted as raw JSON.
     */
    private static RemoteMessage push(String alert, String extra) {
        return new RemoteMessage.Builder("app@fcm.example")
                .addData("aps", "{\"alert\":\"" + alert + "\",\"extra\":" + extra + "}").build();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void newTokenIsRegisteredForTheSignedInUser() {
        MainScreen.signedIn("renter");

        service.onNewToken("device-token-1");

        // Polls the backend's devices table, because the token is registered asynchronously.
        waitUntil("device registered", () -> !backend.store.table("devices").isEmpty());
        assertEquals("device-token-1", backend.store.table("devices").values().iterator().next().get("push_token").getAsString());
    }

    @Test
    public void notificationOpensTheScreenItNames() {
        MainScreen.signedIn("renter");

        service.onMessageReceived(push("You earned a free rental", "{\"type\":\"credit_awarded\"}"));

        // Exactly one notification must be posted, with the alert as its text.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("You earned a free rental", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved in the notification's PendingIntent starts a fresh MainActivity_; the
        // device location is set before launch, and the activity must reach FreeRentalsFragment
        // for the credit_awarded type.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        MainScreen.setDeviceLocation(51.5, -0.12);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
        await(activity, FreeRentalsFragment.class);
    }

    @Test
    public void messageForTheOpenConversationRefreshesIt() {
        MainScreen.signedIn("renter");
        MainActivity_ activity = MainScreen.start();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer,
                MessageThreadFragment.newInstance(7, "Bob"), true);
        await(activity, MessageThreadFragment.class);

        // The thread for conversation 7 is open, so a message for it must post no notification,
        // and the last broadcast sent must be update_conversation.
        service.onMessageReceived(push("Bob: hello", "{\"type\":\"message_sent\",\"conversation_id\":7}"));

        assertTrue(notifications().isEmpty());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("update_conversation", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
