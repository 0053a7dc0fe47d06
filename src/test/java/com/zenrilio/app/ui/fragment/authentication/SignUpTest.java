/*
 * Exercises the email sign-up form opened from the landing screen. Before each test the launcher
 * starts, and the form opens only once the confirm_password feature is on. One test fills the
 * form, picks a photo through the chooser and checks that the new user and the exact photo bytes
 * reach the backend. Another walks the form's checks in order, another shows the server's message
 * for an email already taken, and the last opens the terms page.
 */
package com.zenrilio.app.ui.fragment.authentication;

import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.confirmAlert;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.launch;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tap;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.tick;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.top;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.type;
import static com.zenrilio.app.ui.fragment.authentication.AuthScreens.waitForStart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Sign up with email (SignUpFragment) from the landing screen, and the terms page its check box opens. */
public class SignUpTest extends BackendTest {

    /**
     * Launched in openSignUp, so every test starts with the sign-up form on top.
     */
    private AuthenticationActivity_ activity;

    @Before
    public void openSignUp() {
        activity = launch();
        // The launcher loads the "confirm_password" feature the form reads when it opens.
        waitUntil("features", () -> FeaturesManager.getInstance().isFeatureEnabled("confirm_password"));
        tap(activity, R.id.btnSignUp);
        assertTrue(top(activity) instanceof SignUpFragment);
    }

    /**
     * Name and email are fixed and only the two password fields vary, so each test sets just what
     * it checks.
     */
    private void fillForm(String password, String confirmation) {
        type(activity, R.id.etFirstName, "Alan");
        type(activity, R.id.etLastName, "Turing");
        type(activity, R.id.etEmail, "alan@example.com");
        type(activity, R.id.etPassword, password);
        type(activity, R.id.etConfirmPassword, confirmation);
    }

    @Test
    public void signUpWithPhotoOpensMainScreen() throws IOException {
        // Both permissions are granted before the picture is tapped; the chooser is then expected
        // as the next activity started for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        fillForm("enigma1", "enigma1");
        byte[] photo = pickPhoto();
        tick(activity, R.id.checkboxTerms);
        tap(activity, R.id.btnSignUp);

        waitForStart(MainActivity_.class);
        JsonObject user = backend.store.userForToken(FLESharedPreferences.getInstance().getToken(activity));
        assertEquals("alan@example.com", user.get("email").getAsString());
        assertEquals("Turing", user.get("last_name").getAsString());
        String url = user.getAsJsonObject("images").get("original_url").getAsString();
        // The original URL is cut after the first '.example/' to get the store key. For example, a
        // URL ending in '.example/u/p.png' gives the key 'u/p.png', whose stored bytes must equal
        // the written file.
        assertArrayEquals(photo, backend.store.objects.get(url.substring(url.indexOf(".example/") + ".example/".length())));
        // The launcher must be finishing once the main screen has started.
        assertTrue(activity.isFinishing());
    }

    /** Picks a photo in the chooser the profile picture opens, as the gallery answers it. */
    private byte[] pickPhoto() throws IOException {
        tap(activity, R.id.ivProfilePicture);
        // The chooser intent is kept because the answer must be delivered for that same intent.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "portrait.png");
        // A blank 40 by 40 RGB PNG is written to the app's files directory to serve as the picked
        // image.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        // The chooser answers with the file's URI, as a gallery would, and the idle after it lets
        // the app take the image in.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AuthScreens.idle(Duration.ofMillis(500));
        // The bytes are read back from disk so the upload is compared with exactly what was
        // written.
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void formRulesShowTheAppsMessages() {
        // The checks fire one per tap: the empty confirmation first, then the mismatch, then the
        // unticked terms. Each alert is confirmed so the next tap is not made behind it.
        fillForm("enigma1", "");
        tap(activity, R.id.btnSignUp);
        assertEquals(activity.getString(R.string.alert_validation_empty_fields), alertMessage());
        confirmAlert();

        type(activity, R.id.etConfirmPassword, "enigma2");
        tap(activity, R.id.btnSignUp);
        assertEquals(activity.getString(R.string.passwords_do_not_match), alertMessage());
        confirmAlert();

        type(activity, R.id.etConfirmPassword, "enigma1");
        tap(activity, R.id.btnSignUp);
        assertEquals(activity.getString(R.string.you_must_agree_terms_conditions), alertMessage());
        // No users row shows that none of the three taps reached sign-up.
        assertTrue(backend.store.table("users").isEmpty());
    }

    @Test
    public void takenEmailShowsServerMessage() {
        // The same email is registered first and its token cleared, so the form's submission
        // collides with an existing account.
        signUpAndSignIn("Other", "Alan", "alan@example.com", "secret1");
        FLESharedPreferences.getInstance().saveToken(activity, null);
        fillForm("enigma1", "enigma1");
        tick(activity, R.id.checkboxTerms);
        tap(activity, R.id.btnSignUp);

        waitUntil("an alert", () -> alert() != null);
        // The test checks only that the server's text mentions email, using the full text as the
        // failure message. The single users row shows no account was added.
        assertTrue(alertMessage(), alertMessage().toLowerCase().contains("email"));
        assertEquals(1, backend.store.table("users").size());
    }

    @Test
    public void termsCheckboxOpensTermsPage() {
        AuthScreens.assertTermsCheckboxOpensTermsPage(activity);
    }
}
