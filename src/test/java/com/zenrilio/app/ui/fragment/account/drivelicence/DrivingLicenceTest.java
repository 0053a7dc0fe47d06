/*
 * Runs the driving-licence wizard from Edit Profile for a renter, from licence type and country
 * through number and issue date, both photos and a selfie, to submission. Fake back and front
 * cameras are registered first. The photo steps are fed through AccountScreens.pickPhoto, and the
 * selfie through a camera result that writes a JPEG to the URI the app asked for. The test checks
 * the identification row, that the wizard closed, the profile's ID hint, and that three
 * driver_license objects reached the bucket.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import static com.zenrilio.app.ui.fragment.account.AccountScreens.alertMessage;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.await;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.screen;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.tap;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.text;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.type;
import static com.zenrilio.app.ui.fragment.account.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountScreens;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DrivingLicenceTest extends BackendTest {

    /**
     * Set at the start of the test and used by addCamera and takeSelfie, so it must be assigned
     * before either is called.
     */
    private MainActivity_ activity;

    @Test
    public void licenceWithPhotosAndSelfieIsSubmitted() throws IOException {
        activity = AccountScreens.openAccount("renter");
        // Camera "0" faces back and "1" faces front.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        EditProfileFragment profile = AccountScreens.openEditProfile(activity);
        tap(profile, R.id.rlIDContainer);

        SetDriveLicenceTypeFragment licenceType = await(activity, SetDriveLicenceTypeFragment.class);
        Spinner types = view(licenceType, R.id.spinnerLicenseType);
        Spinner countries = view(licenceType, R.id.spinnerCountryOfIssue);
        // Waits for more than one type because index 1 is selected below.
        waitUntil("licence types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        // Enter before a type is chosen shows the licence-type prompt and keeps the step open.
        tap(licenceType, R.id.btnEnter);
        assertEquals(activity.getString(R.string.select_licence_type_prompt), alertMessage());
        types.setSelection(1);
        countries.setSelection(1);
        tap(licenceType, R.id.btnEnter);

        SetDriveLicenceInfoFragment info = await(activity, SetDriveLicenceInfoFragment.class);
        type(info, R.id.etLicenseNumber, "DL1234567");
        tap(info, R.id.etIssueDate);
        // The date picker is a platform fragment found under the tag "Datepickerdialog", not a
        // support one.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based: (2020, 2, 1) is March 2020, shown as "3/2020". Notifying the
        // listener delivers the date to the screen as a user's pick would.
        picker.onDayOfMonthSelected(2020, 2, 1);
        picker.notifyOnDateListener();
        assertEquals("3/2020", text(info, R.id.etIssueDate));
        tap(info, R.id.btnEnter);

        SetDriveLicencePhotoFragment photos = await(activity, SetDriveLicencePhotoFragment.class);
        tap(photos, R.id.ivAddPhotoLicense1);
        AccountScreens.pickPhoto(activity, Color.WHITE);
        // Text recognition runs on the front photo; what it finds only shows as a hint.
        waitUntil("text recognition", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Not Detected"));
        tap(photos, R.id.ivAddPhotoLicense2);
        AccountScreens.pickPhoto(activity, Color.LTGRAY);
        tap(photos, R.id.btnEnter);

        SetDriverLicenceSelfieFragment selfie = await(activity, SetDriverLicenceSelfieFragment.class);
        tap(selfie, R.id.ivAddPhoto);
        takeSelfie();
        // Face detection runs on the selfie, and its result shows only as a toast.
        waitUntil("face detection", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Face"));
        tap(selfie, R.id.btnEnter);

        // Submission is asynchronous, so this waits for the first identification row.
        waitUntil("licence submitted", () -> !backend.store.table("identifications").isEmpty());
        JsonObject licence = backend.store.table("identifications").values().iterator().next();
        // The row's JSON is the failure message, so a mismatch shows what was stored.
        assertTrue(licence.toString(), licence.toString().contains("DL1234567"));
        waitUntil("wizard closed", () -> screen(activity, SetDriverLicenceSelfieFragment.class) == null
                && screen(activity, SetDriveLicenceTypeFragment.class) == null);
        // Once submitted, the profile's ID field shows the government-ID hint text.
        waitUntil("licence on the profile", () -> text(profile, R.id.etID).equals(activity.getString(R.string.government_id_hint)));
        // Front, back and selfie reached the bucket.
        assertEquals(3, backend.store.objects.keySet().stream().filter(k -> k.contains("driver_license")).count());
    }

    /**
     * Builds camera characteristics through Robolectric's shadow with the given facing and a
     * sensor orientation of 90, then registers them under the id in the activity's CameraManager.
     */
    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(activity.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    /** Answers the camera the app opened with a shot written where the app asked. */
    private void takeSelfie() throws IOException {
        // The app must have started an image-capture intent for a result; its output URI says
        // where the shot belongs.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file behind the app's FileProvider address (its pictures folder).
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A 64 by 64 bitmap filled with one flat colour is written as a JPEG at quality 90.
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(224, 172, 105));
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data because the app reads the image from the output file it
        // named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Running the main looper lets the app handle the result before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
