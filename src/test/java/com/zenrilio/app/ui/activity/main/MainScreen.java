package com.zenrilio.app.ui.activity.main;

import static com.zenrilio.app.BackendTest.signUpAndSignIn;
import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** Shared steps of the main shell's and the account area's tests: a signed-in user on the main screen. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Signs up and signs in Ada Lovelace (ada@example.com / secret1) in the given view mode, with the device's
     * permissions granted.
     */
    public static void signedIn(String viewMode) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt stands between sign-in and the main screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        signUpAndSignIn("Ada", "Lovelace", "ada@example.com", "secret1");
        // The bar is built from this mode, so it must be saved before start.
        FLESharedPreferences.getInstance().saveViewMode(app, viewMode);
        // As the login does: the signed-in user and the configuration are fetched and kept before the main
        // screen opens.
        DataManager.getInstance().updateUserInfo(null);
        // updateUserInfo answers in the background; the wait keeps the main screen from starting
        // without a user.
        waitUntil("signed-in user", () -> DataManager.getInstance().getUserInfoData() != null);
        try {
            // execute() runs the call on this thread, so the configuration is in place before this
            // method returns.
            DataManager.getInstance().setConfiguration(
                    SHOApiBuilder.getApiBuilder(app, false).getConfiguration().execute().body().data.getConfiguration());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets where the device is: its location provider's newest fix, which Play services' fused provider answers from. */
    public static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, as a live fix would be.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the main screen and waits until its bottom bar is built and the first tab shown. */
    public static MainActivity_ start() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The menu is filled after setup, so setup alone does not mean the tabs exist.
        waitUntil("bottom bar", () -> ((BottomNavigationView) activity.findViewById(R.id.bottomBar)).getMenu().size() > 0
                && shown(activity) != null);
        return activity;
    }

    /** Picks a tab as a user does, past the bar's double-tap guard and the fragment animation. */
    public static void selectTab(MainActivity activity, int tab) {
        // idleFor advances the main looper's clock, so these waits cost no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The screen in the main container. */
    public static Fragment shown(MainActivity activity) {
        // Null until a first screen is committed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }
}
