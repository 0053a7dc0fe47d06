package com.zenrilio.app.ui.fragment.owner.mylistings;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendServer;
import stub.backend.Store;

/** Shared steps of the owner listing tests: a verified owner account, listings made through the API, My listings. */
public final class OwnerSteps {

    /**
     * Static steps only.
     */
    private OwnerSteps() {
    }

    /**
     * Signs up a user and completes, through the backend's API, what the owner verifications ask for (profile,
     * phone, email, licence, bank account), picks the vendor location 1 and switches the account to owner mode,
     * as the app's account screens do. The app is left signed in, in owner mode, with the user info loaded.
     * Answers the token.
     */
    public static String verifiedOwner(Store store) {
        String token = signUpAndSignIn("Olive", "Owner", "olive@example.com", "secret1");
        JsonObject address = obj("line1", "1 High Street", "city", "London", "country_code", "GB");
        JsonObject user = obj("gender", "female", "country_code", "GB", "account_type", "individual");
        // Date of birth in seconds since the epoch.
        user.addProperty("date_of_birth", 315532800L);
        user.add("address", address);
        api(token, "PUT", "/api/v1/users/me", wrap("user", user));

        long phoneId = api(token, "POST", "/api/v1/users/me/phone_numbers",
                wrap("phone_number", obj("phone_number", "+447700900123"))).getAsJsonObject("phone_number").get("id").getAsLong();
        // The stub store holds the code sent to the phone, so it is read there.
        String code = store.get("phone_numbers", phoneId).get("code").getAsString();
        api(token, "PUT", "/api/v1/users/me/phone_numbers/" + phoneId + "/confirm", wrap("phone_number", obj("code", code)));

        api(token, "POST", "/api/v1/users/me/send_verification_email", new JsonObject());
        // The first email sent. This is correct only while the test has sent no other email. Only
        // the path from "/api/" on is called against the API host.
        String link = store.where("sent_emails", m -> true).get(0).get("link").getAsString();
        call(token, "GET", link.substring(link.indexOf("/api/")), null);

        JsonObject licence = obj("license_number", "OWNER801010AB9CD", "country_of_issue", "GB");
        licence.addProperty("drivers_license_type_id", 1);
        licence.addProperty("issue_month", 5);
        licence.addProperty("issue_year", 2010);
        api(token, "POST", "/api/v1/users/me/identifications", wrap("identification", licence));
        api(token, "POST", "/api/v1/users/me/payout_methods", wrap("payout_method", obj("token", "btok_6789_Olive_Owner")));
        // Vendor location 1 is also the location that createListing uses.
        api(token, "PUT", "/api/v1/vendors/2/vendor_locations/1", new JsonObject());
        api(token, "PUT", "/api/v1/users/me", wrap("user", obj("view_mode", "owner")));

        ownerMode();
        return token;
    }

    /** The app in owner mode (as after the account's switch reached the server), with the user info loaded. */
    static void ownerMode() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the photo steps are not stopped by a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        FLESharedPreferences.getInstance().saveViewMode(app, "owner");
        FLESharedPreferences.getInstance().viewModeServerNotifier(app, true);
        AtomicBoolean loaded = new AtomicBoolean();
        // onError leaves the flag unset, so a failed load never ends the wait below.
        DataManager.getInstance().updateUserInfo(new DataManager.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoData userInfoData) {
                loaded.set(true);
            }

            @Override
            public void onError() {
            }
        });
        waitUntil("the user info", loaded::get);
    }

    /** Creates a listing through the API (as the add-listing flow submits it): a Ford Fiesta with three photos. */
    public static long createListing(String token, String plate, long dailyPrice) {
        JsonObject listing = new JsonObject();
        // The variant is always looked up with "AB12CDE", whatever plate is given, so every
        // listing is the same vehicle.
        listing.addProperty("vehicle_variant_id", variantOf(token, "AB12CDE"));
        listing.addProperty("license_plate_number", plate);
        // In hundredths: 4500 is shown as 45.
        listing.addProperty("price", dailyPrice);
        listing.addProperty("cleaning_fee", 1500);
        listing.addProperty("latitude", 51.5322);
        listing.addProperty("longitude", -0.1224);
        listing.addProperty("vendor_location_id", 1);
        listing.addProperty("check_in_time", 32400);
        listing.addProperty("check_out_time", 32400);
        listing.addProperty("agreed_to_insurance_terms", true);
        JsonArray amenities = new JsonArray();
        amenities.add(1);
        listing.add("amenities", amenities);
        JsonArray rules = new JsonArray();
        rules.add(obj("rule", "No smoking."));
        listing.add("rules", rules);
        JsonArray images = new JsonArray();
        // The photo URLs differ per plate and per index.
        for (int i = 0; i < 3; i++) images.add(obj("url", "https://images.example/" + plate + "-" + i + ".jpg"));
        listing.add("images", images);
        return api(token, "POST", "/api/v1/listings", wrap("listing", listing)).getAsJsonObject("listing").get("id").getAsLong();
    }

    static long variantOf(String token, String registration) {
        return api(token, "POST", "/api/v1/vehicles/lookup", wrap("vehicle", obj("registration_number", registration)))
                .getAsJsonObject("variant").get("id").getAsLong();
    }

    /** Starts the main screen (owner mode opens My listings) and waits for the first page of listings. */
    static MainActivity_ openMyListings() {
        MainActivity_ activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // A row or the empty state may show, since an owner with no listings gets no rows.
        waitUntil("my listings", () -> {
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            View empty = activity.findViewById(R.id.emptyState);
            // The list can still be missing before My listings' screen is added.
            return list != null && (list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        });
        settle();
        return activity;
    }

    /**
     * Static, so it is shared by every test in the JVM. closeApp empties it after each test.
     */
    private static final List<ActivityController<MainActivity_>> started = new ArrayList<>();

    /** Starts the main screen with the intent; closeApp ends it. */
    static MainActivity_ start(Intent intent) {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends the started main screens, as leaving the app does, so that an answer still on its way when a test
     * ends reaches no live screen of the next test.
     */
    static void closeApp() {
        for (ActivityController<MainActivity_> controller : started) {
            // A screen that is already destroyed is not driven through its lifecycle again.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Taps the first row of My listings, which opens the listing's edit form. */
    static void openFirstListing(MainActivity_ activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil("the listing row", () -> list.getChildCount() > 0);
        tap(list.getChildAt(0));
        waitUntil("the listing's edit form", () -> shown(activity) instanceof OwnerRentalDetailsFragment);
    }

    /** Lets the screen's 250 ms fragment animations and the 1-second tap guards pass. */
    static void settle() {
        // Two seconds covers both the 250 ms animations and the 1-second guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps a view and lets the screens it opens settle. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The screen on top in My listings' container (the screens of the flow are added there by the activity). */
    static Fragment shown(MainActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.myListingsContainer);
    }

    /** A view of the screen on top in My listings' container (stacked screens share ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(MainActivity_ activity, int id) {
        return (T) shown(activity).getView().findViewById(id);
    }

    /**
     * Taps the photo slider's add page and answers the image chooser it opens with the given number of new
     * pictures picked from the gallery.
     */
    static void addPhotos(MainActivity_ activity, int count) {
        ViewGroup slider = view(activity, R.id.viewPager);
        View addPage = null;
        // The add page is the one whose add container is visible. If none is found, addPage stays
        // null and the tap fails.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).findViewById(R.id.rlAddPhotoContainer).getVisibility() == View.VISIBLE) addPage = slider.getChildAt(i);
        }
        tap(addPage.findViewById(R.id.ivPhoto));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Intent picked = new Intent();
        ClipData clip = null;
        // The first picture creates the ClipData and the others are added to it. A count of 0
        // leaves the clip null.
        for (int i = 0; i < count; i++) {
            // The counter is never reset, so every photo in the run gets a new file name.
            Uri uri = Uri.fromFile(photo(activity, ++photos));
            if (clip == null) clip = ClipData.newRawUri("photo", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        picked.setClipData(clip);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        settle();
    }

    /**
     * Numbers the photo files across all tests in the JVM.
     */
    private static int photos;

    private static File photo(Activity activity, int n) {
        File file = new File(activity.getFilesDir(), "gallery-photo-" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes of text, not a real image.
            out.write(("photo " + n).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Searches the location step's dealerships and picks the first found. */
    static void pickDealership(MainActivity_ activity, String term) {
        ((SearchView) view(activity, R.id.searchView)).setQuery(term, false);
        RecyclerView results = view(activity, R.id.rvResults);
        waitUntil("the dealerships", () -> results.getChildCount() > 0);
        tap(results.getChildAt(0));
    }

    /** The amount field of the price page whose heading is the given string. */
    static EditText priceField(MainActivity_ activity, int heading) {
        ViewPager pager = view(activity, R.id.vPager);
        // Only pages the pager has created are its children, so a page that has not been created
        // yet is not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = pager.getChildAt(i).findViewById(R.id.tvPriceTopLabel);
            if (label != null && activity.getString(heading).contentEquals(label.getText())) return pager.getChildAt(i).findViewById(R.id.etAmount);
        }
        throw new AssertionError("no price page " + activity.getString(heading));
    }

    /** The alert on screen, if any. */
    static AlertDialog latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping dialogs that were shown and then dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    /** Checks the alert on screen tells the message, and closes it with its first button. */
    static void assertAlert(String message) {
        AlertDialog dialog = latestAlert();
        assertNotNull("no alert", dialog);
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** An API call as the signed-in user; answers the envelope's data. */
    static JsonObject api(String token, String method, String path, JsonObject body) {
        JsonObject answer = call(token, method, path, body);
        // A non-zero code fails the step with the path and the whole answer.
        if (answer.get("code").getAsInt() != 0) throw new IllegalStateException(path + ": " + answer);
        return answer.getAsJsonObject("data");
    }

    private static JsonObject call(String token, String method, String path, JsonObject body) {
        // OkHttp rejects a body on GET and requires one on POST and PUT. So calls without data
        // pass an empty object, and only GET passes null.
        RequestBody content = body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString());
        Request request = new Request.Builder().url("https://" + BackendServer.API_HOST + path)
                .header("Authorization", "Bearer " + token).method(method, content).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
