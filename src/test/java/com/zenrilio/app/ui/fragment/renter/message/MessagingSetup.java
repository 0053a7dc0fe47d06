package com.zenrilio.app.ui.fragment.renter.message;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendServer;

/**
 * Shared steps of the messaging tests: users, listings and booking requests made through the backend
 * replacement's API (a request opens the conversation), and the signed-in main screen on its Messages tab.
 */
public final class MessagingSetup {

    /**
     * In seconds, like start_at and end_at: 24 × 3600 = 86,400.
     */
    private static final long DAY = 24 * 3600;

    private MessagingSetup() {
    }

    /** Registers a user through the API; answers its token (the last one registered is the saved sign-in). */
    public static String user(String firstName, String email) {
        // Every user gets the same surname and password; only the first name and email differ.
        return signUpAndSignIn(firstName, "Tester", email, "secret1");
    }

    /** The owner lists a Ford Focus 2020 (variant 103) in London; answers the listing id. */
    public static long listing(String ownerToken) {
        JsonObject listing = new JsonObject();
        listing.addProperty("vehicle_variant_id", 103);
        listing.addProperty("price", 3000);
        listing.addProperty("latitude", 51.5074);
        listing.addProperty("longitude", -0.1278);
        listing.addProperty("agreed_to_insurance_terms", true);
        JsonObject body = new JsonObject();
        body.add("listing", listing);
        return api(ownerToken, "POST", "/api/v1/listings", body).getAsJsonObject("listing").get("id").getAsLong();
    }

    /** The renter requests days [startDay, startDay + 2) of the listing with a host message: a conversation starts. */
    public static void requestBooking(String renterToken, long listingId, int startDay, String hostMessage) {
        // For example, startDay 3 starts 259,200 s from now and ends 172,800 s after that.
        long start = System.currentTimeMillis() / 1000 + startDay * DAY;
        JsonObject quotation = new JsonObject();
        quotation.addProperty("start_at", start);
        quotation.addProperty("end_at", start + 2 * DAY);
        JsonObject body = new JsonObject();
        body.add("quotation", quotation);
        // A quotation has to come first; its uuid is what the booking refers to.
        String uuid = api(renterToken, "POST", "/api/v1/listings/" + listingId + "/quotations", body)
                .getAsJsonObject("quotation").get("uuid").getAsString();
        JsonObject booking = new JsonObject();
        booking.addProperty("quotation_uuid", uuid);
        booking.addProperty("agreed_to_rules", true);
        booking.addProperty("agreed_to_insurance_terms", true);
        // The tests count this host message as the conversation's first stored message.
        booking.addProperty("host_message", hostMessage);
        body = new JsonObject();
        body.add("booking", booking);
        api(renterToken, "POST", "/api/v1/listings/" + listingId + "/bookings", body);
    }

    /** Sends a text message into the conversation as the token's user. */
    public static void send(String token, long conversationId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.add("message", message);
        api(token, "POST", "/api/v1/conversations/" + conversationId + "/messages", body);
    }

    /** The id of the token's user's newest conversation. */
    public static long conversationId(String token) {
        // The backend is relied on to list the newest conversation first.
        return api(token, "GET", "/api/v1/conversations", null).getAsJsonArray("conversations")
                .get(0).getAsJsonObject().get("id").getAsLong();
    }

    /** Taps the first conversation of the shown list and answers the thread once its first rows are shown. */
    public static MessageThreadFragment openFirstThread(MainActivity_ activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        tap(list.getChildAt(0));
        MessageThreadFragment thread = (MessageThreadFragment) top(activity, R.id.messageContainer);
        // The thread's first rows are awaited, so callers start with the history already loaded.
        waitForRows(thread.getView().findViewById(R.id.rvMessages), 1);
        return thread;
    }

    /** One call to the backend replacement's API with the user's token; answers the envelope's data. */
    public static JsonObject api(String token, String method, String path, JsonObject body) {
        Request request = new Request.Builder().url("https://" + BackendServer.API_HOST + path)
                .header("Authorization", "Bearer " + token)
                .method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString()))
                .build();
        // A new client for each call; the response is closed by the try block.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            // The path and the server's reply go into the failure, so a refused step says why.
            if (!response.isSuccessful()) throw new IllegalStateException(path + ": " + text);
            // Replies come wrapped as {"data": ...}, and only that inner object is returned.
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            // Wrapped so that test steps need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the main screen signed in as the token's user, in the view mode, and opens the Messages tab. */
    public static MainActivity_ openMessagesTab(String token, String viewMode) {
        MainActivity_ activity = startMain(token, viewMode);
        ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_message);
        pass();
        return activity;
    }

    /**
     * Starts the main screen signed in as the token's user (token and user kept as a sign-in keeps them), in the
     * view mode, its first tab shown.
     */
    public static MainActivity_ startMain(String token, String viewMode) {
        // The token is saved before the user is fetched, so the fetch is made as this user.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), token);
        DataManager.getInstance().updateUserInfo(null);
        // The activity is built only after the signed-in user has loaded.
        waitUntil("the signed-in user", () -> DataManager.getInstance().getUserInfoData() != null);
        // Saved before the activity is built, so it starts in this mode.
        FLESharedPreferences.getInstance().saveViewMode(RuntimeEnvironment.getApplication(), viewMode);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        BottomNavigationView bar = activity.findViewById(R.id.bottomBar);
        // The bar's menu is filled after setup, so the tests wait for it before selecting a tab.
        waitUntil("the bottom bar", () -> bar.getMenu().size() > 0);
        pass();
        return activity;
    }

    /** Lets the one-second double-tap guard and the fragment animations pass. */
    public static void pass() {
        // 1100 ms is just past the one-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The fragment shown on top of the container. */
    public static Fragment top(MainActivity_ activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Waits until the list shows at least the count of rows, laid out. */
    public static void waitForRows(RecyclerView list, int count) {
        // At least count rows are required, so later rows don't fail the wait. A child count above
        // zero also makes sure the list has been laid out, not just filled with data.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && list.getChildCount() > 0);
    }

    /** Taps a view after the double-tap guard has passed. */
    public static void tap(View view) {
        // The guard is passed before the tap so it counts, and after it so the next fragment is in
        // place.
        pass();
        view.performClick();
        pass();
    }
}
