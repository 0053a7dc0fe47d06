package com.zenrilio.app.ui.fragment.account;

import static com.zenrilio.app.BackendTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.activity.main.MainScreen;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stub.backend.BackendServer;

/** Shared steps of the account area's tests: the account tab of a signed-in user, and acting on its screens. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /** Ada signed in (renter or owner mode) on the account tab. */
    public static MainActivity_ openAccount(String viewMode) {
        MainScreen.signedIn(viewMode);
        MainActivity_ activity = MainScreen.start();
        MainScreen.selectTab(activity, R.id.tab_account);
        // The name is filled once the user's data arrives, which can come after the menu shows.
        waitUntil("account menu", () -> screen(activity, AccountListFragment.class) != null
                && "Ada".equals(text(screen(activity, AccountListFragment.class), R.id.tvName)));
        return activity;
    }

    /** Ada's profile editor, opened from the account menu, once it shows her data. */
    public static EditProfileFragment openEditProfile(MainActivity_ activity) {
        tap(screen(activity, AccountListFragment.class), R.id.rlTopView);
        EditProfileFragment profile = await(activity, EditProfileFragment.class);
        // The form is filled once the profile is fetched, after the screen shows.
        waitUntil("profile", () -> "Ada".equals(text(profile, R.id.etFirstName)));
        return profile;
    }

    /** The stored user (the only one signed up). */
    public static JsonObject user(BackendServer backend) {
        // Any row will do: each test signs up a single user.
        return backend.store.table("users").values().iterator().next();
    }

    /** The newest shown screen of that kind. */
    public static <T extends Fragment> T screen(Activity activity, Class<T> type) {
        List<Fragment> fragments = ((MainActivity_) activity).getSupportFragmentManager().getFragments();
        // Walks from the end so the newest fragment of that kind wins; fragments without a view
        // are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).getView() != null) return type.cast(fragments.get(i));
        }
        // Null when no fragment of that kind has a view.
        return null;
    }

    /** Waits until a screen of that kind shows, and answers it. */
    public static <T extends Fragment> T await(Activity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> screen(activity, type) != null);
        // Looked up again, since the wait only reports success.
        return screen(activity, type);
    }

    public static <T extends View> T view(Fragment screen, int id) {
        // requireView throws when the screen has no view.
        return screen.requireView().findViewById(id);
    }

    public static String text(Fragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    public static void type(Fragment screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /** Taps a view as a user does, past the double-tap guard, and lets the next screen slide in. */
    public static void tap(Fragment screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The message of the newest showing alert, or null when none is showing. */
    public static String alertMessage() {
        // Newest first; dialogs no longer showing, or with an empty message, are skipped.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().length() > 0) return message.getText().toString();
        }
        return null;
    }

    /** Answers the picker the app just opened with a photo from the gallery. */
    public static void pickPhoto(Activity activity, int color) {
        // Answering with this same intent sends the result to the request the app made.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // nanoTime keeps photo file names apart within a run.
        File photo = new File(activity.getCacheDir(), "gallery-" + System.nanoTime() + ".png");
        // A 64 by 64 image in one colour; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling delivers the result to the app before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pickPhoto(Activity activity) {
        // Grey is the default colour.
        pickPhoto(activity, Color.GRAY);
    }
}
