/*
 * Collects photos of the front and back of a driving licence, shows them in two image views,
 * queues each for upload, and checks the front for text. A tap on either add-photo view asks for
 * media or storage and camera permissions, records which side is being set, and opens an EasyImage
 * chooser. onActivityResult sends the picked file to selectPhoto and, for the front only, to ML
 * Kit text recognition. btnEnter requires both sides to be chosen, then uploads slot 5 and, once
 * that succeeds, slot 6, storing each returned string as an image URL before passing the licence
 * to the listener.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ExifInterface;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrilio.app.R;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class SetDriveLicencePhotoFragment extends BaseFragment {

    /**
     * Maps Surface rotation constants to degrees for getRotationCompensation; for example
     * ROTATION_90 gives 90.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * Set by selectPhoto and read by isDataValid, and both must be true before btnEnter starts
     * uploading. They are only ever set to true, so a side stays chosen for as long as this
     * instance lives.
     */
    private boolean firstPhotoChoosen = false;
    private boolean secondPhotoChoosen = false;


    /**
     * Shows the files passed in at creation: index 0 fills the front slot and index 1 the back. A
     * shorter array makes getFile return null, which selectPhoto ignores, so that side must still
     * be picked by hand.
     */
    public void initView() {
        selectPhoto(PHOTO_1, getFile(0, imageFiles));
        selectPhoto(PHOTO_2, getFile(1, imageFiles));
    }

    protected ImageView ivBack, ivAddPhotoLicense1, ivAddPhotoLicense2;

    public void ivBack() {
        onBackPressed();
    }


    private EasyImage easyImage;
    /**
     * Records which side the open chooser is for. onActivityResult reads it, so the last granted
     * tap before the result decides where the picked image goes.
     */
    boolean isPhotoOne;

    /**
     * On API 33 and above this requests READ_MEDIA_IMAGES, below that READ_EXTERNAL_STORAGE, plus
     * CAMERA. Only when permission is granted is easyImage built and the chooser opened; on denial
     * an alert is shown and no state changes.
     */
    public void ivAddPhotoLicense1() {
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {

            @Override
            public void granted() {
                // Must be set before the chooser opens, because the result arrives later in
                // onActivityResult.
                isPhotoOne = true;
                easyImage = new EasyImage.Builder(getContext())
                        .allowMultiple(false)
                        .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                        .setChooserTitle(getString(R.string.add_photo))
                        .setCopyImagesToPublicGalleryFolder(false)
                        .setFolderName("FleetImages")
                        .build();

                easyImage.openChooser(SetDriveLicencePhotoFragment.this);
            }

            @Override
            public void denied(ArrayList<String> permissions) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        }).go();
    }

    /**
     * Follows the same flow as the front tap, except that it clears isPhotoOne so the result goes
     * to the back slot.
     */
    public void ivAddPhotoLicense2() {
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {

            @Override
            public void granted() {
                isPhotoOne = false;
                easyImage = new EasyImage.Builder(getContext())
                        .allowMultiple(false)
                        .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                        .setChooserTitle(getString(R.string.add_photo))
                        .setCopyImagesToPublicGalleryFolder(false)
                        .setFolderName("FleetImages")
                        .build();

                easyImage.openChooser(SetDriveLicencePhotoFragment.this);
            }

            @Override
            public void denied(ArrayList<String> permissions) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        }).go();
    }

    /**
     * easyImage is set only after permission was granted on a tap. A result reaching this fragment
     * before any tap is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (easyImage == null) {
            return;
        }
        // Passes the result to EasyImage, which reports picked files, an error or a cancel through
        // the callback below.
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first file is used, since multiple selection is turned off in the
                // builder. An empty array does nothing.
                if (imageFiles.length > 0) {
                    if (isPhotoOne) {

                        // The listener hears about the pick before the view and the upload slot
                        // are updated.
                        if (listener != null) {
                            listener.onImageSelected(PHOTO_1, imageFiles[0].getFile());
                        }
                        // Only the front image goes through text detection. The catch is needed
                        // because detectText declares CameraAccessException.
                        try {
                            selectPhoto(PHOTO_1, imageFiles[0].getFile());
                            detectText(imageFiles[0].getFile());

                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    } else {

                        if (listener != null) {
                            listener.onImageSelected(PHOTO_2, imageFiles[0].getFile());
                        }
                        selectPhoto(PHOTO_2, imageFiles[0].getFile());
                    }

                }


            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // Picker errors and cancels leave the chosen flags and the views as they were.
                error.printStackTrace();

            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });

    }


    /**
     * Ignores null so that initView can pass missing files. Otherwise it shows the image in the
     * matching view, hands it to SHOS3Utils under its slot and marks that side as chosen. An
     * unknown id falls through the switch and has no effect.
     */
    private void selectPhoto(int photoId, File imageFile) {
        if (imageFile == null) {
            return;
        }

        // 5 and 6 are the S3 image slots for the front and back of the licence
        switch (photoId) {
            case PHOTO_1:
                SHOImageUtils.handleImage(getActivity(), imageFile, ivAddPhotoLicense1);
                SHOS3Utils.getInstance().handleImage(5, imageFile, null, 0);
                firstPhotoChoosen = true;
                break;

            case PHOTO_2:
                SHOImageUtils.handleImage(getActivity(), imageFile, ivAddPhotoLicense2);
                SHOS3Utils.getInstance().handleImage(6, imageFile, null, 0);
                secondPhotoChoosen = true;
                break;
        }
    }

    /**
     * Shows an alert and stops until both sides are chosen, then starts the chained uploads. The
     * back upload starts only after the front upload succeeds.
     */
    public void btnEnter() {
        if (!isDataValid()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }

        uploadFirstImageToS3();
    }

    /**
     * Returns files[index] when the array is long enough, otherwise null. For example, a
     * one-element array gives null for index 1.
     */
    private File getFile(int index, File[] files) {
        File result = null;
        if (files.length > index) {
            result = files[index];
        }

        return result;
    }

    private boolean isDataValid() {
        if (!firstPhotoChoosen) {
            return false;
        }
        if (!secondPhotoChoosen) {
            return false;
        }

        return true;
    }

    /**
     * Uploads slot 5. On success the returned string becomes the front image URL and the back
     * upload starts. On error an alert is shown if the fragment is still available, and the back
     * image is not uploaded.
     */
    private void uploadFirstImageToS3() {
        showProgress(getString(R.string.progress_please_wait));

        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String res) {
                driverLicense.setFrontImageUrl(res);
                uploadSecondImageToS3();
                dismissProgress();
            }

            @Override
            public void onSuccessMultiUpload(List<String> keys) {

            }

            @Override
            public void onError() {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }
        }, 5);
    }

    /**
     * Does nothing if the fragment has gone away by the time the front upload finishes. On success
     * the back URL is stored and the listener receives the licence with both URLs set; this is the
     * only call to onNextStep.
     */
    private void uploadSecondImageToS3() {
        if (!isFragmentStillAvailable()) {
            return;
        }
        showProgress(getString(R.string.progress_please_wait));


        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String res) {
                driverLicense.setBackImageUrl(res);
                if (listener != null) {
                    listener.onNextStep(driverLicense);
                }

                dismissProgress();
            }

            @Override
            public void onSuccessMultiUpload(List<String> keys) {

            }

            @Override
            public void onError() {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);

            }
        }, 6);
    }


    /**
     * Filled from the fragment arguments by the subclass in onCreate. detectText and the date
     * helpers read the licence number and the issue month and year from it, and the uploads write
     * the image URLs into it.
     */
    protected DriverLicenseIdentification driverLicense;
    protected File[] imageFiles;

    /**
     * Decodes the file to a bitmap, rotates it by its EXIF orientation and runs Latin text
     * recognition on it. The outcome is only shown as toasts: nothing is stored, and a miss does
     * not stop btnEnter.
     */
    private void detectText(File imageFile) throws CameraAccessException {
        showProgress("");
        // The rotation comes from the orientation recorded in the file itself, whether the file
        // came from the camera or the gallery.
        InputImage image = InputImage.fromBitmap(
                BitmapFactory.decodeFile(imageFile.getAbsolutePath()),
                getExifRotation(imageFile));

        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener(
                        new OnSuccessListener<Text>() {
                            @Override
                            public void onSuccess(Text texts) {

                                dismissProgress();
                                Boolean issueDate = false;
                                Boolean licenseNo = false;

                                // A block is searched line by line only if its whole text contains
                                // the marker. A line counts for the issue date when it starts with
                                // 4a and holds the issue month and year in one of the
                                // isDateDetected formats. A line counts for the number when it
                                // starts with 4d or 5 and contains the stored licence number. Any
                                // match sets the flag, and every match shows its own toast.
                                for (Text.TextBlock block : texts.getTextBlocks()) {

                                    String blockText = block.getText();
                                    if (blockText.contains("4a")) {

                                        for (Text.Line line : block.getLines()) {
                                            if (line.getText().trim().startsWith("4a") && isDateDetected(line.getText().trim())) {
                                                Toast.makeText(getContext(), " Licence Issue Date Detected", Toast.LENGTH_SHORT).show();
                                                issueDate = true;
                                            }


                                        }

                                    }
                                    if (blockText.contains("4d")) {
                                        for (Text.Line line : block.getLines()) {
                                            if (line.getText().trim().startsWith("4d") && line.getText().trim().contains(driverLicense.getLicenseNumber())) {
                                                Toast.makeText(getContext(), "Licence Number Detected", Toast.LENGTH_SHORT).show();
                                                licenseNo = true;
                                            }


                                        }
                                    }
                                    if (blockText.contains("5")) {
                                        for (Text.Line line : block.getLines()) {
                                            if (line.getText().trim().startsWith("5") && line.getText().trim().contains(driverLicense.getLicenseNumber())) {
                                                Toast.makeText(getContext(), "Licence Number Detected", Toast.LENGTH_SHORT).show();
                                                licenseNo = true;
                                            }


                                        }
                                    }
                                }
                                // Each miss is reported once, after all blocks have been scanned.
                                if (!issueDate) {
                                    Toast.makeText(getContext(), " Licence Issue Date Not Detected ", Toast.LENGTH_SHORT).show();
                                }
                                if (!licenseNo) {
                                    Toast.makeText(getContext(), " Licence Number Not Detected ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            // If recognition fails, the progress is dismissed and no toast is
                            // shown.
                            @Override
                            public void onFailure(Exception e) {
                                dismissProgress();
                                e.printStackTrace();
                            }
                        });
    }

    /**
     * Tries the month and year joined by a dot, a slash and a hyphen, each with the full year and
     * with the short form, which makes six strings. Any one substring match counts.
     */
    private boolean isDateDetected(String text) {
        return text.contains(getIssueDateString(".", true)) || text.contains(getIssueDateString(".", false)) || text.contains(getIssueDateString("/", true)) || text.contains(getIssueDateString("/", false)) || text.contains(getIssueDateString("-", true)) || text.contains(getIssueDateString("-", false));
    }

    /**
     * Months below 10 get a leading zero. The full form appends the whole year string, and the
     * short form appends substring(2, 3) of it, which is a single character. For example, month 3
     * of 2019 gives 03.2019 and 03.1 with the dot separator, and month 11 gives 11/2019 and 11/1
     * with the slash.
     */
    private String getIssueDateString(String separator, Boolean full) {
        return (driverLicense.getIssueMonth() > 9) ? (full ? driverLicense.getIssueMonth() + separator + driverLicense.getIssueYear().toString() : driverLicense.getIssueMonth() + separator + driverLicense.getIssueYear().toString().substring(2, 3)) : (full ? "0" + driverLicense.getIssueMonth() + separator + driverLicense.getIssueYear().toString() : "0" + driverLicense.getIssueMonth() + separator + driverLicense.getIssueYear().toString().substring(2, 3));
    }

    /**
     * Walks the camera ids in the order CameraManager lists them and returns the first one whose
     * lens faces back, or null if none does.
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
     * Maps the EXIF orientation tag to the degrees that InputImage accepts. A missing tag, a
     * flipped or transposed orientation and an unreadable file all give 0.
     */
    private int getExifRotation(File imageFile) {
        try {
            int orientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Combines display rotation and sensor orientation into degrees. For example, a sensor at 90
     * with the device at ROTATION_90 gives (90 - 90 + 360) % 360 = 0 for a back camera and (90 +
     * 90) % 360 = 180 for a front one. Adding 360 keeps the back-facing value non-negative before
     * the modulo.
     */
    private int getRotationCompensation(String cameraId, Activity activity, boolean isFrontFacing) throws CameraAccessException {
        // Get the device's current rotation relative to its "native" orientation.
        // Then, from the ORIENTATIONS table, look up the angle the image must be
        // rotated to compensate for the device's rotation.
        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int rotationCompensation = ORIENTATIONS.get(deviceRotation);

        // Get the device's sensor orientation.
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        int sensorOrientation = cameraManager
                .getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION);

        if (isFrontFacing) {
            rotationCompensation = (sensorOrientation + rotationCompensation) % 360;
        } else { // back-facing
            rotationCompensation = (sensorOrientation - rotationCompensation + 360) % 360;
        }
        return rotationCompensation;
    }


    /**
     * Builds the subclass through its builder so that both values travel as fragment arguments,
     * then sets the listener directly. The listener is not kept in the arguments, so a fragment
     * recreated from its arguments has none, and the null checks skip its calls.
     */
    public static SetDriveLicencePhotoFragment newInstance(DriverLicenseIdentification driverLicense, File[] imageFiles, Listener listener) {
        SetDriveLicencePhotoFragment result = SetDriveLicencePhotoFragment_.builder().driverLicense(driverLicense).imageFiles(imageFiles).build();
        result.listener = listener;

        return result;
    }

    private Listener listener;

    /**
     * Receives each picked image with PHOTO_1 or PHOTO_2 and, after both uploads succeed, the
     * licence with its image URLs.
     */
    public interface Listener {
        void onImageSelected(int photoId, File imageFile);

        void onNextStep(DriverLicenseIdentification driverLicense);
    }


    /**
     * Used as the cases in selectPhoto's switch and passed through to the listener to tell the two
     * sides apart.
     */
    public static final int PHOTO_1 = 12415;
    public static final int PHOTO_2 = 14361;
}
