/*
 * Tests the chat thread between a renter and an owner against the in-process backend: sending
 * typed text, refusing empty text, loading history by pages, sending and viewing a photo, showing
 * a location on a map, and handling pushes. Before each test a booking request from the renter
 * creates a conversation holding one message, and the tests open that thread as the renter through
 * MessagingSetup helpers. Messages the owner sends go straight to the backend; the screen only
 * learns of them on load, when scrolling for older pages, or when a push is handed to the push
 * service. Stored messages are read back from the backend store by conversation id.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.conversationId;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.listing;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.openFirstThread;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.openMessagesTab;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.pass;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.requestBooking;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.send;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.tap;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.top;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.user;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.maps.MapView;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.pushnotifications.FLEFirebaseMessagingListenerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The chat and its image view: history, sending text and photos, locations, pushes. */
public class MessageThreadTest extends BackendTest {

    /**
     * Values returned by user(), passed to the helpers to act as that user.
     */
    private String owner;
    private String renter;
    private long conversation;

    /**
     * The request's greeting is the conversation's first message, which is why the stored count
     * starts at 1 in every test.
     */
    @Before
    public void renterHasAskedToBook() {
        owner = user("Olivia", "olivia@example.com");
        long listing = listing(owner);
        renter = user("Rita", "rita@example.com");
        // The booking request with its greeting is what creates the conversation between renter
        // and owner.
        requestBooking(renter, listing, 3, "Hello, is the car free?");
        // The renter's latest conversation is this one, since it is the renter's only request so
        // far.
        conversation = conversationId(renter);
    }

    @Test
    public void sendsTypedMessage() {
        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        EditText input = thread.getView().findViewById(R.id.etMessage);

        // The leading and trailing spaces are typed on purpose; the row below must show the
        // trimmed text.
        input.setText("  See you at noon ");
        thread.getView().findViewById(R.id.ivSend).performClick();

        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        waitUntil("the sent message", () -> visibleTexts(messages).contains("See you at noon"));
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());
        // The greeting plus the new message make 2 stored messages.
        assertEquals(2, storedMessages().size());
    }

    @Test
    public void emptyOrBlankMessageIsNotSent() {
        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        EditText input = thread.getView().findViewById(R.id.etMessage);

        // With an empty field the screen itself stops the send, so no request is made and no
        // dialog appears.
        thread.getView().findViewById(R.id.ivSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper first lets any dialog the click could have posted be shown before
        // checking.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Only spaces get through the screen's check; the server refuses it and the text stays to be mended.
        input.setText("   ");
        // Only spaces pass the screen's check, so this send reaches the backend, which answers
        // with a refusal.
        thread.getView().findViewById(R.id.ivSend).performClick();
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please write a message"));
        // The refused text stays in the field so it can be edited.
        assertEquals("   ", input.getText().toString());
        // Nothing was stored beyond the greeting.
        assertEquals(1, storedMessages().size());
    }

    @Test
    public void historyLoadsPageByPage() {
        // The owner sends 23 messages, so with the greeting the conversation holds 24.
        for (int i = 1; i <= 23; i++) send(owner, conversation, "Message " + i);

        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        // The first load brings one page of 20, which includes the newest, "Message 23".
        waitForRows(messages, 20);
        assertEquals(20, messages.getAdapter().getItemCount());
        assertTrue(visibleTexts(messages).contains("Message 23"));

        // Scrolling to the last loaded row asks for the older page with the remaining 4, for 24 in
        // all.
        messages.scrollToPosition(19);
        waitForRows(messages, 24);
        assertEquals(24, messages.getAdapter().getItemCount());
    }

    @Test
    public void attachedPhotoIsSentAndOpensFullScreen() throws IOException {
        // Both permissions are granted up front so the image picker is started without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        MainActivity_ activity = openMessagesTab(renter, "renter");
        MessageThreadFragment thread = openFirstThread(activity);

        thread.getView().findViewById(R.id.ivAddImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-image button starts a chooser for a result; the test captures it instead of a
        // real picker.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result is answered with a file URI to the generated picture, as a picker
        // would hand it back.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        waitUntil("the photo message", () -> storedMessages().size() == 2);
        // The photo message is the second stored one, after the greeting, with the image as its
        // first attachment.
        JsonObject image = storedMessages().get(1).getAsJsonArray("attachments").get(0).getAsJsonObject();
        String url = image.getAsJsonObject("attachment").getAsJsonObject("images").get("large_url").getAsString();
        // The attachment's large URL ends with a key in the backend's object store, so the file
        // was uploaded.
        assertTrue(url, backend.store.objects.keySet().stream().anyMatch(key -> url.endsWith(key)));

        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        // Waiting for both adapter items and both laid-out rows ensures row views exist before one
        // is looked up.
        waitUntil("the photo row", () -> messages.getAdapter().getItemCount() == 2 && messages.getChildCount() == 2);
        // The photo message sits at position 0 of the list.
        ImageView photoRow = messages.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, photoRow.getVisibility());
        tap(photoRow);

        // Tapping the photo puts the full-screen viewer on top of the message container.
        MessageAttachmentFragment full = (MessageAttachmentFragment) top(activity, R.id.messageContainer);
        GestureImageView large = full.getView().findViewById(R.id.ivLargeImage);
        // Picasso hands finished images on after a delay on its own thread, which runs only as the clock moves.
        waitUntil("the full-size photo", () -> {
            // pass() is called inside the condition so the clock moves on every poll.
            pass();
            return large.getDrawable() != null;
        });
        // Closing the viewer returns the message container to the thread.
        tap(full.getView().findViewById(R.id.ivClose));
        assertTrue(top(activity, R.id.messageContainer) instanceof MessageThreadFragment);
    }

    @Test
    public void locationMessageIsShownOnMap() {
        // The coordinates checked against the map camera at the end.
        JsonObject coordinates = new JsonObject();
        coordinates.addProperty("latitude", 51.5390);
        coordinates.addProperty("longitude", -0.1426);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", "location");
        attachment.add("coordinates", coordinates);
        attachment.addProperty("address", "Camden Town, London");
        JsonObject item = new JsonObject();
        item.add("attachment", attachment);
        // The app sends no locations and the backend replacement takes only photos: the owner's message gets its
        // location where the backend keeps it.
        send(owner, conversation, "Pick-up is here");
        // The owner's message is the second stored one, after the greeting.
        JsonObject stored = storedMessages().get(1);
        // The attachment is put into the stored message before the thread is opened, so the first
        // load carries it.
        stored.getAsJsonArray("attachments").add(item);

        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        // Both the greeting and the location message must be rows before row 0 is read.
        waitForRows(messages, 2);
        MapView map = messages.getLayoutManager().findViewByPosition(0).findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, map.getVisibility());
        // The map view gaining children is taken as the sign it has drawn, before its camera is
        // asked for.
        waitUntil("the marker", () -> map.getChildCount() > 0);
        AtomicReference<double[]> target = new AtomicReference<>();
        // getMapAsync answers later, so the camera target is passed out through an AtomicReference
        // and awaited.
        map.getMapAsync(m -> target.set(new double[]{m.getCameraPosition().target.getLatitude(), m.getCameraPosition().target.getLongitude()}));
        waitUntil("the camera", () -> target.get() != null);
        // The camera is centred on the attachment's coordinates within 1e-6.
        assertEquals(51.5390, target.get()[0], 1e-6);
        assertEquals(-0.1426, target.get()[1], 1e-6);
    }

    @Test
    public void pushForOpenThreadRefreshesIt() {
        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        send(owner, conversation, "Yes, it is free");

        // A push for the thread that is open makes the screen reload instead of notifying.
        push(conversation);
        waitUntil("the pushed message", () -> visibleTexts(messages).contains("Yes, it is free"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification was posted for the open thread.
        assertEquals(0, shadowOf(notifications).size());

        // A push for another conversation is a notification instead.
        push(conversation + 1);
        // Any id other than the open conversation's, here conversation + 1, gets a notification
        // instead.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void replyAfterAnotherThreadWasOpenedStaysInItsThread() {
        // A second owner's listing gets a request, so the renter now has two conversations.
        requestBooking(renter, listing(user("Oscar", "oscar@example.com")), 5, "Is yours free?");
        // The newest conversation is the one openFirstThread opens below, so later replies are
        // counted against it.
        long newest = conversationId(renter);
        MessageThreadFragment thread = openFirstThread(openMessagesTab(renter, "renter"));
        MainActivity_ activity = (MainActivity_) thread.getActivity();

        // The earlier conversation's push is tapped, which opens its thread over this one; back returns here.
        push(conversation);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling the posted notification's saved intent stands in for the user tapping it.
        FLENotificationUtils.handleNotificationIntent(activity, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // The earlier conversation's thread opens over the current one in the main container.
        waitUntil("the other thread", () -> top(activity, R.id.mainContainer) instanceof MessageThreadFragment);
        pass();
        // Back removes the pushed thread and returns to the first opened one.
        activity.onBackPressed();
        pass();

        ((EditText) thread.getView().findViewById(R.id.etMessage)).setText("Still there?");
        thread.getView().findViewById(R.id.ivSend).performClick();
        // The reply must join the newest conversation, giving it 2 messages, not the thread opened
        // in between.
        waitUntil("the reply in this thread", () -> backend.store.where("messages", m -> m.get("conversation_id").getAsLong() == newest).size() == 2);
        // The earlier conversation keeps only its greeting.
        assertEquals(1, storedMessages().size());
    }

    private List<JsonObject> storedMessages() {
        // Messages of this test's conversation, read from the backend store.
        return backend.store.where("messages", m -> m.get("conversation_id").getAsLong() == conversation);
    }

    /** A "message_sent" push as the push service receives it. */
    private static void push(long conversationId) {
        // Builds the data payload the push service reads: an "aps" entry holding the alert text
        // and an extra with the message type and conversation id.
        JsonObject extra = new JsonObject();
        extra.addProperty("type", "message_sent");
        extra.addProperty("conversation_id", conversationId);
        JsonObject aps = new JsonObject();
        aps.addProperty("alert", "Olivia sent you a message");
        aps.add("extra", extra);
        // The service is created through Robolectric so it has a context, then fed the message
        // directly.
        FLEFirebaseMessagingListenerService service = Robolectric.setupService(FLEFirebaseMessagingListenerService.class);
        // The payload travels as the JSON text of the "aps" data key.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("aps", aps.toString()).build());
    }

    /** A small picture in the gallery's place, as a file the picker hands back. */
    private static File photo() throws IOException {
        // The file sits in the app's cache directory, which the app can read back from the
        // returned URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // A 40 by 30 picture filled with one colour is enough to upload and display.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as PNG at quality 100; PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
