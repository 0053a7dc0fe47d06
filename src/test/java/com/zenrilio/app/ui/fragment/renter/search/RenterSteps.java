package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendServer;

/** Shared steps of the renter home and search tests: owners list cars through the API, a renter opens the app. */
public final class RenterSteps {

    /** Camden Town, London (a place of the backend's reference data). */
    public static final double LAT = 51.539, LNG = -0.1426;

    /**
     * Static steps only.
     */
    private RenterSteps() {
    }

    /** Calls the backend replacement's API as the user of the token with a JSON body (or none); answers "data". */
    public static JsonObject api(String method, String path, String token, String json) {
        // Use null json for GET. OkHttp rejects a GET with a body and a POST or PUT without one.
        Request.Builder request = new Request.Builder().url("https://" + BackendServer.API_HOST + "/api/v1" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is read before the status is checked, so a failure message carries the
            // backend's answer. A non-object body throws here.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!response.isSuccessful()) throw new IllegalStateException(path + ": " + answer);
            // This is null when the answer has no "data".
            return answer.getAsJsonObject("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs an owner up (the app's saved token is replaced by the next sign-in). */
    public static String owner(String firstName) {
        return signUpAndSignIn(firstName, "Owner", firstName.toLowerCase() + "@example.com", "secret1");
    }

    /** Lists a car of the reference variant (two photos, Bluetooth) at a place for a daily price in pence; answers its id. */
    public static long listCar(String ownerToken, long variantId, long price, double lat, double lng) {
        // Locale.ROOT keeps a dot in %f, so 51.539 becomes 51.539000. A comma locale would break
        // the JSON.
        String json = String.format(Locale.ROOT, "{listing: {vehicle_variant_id: %d, price: %d, latitude: %f, longitude: %f,"
                + " agreed_to_insurance_terms: true, amenities: [1], images: [{url: 'https://img.example/front.png'},"
                + " {url: 'https://img.example/back.png'}]}}", variantId, price, lat, lng);
        // Reparsing turns the lenient single-quoted text into strict JSON for the backend.
        return api("POST", "/listings", ownerToken, JsonParser.parseString(json).toString())
                .getAsJsonObject("listing").get("id").getAsLong();
    }

    /** The signed-in user creates a wish list. */
    public static void wishList(Context context, String name) {
        // The name is spliced in as is, so it must hold no quote or backslash.
        api("POST", "/wish_lists", FLESharedPreferences.getInstance().getToken(context), "{\"wish_list\": {\"name\": \"" + name + "\"}}");
    }

    /** A completed rental's four-star review of the car, stored as the backend keeps it. */
    public static void review(BackendServer backend, long listingId, String feedback) {
        // Signing up the reviewer replaces the app's saved token, so call this before
        // openAsRenter.
        long reviewer = backend.store.userForToken(signUpAndSignIn("Rob", "Reviewer", "rob@example.com", "secret1")).get("id").getAsLong();
        JsonObject row = JsonParser.parseString("{booking_id: 1, options: [{slug: 'cleanliness', rating: 4}], rating: 4.0}").getAsJsonObject();
        row.addProperty("reviewer_id", reviewer);
        row.addProperty("owner_id", backend.store.get("listings", listingId).get("user_id").getAsLong());
        row.addProperty("listing_id", listingId);
        row.addProperty("feedback", feedback);
        // The time is in seconds, not milliseconds.
        row.addProperty("created_at", System.currentTimeMillis() / 1000);
        // The row is written straight into the store, bypassing the API.
        backend.store.insert("listing_reviews", row);
    }

    /** Signs a renter in and opens the app with the device at a location (or none known); answers the main activity. */
    public static MainActivity_ openAsRenter(Location at) {
        // The last sign-in decides the app's user, so this must follow every owner and reviewer
        // step.
        signUpAndSignIn("Rita", "Renter", "rita@example.com", "secret1");
        // The sign-in screens store the user before the main screen opens.
        DataManager.getInstance().updateUserInfo(null);
        waitUntil("user info", () -> DataManager.getInstance().getUserInfoData() != null);
        Application app = RuntimeEnvironment.getApplication();
        // Install-time permission as on a device, and the ones the user allows when asked.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // With null no location is simulated, and the test for that expects no places near you.
        if (at != null) shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitUntil("home feed", () -> top(activity) instanceof HomeFeedFragment);
        return activity;
    }

    public static Location here() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        return location;
    }

    /** The fragment shown on top: the last one added to the main screen's containers, else the home feed. */
    public static Fragment top(MainActivity_ activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment last = null;
        // Of the added fragments that have a view, the last one wins.
        for (Fragment f : fragments) if (f.isAdded() && f.getView() != null) last = f;
        // Returns null when no fragment has a view yet.
        if (last == null) return null;
        List<Fragment> children = last.getChildFragmentManager().getFragments();
        // Only one level of children is looked at. A host such as SearchMainFragment reports its
        // last child.
        return children.isEmpty() ? last : children.get(children.size() - 1);
    }

    /** Waits until a fragment of the type is on top. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity_ activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(top(activity)));
        return (T) top(activity);
    }

    /** Lets the tap guard (one second) and fragment animations pass. */
    public static void pause() {
        // 1100 ms is the one-second guard plus 100 ms. idleFor advances the paused main looper and
        // runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Lays out a recycler list (the host window has no size of its own in these tests) and answers it. */
    public static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY 1080 by 4000 pixels, so rows are bound only within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        // Hidden subtrees are skipped, and the search is depth-first in child order.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters only, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the list row that shows the text. */
    public static void clickRowWith(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no row shows " + text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    /** Searches a place from the home screen's search bar and answers its results screen once loaded. */
    public static SearchResultFragment searchPlace(MainActivity_ activity, String typed, String place) {
        pause();
        // Expects the home feed on top, with its search bar.
        top(activity).getView().findViewById(com.zenrilio.app.R.id.rlSearch).performClick();
        SearchLocationFragment search = shown(activity, SearchLocationFragment.class);
        // false only sets the text without submitting, and the results follow the typing.
        search.searchView.setQuery(typed, false);
        waitUntil("place", () -> withText(search.rvResults, place) != null);
        clickRowWith(search.rvResults, place);
        SearchResultFragment results = shown(activity, SearchResultFragment.class);
        // A visible car count marks the results as loaded.
        waitUntil("results", () -> results.tvNumberOfCars.getVisibility() == View.VISIBLE);
        return results;
    }

    /** Midnight (device time) of the day so many days from today. */
    public static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Adding after zeroing keeps midnight and rolls across months, so Jan 25 plus 10 days
        // gives Feb 4, 00:00.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The owner blocks a day of the car's calendar. */
    public static void blockDay(String ownerToken, long listingId, Calendar day) {
        // Midnight seconds plus 43200 is noon of that day. This stays on the same date for any
        // zone offset under 12 hours.
        api("POST", "/listings/" + listingId + "/calendar", ownerToken,
                "{\"dates\": [{\"start_at\": " + (day.getTimeInMillis() / 1000 + 12 * 3600) + ", \"available\": false}]}");
    }

    /** The cell of a day in a calendar picker. */
    public static TextView dayCell(CalendarPickerView calendar, Calendar day) {
        ViewGroup months = (ViewGroup) calendar.getChildAt(0);
        // Uses the default locale, matching the picker's month titles.
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime());
        boolean inMonth = false;
        for (int i = 0; i < months.getChildCount(); i++) {
            View child = months.getChildAt(i);
            // A month title switches the search to that month, since day numbers repeat in every
            // month.
            if (child instanceof TextView) inMonth = title.contentEquals(((TextView) child).getText());
            View cell = inMonth ? withText(child, String.valueOf(day.get(Calendar.DAY_OF_MONTH))) : null;
            // The title view itself never counts as a day cell.
            if (cell != null && cell != child) return (TextView) cell;
        }
        throw new AssertionError("no day " + day.getTime());
    }

    /** The dialog shown last (the app's alerts are androidx AlertDialogs), or null. */
    public static AlertDialog dialog() {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialog shown last (title, message, buttons). */
    public static List<String> dialogTexts() {
        AlertDialog dialog = dialog();
        // A dismissed or missing dialog gives an empty list.
        return dialog == null || !dialog.isShowing() ? Collections.emptyList() : BackendTest.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the dialog shown last. */
    public static void press(int which) {
        dialog().getButton(which).performClick();
        // Runs what the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
