package com.zenrilio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jzxiang.pickerview.TimePickerDialog;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendServer;

/** Base of the app's tests: Robolectric with the backend replacement serving in the same JVM, its data cleared. */
@RunWith(DeviceTestRunner.class)
public abstract class BackendTest {

    protected BackendServer backend;

    static {
        // On a device Retrofit hands its answers to the main thread; it picks that only on an Android VM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, BackendTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        backend.store.clear();
        backend.minimumApiVersion = 1;
        backend.chargesSucceed = false;
        DataManager.getInstance().resetDataManager();
        // A device has been up for a while: the first tap passes the app's 1-second tap guards.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Granted at install on a device (normal permissions).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Lets the answers to what the test's screens asked arrive in this test, not in the next one. */
    @After
    public void settleNetwork() {
        waitUntil("the backend to answer every request", () -> backend.isIdle(300));
    }

    /**
     * Registers a user through the backend replacement's API (as the sign-up screen does) and saves the session
     * token where the app keeps it, so the app starts signed in. Answers the token.
     */
    public static String signUpAndSignIn(String firstName, String lastName, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("email", email);
        user.addProperty("password", password);
        JsonObject body = new JsonObject();
        body.addProperty("client_id", Constants.CLIENT_ID);
        body.addProperty("client_secret", Constants.CLIENT_SECRET);
        body.add("user", user);
        Request request = new Request.Builder().url("https://" + BackendServer.API_HOST + "/api/v1/users")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            String token = answer.getAsJsonObject("data").getAsJsonObject("token").get("access_token").getAsString();
            FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), token);
            return token;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Turns the time picker's wheels to the hour, minute 0, and answers its Save button (not pressed). */
    public static Button turnTo(TimePickerDialog picker, int hour) {
        ViewGroup content = (ViewGroup) picker.getView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(2)).setValue(0);
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
    }

    /** The text of every shown TextView (buttons and fields included) under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
