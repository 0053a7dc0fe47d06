/*
 * Captures a selfie with the camera app, shows it, queues it for upload, and runs face detection
 * on it; on enter it uploads the photo and submits the licence details. A selfie from an earlier
 * visit, at index 3 of imageFiles, is shown again once the views are ready. Each capture writes to
 * a new temp file whose path is saved across recreation, so onActivityResult can still reach it.
 * Enter needs a photo: it uploads through SHOS3Utils under slot 7, stores the returned URL on the
 * identification, posts it with createDriveLicense, and calls onNextStep on success. Face
 * detection only shows toasts and does not hold back submission.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.model.driverlicense.VerifyDriverLicense;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_driver_licence_selfie)
public class SetDriverLicenceSelfieFragment extends BaseFragment {

    /**
     * Photo type passed to onImageSelected and switched on in selectPhoto; it is the only type
     * this screen handles.
     */
    public static final int PHOTO_3 = 15561;
    private static final int CAMERA_PHOTO_REQUEST_CODE = 1100;
    /**
     * Maps the display rotation constants to degrees for getRotationCompensation.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * Kept in the fragment arguments, so it survives recreation, unlike listener.
     */
    @FragmentArg
    protected DriverLicenseIdentification driverLicense;

    /**
     * Files the host kept from earlier steps; index 3 holds this screen's selfie.
     */
    @FragmentArg
    protected File[] imageFiles;

    @ViewById
    protected ImageView ivBack, ivAddPhoto;

    private Listener listener;
    /**
     * Becomes true once a photo has been shown and queued; btnEnter refuses to continue without
     * it.
     */
    private boolean firstPhotoChoosen = false;
    /**
     * Path of the file the camera app writes into, carried across recreation by
     * onSaveInstanceState and onCreate.
     */
    String mCurrentPhotoPath = null;
    File photoFile = null;

    public interface Listener {
        void onNextStep(DriverLicenseIdentification driverLicense);

        void onImageSelected(int imageType, File imageFile);
    }

    public static SetDriverLicenceSelfieFragment newInstance(DriverLicenseIdentification driverLicense, File[] imageFiles, Listener listener) {
        SetDriverLicenceSelfieFragment fragment = SetDriverLicenceSelfieFragment_.builder().driverLicense(driverLicense).imageFiles(imageFiles)
                .build();

        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment can be recreated while the camera app is in front, so restoring the path
        // lets onActivityResult still find the captured file.
        if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photoPath");
            photoFile = new File(mCurrentPhotoPath);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", mCurrentPhotoPath);
    }

    @AfterViews
    public void initView() {
        // Shows a selfie from an earlier visit. getFile gives null when the array has fewer than
        // four entries, and selectPhoto then does nothing.
        selectPhoto(PHOTO_3, getFile(3, imageFiles));
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void ivAddPhoto() {
        // Requests media read and camera permissions; from Android 13 (TIRAMISU) the media
        // permission is READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        permissionCheck
                .forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            // Creates a new empty file for each capture; its content URI from the
                            // app's FileProvider is given to the camera app as the output target.
                            photoFile = createImageFile();

                            if (photoFile != null) {
                                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                        getActivity().getPackageName() + ".fileprovider",
                                        photoFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Extra that asks the camera app to start with the front camera.
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 1); //execute selfie mode for camera
                                // Nothing is started if no file was made. Exceptions, including a
                                // missing camera app, are printed and dropped.
                                startActivityForResult(intent, CAMERA_PHOTO_REQUEST_CODE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void denied(ArrayList<String> permissions) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                                getString(R.string.permissions_overall),
                                null);
                    }
                }).go();
    }

    /**
     * Handles only PHOTO_3; a null file or any other type leaves the image view and the flag
     * unchanged.
     */
    private void selectPhoto(int photoType, File imageFile) {
        if (imageFile == null) {
            return;
        }

        switch (photoType) {
            case PHOTO_3:
                SHOImageUtils.handleImage(getActivity(), imageFile, ivAddPhoto);
                // Queues the file under slot 7, the same slot that uploadImage sends later.
                SHOS3Utils.getInstance().handleImage(7, imageFile, null, 0);
                firstPhotoChoosen = true;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture is ignored, so any earlier photo stays shown and queued.
        if (requestCode == CAMERA_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int photoType = PHOTO_3;
            // The host, when still linked, is told first so it can keep the file for index 3 if
            // this screen is shown again.
            if (listener != null) listener.onImageSelected(photoType, photoFile);
            selectPhoto(photoType, photoFile);


            //Send image for face detection using ML Kit
            try {
                // Starts with the front-camera rotation because the capture asked for the front
                // camera.
                detectFace(photoFile,true);
            } catch (IOException | CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random part to this prefix, so two photos taken in the same second
        // still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external folder, which the app can write to without a storage permission.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored before returning so onSaveInstanceState can keep it while the camera app is open.
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }
    /**
     * Returns null instead of throwing when position is past the end; for example, a three-element
     * array gives null for position 3.
     */
    private File getFile(int position, File[] imageFiles) {
        if (imageFiles.length > position) {
            return imageFiles[position];
        } else {
            return null;
        }
    }

    @Click
    public void btnEnter() {
        if (!firstPhotoChoosen) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }

        uploadFirstImageToS3();
    }

    private void uploadFirstImageToS3() {
        // The progress shown here is dismissed by onSuccess or onError.
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccessMultiUpload(List<String> imageUrls) {
                // not using
            }

            @Override
            public void onSuccess(String imageUrl) {
                dismissProgress();
                // The details request starts only after the URL is stored, because the request
                // carries it.
                driverLicense.setSelfieImageUrl(imageUrl);
                uploadLicenseDetail();
            }

            @Override
            public void onError() {
                // Skips dismissing and alerting once the fragment is no longer available.
                if (!isFragmentStillAvailable()) return;
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }
        }, 7);
    }

    private void uploadLicenseDetail() {

        // Wraps the identification, now holding the selfie URL, into the verification request.
        VerifyDriverLicense request = new VerifyDriverLicense(driverLicense);
        Call<SHOBaseResponse<SHOBaseData>> api = SHOApiBuilder.getApiBuilder(getActivity(), true).createDriveLicense(request);
        api.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // Stops if the fragment went away while the request was in flight.
                if (!isFragmentStillAvailable()) return;

                if (listener != null) {
                    listener.onNextStep(driverLicense);
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {
            }
        });
    }

    /**
     * Decodes the photo, works out its rotation, and runs accurate face detection without
     * contours. One face shows a confirmation toast and several show a warning. With no face under
     * the front-camera rotation it retries once with the back-camera rotation, and if that also
     * finds none it asks the user to retake.
     */
    private void detectFace(File photoFile, Boolean isFrontFacing) throws IOException, CameraAccessException {

        // Each pass shows its own progress and dismisses it in either listener, so a retry shows
        // it again.
        showProgress("");
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        // The rotation tells the detector how to turn the bitmap upright, and it depends on which
        // camera's sensor orientation is assumed.
        InputImage image = InputImage.fromBitmap(bitmap, getRotationCompensation(isFrontFacing ? getFrontFacingCameraId() : getBackFacingCameraId(), getActivity(), isFrontFacing));
        FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                        .build();
        FaceDetector detector = FaceDetection.getClient(options);
        detector.process(image)
                .addOnSuccessListener(
                        new OnSuccessListener<List<Face>>() {
                            @Override
                            public void onSuccess(List<Face> faces) {
                                dismissProgress();
                                // Only the face count is used; for example, two faces give the
                                // warning toast and no retry.
                                if (faces.size() == 1)
                                    Toast.makeText(getContext(), "Face Detected", Toast.LENGTH_SHORT).show();
                                else if (faces.size() > 1)
                                    Toast.makeText(getContext(), "Multiple Face Detected, Please make sure it's only you in selfie", Toast.LENGTH_SHORT).show();
                                else {
                                    try {
                                        // no face found with the front camera rotation, retry with the back camera rotation
                                        if (isFrontFacing)
                                            detectFace(photoFile, false);
                                        else
                                            Toast.makeText(getContext(), "No Face Detected,You may want to take another selfie with smile", Toast.LENGTH_LONG).show();

                                    } catch (IOException | CameraAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                dismissProgress();
                                e.printStackTrace();
                            }
                        });
    }

    /**
     * Returns the first camera id whose lens faces front, or null when no camera does.
     */
    private String getFrontFacingCameraId() throws CameraAccessException {
        CameraManager cManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        for (final String cameraId : cManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cManager.getCameraCharacteristics(cameraId);
            int cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (cOrientation == CameraCharacteristics.LENS_FACING_FRONT) return cameraId;
        }
        return null;
    }

    /**
     * Returns the first camera id whose lens faces back, or null when no camera does.
     */
    private String getBackFacingCameraId() throws CameraAccessException {
        CameraManager cManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        for (final String cameraId : cManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cManager.getCameraCharacteristics(cameraId);
            int cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (cOrientation == CameraCharacteristics.LENS_FACING_BACK) return cameraId;
        }
        return null;
    }

    /**
     * Get the angle by which an image must be rotated given the device's current
     * orientation.
     */
    private int getRotationCompensation(String cameraId, Activity activity, boolean isFrontFacing)
            throws CameraAccessException {
        // Get the device's current rotation relative to its "native" orientation.
        // Then, from the ORIENTATIONS table, look up the angle the image must be
        // rotated to compensate for the device's rotation.
        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Turns the display rotation constant into degrees; ROTATION_90 gives 90.
        int rotationCompensation = ORIENTATIONS.get(deviceRotation);
        // Get the device's sensor orientation.
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        int sensorOrientation = cameraManager
                .getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION);
        // For example, a device at 90 with a front sensor at 270 gives (270 + 90) % 360 = 0, and
        // with a back sensor at 90 gives (90 - 90 + 360) % 360 = 0.
        if (isFrontFacing) {
            // We compute the relative rotation between the sensor orientation and the device orientation.
            // We return the mod of this to avoid negative angles.
            rotationCompensation = (sensorOrientation + rotationCompensation) % 360;
        } else
            rotationCompensation = (sensorOrientation - rotationCompensation + 360) % 360;
        return rotationCompensation;

    }

}
