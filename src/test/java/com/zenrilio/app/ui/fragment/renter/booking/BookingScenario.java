package com.zenrilio.app.ui.fragment.renter.booking;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Shared steps of the renter booking tests: an owner with a listing and a signed-in renter, set up through the
 * backend replacement's routes; bookings made and moved through their states with the routes the renter's and the
 * owner's apps call; the app started signed in as the renter.
 */
public final class BookingScenario {

    /**
     * Seconds in a day; booking times are in epoch seconds.
     */
    public static final long DAY = 86400L;

    public final Store store;
    public final String ownerToken;
    public final String renterToken;
    public final long listingId;

    private BookingScenario(Store store, String ownerToken, String renterToken, long listingId) {
        this.store = store;
        this.ownerToken = ownerToken;
        this.renterToken = renterToken;
        this.listingId = listingId;
    }

    /** Owner Olive lists a Ford Fiesta in London (delivered within 10 miles when onDemand); renter Rita signs in. */
    public static BookingScenario create(BackendServer backend, boolean onDemand) {
        // The owner signs up first and the renter last. The scenario then treats the renter as the
        // signed-in user, and startApp relies on that.
        String owner = signUpAndSignIn("Olive", "Owner", "olive@example.com", "secret1");
        // The JSON goes through post, so none of its values may contain an apostrophe. onDemand is
        // joined in as a bare true or false.
        long listingId = post(owner, "/api/v1/listings", "{'listing': {'vehicle_variant_id': 101, 'price': 4000,"
                + " 'latitude': 51.5074, 'longitude': -0.1278, 'agreed_to_insurance_terms': true, 'check_in_time': 32400,"
                + " 'check_out_time': 64800, 'rules': [{'rule': 'No smoking in the car'}], 'on_demand': " + onDemand + ","
                + " 'on_demand_rates': [{'distance': 10, 'amount': 1500}]}}")
                .getAsJsonObject("data").getAsJsonObject("listing").get("id").getAsLong();
        // Its token is kept for the renter's own calls.
        String renter = signUpAndSignIn("Rita", "Renter", "rita@example.com", "secret1");
        // What the login screen keeps after signing in: the user and the configuration.
        DataManager.getInstance().setUserInfoData(data(api().getUserInfo()));
        DataManager.getInstance().setConfiguration(data(api().getConfiguration()).getConfiguration());
        return new BookingScenario(backend.store, owner, renter, listingId);
    }

    /** Switches the app's saved sign-in to the owner, in the owner's view mode. */
    public void signInAsOwner() {
        // The token and the view mode are saved together, so the app does not pair the owner's
        // token with the renter's mode.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), ownerToken);
        FLESharedPreferences.getInstance().saveViewMode(RuntimeEnvironment.getApplication(), "owner");
        // Reloads the user info after the token change, so the app's cached user is the owner.
        DataManager.getInstance().setUserInfoData(data(api().getUserInfo()));
    }

    /** A booking as the signed-in user's app reads it. */
    public static Booking booking(long id) {
        // Reads as whoever is signed in at the time, renter or owner.
        return data(api().getBooking(id)).getBooking();
    }

    /** The listing as the app reads it (the renter's view). */
    public Listing listing() {
        return data(api().getListing(listingId)).getListing();
    }

    /** The renter books the listing from startDay days from now for the given days, as the booking screen does. */
    public long book(int startDay, int days) {
        // Rounds now down to a whole day in UTC, then adds startDay days. For startDay 2 and days
        // 3, end_at is start + 259200.
        long start = System.currentTimeMillis() / 1000 / DAY * DAY + startDay * DAY;
        // A quotation for the dates comes first; the booking refers to it only by its uuid.
        String uuid = post(renterToken, "/api/v1/listings/" + listingId + "/quotations", "{'quotation': {'start_at': "
                + start + ", 'end_at': " + (start + days * DAY) + "}}").getAsJsonObject("data").getAsJsonObject("quotation").get("uuid").getAsString();
        post(renterToken, "/api/v1/listings/" + listingId + "/bookings", "{'booking': {'quotation_uuid': '" + uuid
                + "', 'agreed_to_rules': true, 'agreed_to_insurance_terms': true}}");
        // The new booking is taken to be the largest id in the bookings table. getAsLong throws if
        // the table is empty.
        return store.table("bookings").keySet().stream().mapToLong(Long::longValue).max().getAsLong();
    }

    /** The owner accepts the booking. */
    public void accept(long bookingId) {
        post(ownerToken, "/api/v1/bookings/" + bookingId + "/confirm", "{}");
    }

    /** The owner accepts the booking and checks the renter in with both signatures. */
    public void checkIn(long bookingId) {
        // Accepts first, so the bookings passed to checkIn and complete must still be pending.
        accept(bookingId);
        post(ownerToken, "/api/v1/bookings/" + bookingId + "/check_in", "{'check_in': {'renter_signature_url':"
                + " 'https://example-uploads.s3.example/renter.png', 'owner_signature_url': 'https://example-uploads.s3.example/owner.png'}}");
    }

    /** The rental runs from check-in to check-out. */
    public void complete(long bookingId) {
        checkIn(bookingId);
        post(ownerToken, "/api/v1/bookings/" + bookingId + "/check_out", "{}");
    }

    /** The app started signed in as the renter, on the home tab. */
    public static MainActivity_ startApp() {
        // setup runs the activity through create, start and resume before the wait.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitUntil("the home tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) != null);
        return activity;
    }

    /** Taps the bookings tab (after the tab bar's one-second double-tap guard) and waits for a first current row. */
    public static RecyclerView openBookingsTab(MainActivity_ activity) {
        return openBookingsTab(activity, true);
    }

    /** Taps the bookings tab, shows the current or previous list and waits for its first row. */
    public static RecyclerView openBookingsTab(MainActivity_ activity, boolean current) {
        // Waits more than the tab bar's one-second guard, so a tap soon after another is not
        // dropped.
        pass(1100);
        ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_bookings);
        if (!current) {
            // The sliding tabs exist only once the bookings screen has its view; tab 1 is the
            // previous list.
            waitUntil("the tabs", () -> activity.findViewById(R.id.slidingTabs) != null);
            ((TabLayout) activity.findViewById(R.id.slidingTabs)).getTabAt(1).select();
            pass(500);
        }
        // Waits for at least one row, so an empty list times out here.
        waitUntil("a booking row", () -> rows(activity, current) != null && rows(activity, current).getChildCount() > 0);
        return rows(activity, current);
    }

    /** Taps the booking row at the position (past the rows' double-tap guard) and answers the screen it opens. */
    public static Fragment openRow(MainActivity_ activity, RecyclerView rows, int position, int viewId) {
        pass(1100);
        // findViewByPosition is null for a row not laid out; openRow expects the position to be on
        // screen.
        View row = rows.getLayoutManager().findViewByPosition(position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        pass(300);
        // Done once the booking container holds something other than the list and that screen has
        // its view.
        waitUntil("the booking screen", () -> find(activity, R.id.bookingContainer) != null
                && !(find(activity, R.id.bookingContainer) instanceof BookingListFragment)
                && find(activity, R.id.bookingContainer).getView() != null);
        return find(activity, R.id.bookingContainer);
    }

    /** A maps app on the device, for the app's directions (it opens Google Maps only). */
    public static void installMapsApp() {
        // Registered as an activity answering ACTION_VIEW for geo: URIs in the default category,
        // so a resolve for directions finds it.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        packages.addIntentFilterForActivity(maps, filter);
    }

    /** Taps a view past the app's one-second tap guards and lets the screen settle. */
    public static void tap(View view) {
        pass(1100);
        view.performClick();
        pass(300);
    }

    /** The shown booking list of a tab (current or previous), or null. */
    public static RecyclerView rows(MainActivity_ activity, boolean current) {
        return rows(activity.getSupportFragmentManager(), current);
    }

    /** The pages live in the booking list's own fragment manager, so nested managers are searched too. */
    private static RecyclerView rows(FragmentManager manager, boolean current) {
        for (Fragment f : manager.getFragments()) {
            // A page matches only if its flag equals the requested list and its view exists. Pages
            // without a view are skipped.
            if (f instanceof BookingListPageFragment && ((BookingListPageFragment) f).isCurrent == current && f.getView() != null) {
                return f.getView().findViewById(R.id.rvBookings);
            }
            // Only added fragments are searched deeper, since a fragment not attached has no child
            // manager to ask.
            RecyclerView nested = f.isAdded() ? rows(f.getChildFragmentManager(), current) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The top fragment of a container, once it has its view. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity_ activity, int containerId, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> {
            Fragment f = find(activity, containerId);
            return type.isInstance(f) && f.getView() != null;
        });
        return (T) find(activity, containerId);
    }

    private static Fragment find(MainActivity_ activity, int containerId) {
        // Looks in the activity's own manager first, then one level inside the main container's
        // fragment.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(containerId);
        if (f == null) {
            Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (main != null && main.isAdded()) f = main.getChildFragmentManager().findFragmentById(containerId);
        }
        return f;
    }

    /** The alert last shown (the app's alerts are androidx AlertDialogs), or null. */
    public static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null for dialogs of other types or for one already dismissed.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Waits for the alert that says the text and presses one of its buttons (DialogInterface.BUTTON_...). */
    public static void answerAlert(String text, int button) {
        waitUntil("the alert \"" + text + "\"", () -> latestAlert() != null && alertTexts().contains(text));
        latestAlert().getButton(button).performClick();
    }

    /** The texts the last alert shows. */
    public static List<String> alertTexts() {
        return BackendTest.visibleTexts(latestAlert().getWindow().getDecorView());
    }

    /** Text of a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Moves the app's clocks on (tap guards, fragment animations). */
    public static void pass(long millis) {
        // Runs the main looper tasks due within the given time and moves the app's clock on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SHOApiList api() {
        return SHOApiBuilder.getApiBuilder(RuntimeEnvironment.getApplication(), false, false);
    }

    /** The data of the app's own call, made at once. */
    private static <T> T data(Call<SHOBaseResponse<T>> call) {
        try {
            // Runs synchronously on the calling thread; an I/O failure becomes an unchecked
            // exception.
            return call.execute().body().data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A POST as the given user, its JSON written with single quotes. */
    private static JsonObject post(String token, String path, String json) {
        // Every single quote becomes a double quote, including any inside a value.
        return call(token, "POST", path, JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject());
    }

    /** One call to the backend replacement's API as the given user; answers its JSON (fails on an error status). */
    public static JsonObject call(String token, String method, String path, JsonObject body) {
        // A null body sends the request without one.
        Request request = new Request.Builder().url("https://" + BackendServer.API_HOST + path).header("Authorization", "Bearer " + token)
                .method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        // The response is closed on every path, including the error throw.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new IllegalStateException(method + " " + path + ": " + response.code() + " " + text);
            // An empty success body answers an empty object instead of failing to parse.
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
