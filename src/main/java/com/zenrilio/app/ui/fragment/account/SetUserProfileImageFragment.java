/*
 * Lets the user pick a profile picture from the camera or gallery and save it to the account.
 * Tapping the picture asks for image-read and camera permissions, then opens the EasyImage
 * chooser. The picked file goes to the SHOS3Utils singleton and is shown in ivProfilePicture, and
 * photoSelected is set. btnEnter uploads through that same singleton, then sends the returned URL
 * as the user's image in an UpdateUser request. On success it tells the listener and removes the
 * fragment.
 */
package com.zenrilio.app.ui.fragment.account;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserProfileImageFragment extends BaseFragment {

    private static final int INTENT_CODE_ADD_PROFILE_IMAGE = 367537;

    protected Country previousValue;

    protected ImageView ivBack;
    protected TextView tvSave;
    protected ImageView ivProfilePicture;

    private EasyImage easyImage;
    /**
     * This is set only when a result delivers at least one file; until then btnEnter does nothing.
     */
    private boolean photoSelected;

    private Listener listener;
    public interface Listener {
        void onChoseUserImage();
    }

    public static SetUserProfileImageFragment newInstance(Country value, Listener listener) {
        SetUserProfileImageFragment fragment = SetUserProfileImageFragment_.builder().previousValue(value).build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for every activity result the fragment receives; handleActivityResult decides
        // whether the result belongs to the chooser.
        super.onActivityResult(requestCode, resultCode, data);

        // easyImage is created only after permissions are granted, so a result arriving before
        // then, or after recreation, finds no instance and one is built here.
        if (easyImage == null) {
            easyImage = buildEasyImage();
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first file is used, in line with allowMultiple(false); an empty array
                // changes nothing and photoSelected stays as it was.
                if(imageFiles.length > 0){
                    // The file is handed to the SHOS3Utils singleton together with the signed-in
                    // user's email from DataManager. uploadImageToS3 later uploads through the
                    // same singleton, so this must happen before btnEnter does any work.
                    SHOS3Utils.getInstance()
                            .handleImage(0, imageFiles[0].getFile(), DataManager.getInstance().getUserInfoData().getUser().getEmail(), 0);

                    // The preview is shown right away, before any upload; the account changes only
                    // after btnEnter succeeds.
                    SHOImageUtils.handleImage(getActivity(), imageFiles[0].getFile(), ivProfilePicture);
                    photoSelected = true;
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

    private EasyImage buildEasyImage() {
        // This allows one image at a time and offers both camera and gallery.
        // setCopyImagesToPublicGalleryFolder(false) keeps captured photos out of the public
        // gallery.
        return new EasyImage.Builder(getContext())
                .allowMultiple(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setChooserTitle(getString(R.string.add_photo))
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("FleetImages")
                .build();
    }

    public void ivProfilePicture(){
        // From TIRAMISU on, images are read with READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the requested permission depends on the running SDK level. The
        // rationales follow the same order as the permissions.
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // Each grant builds a fresh EasyImage, replacing any earlier one. The
                        // chooser is opened from this fragment so its result comes back to
                        // onActivityResult above.
                        easyImage = buildEasyImage();
                        easyImage.openChooser(SetUserProfileImageFragment.this);
                    }

                    @Override
                    public void denied(ArrayList<String> deniedPermissions) {
                        // If any permission is denied, the chooser is not opened and an alert is
                        // shown instead.
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                }).go();
    }

    public void ivBack(){
        onBackPressed();
    }

    public void btnEnter(){
        // Without a picked photo the button does nothing and shows no message.
        if(!photoSelected) return;
        uploadImageToS3();
    }

    private void uploadImageToS3(){
        // This runs in two steps: the storage upload yields a URL, and only then is the account
        // updated. An upload failure shows an alert and leaves the fragment open.
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String imageUrl) {
                updateUserImage(imageUrl);
            }

            @Override
            public void onError() {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }

            @Override
            public void onSuccessMultiUpload(List<String> imageUrls) {

            }
        }, 0);
    }

    private void updateUserImage(String imageUrl){
        UpdateUser updateUser = new UpdateUser();
        updateUser.setImageUrl(imageUrl);

        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // When isFragmentStillAvailable reports false, the callback returns before
                // notifying the listener or removing the fragment.
                if (!isFragmentStillAvailable()) return;
                if (listener != null) {
                    listener.onChoseUserImage();
                }
                SHOFragmentUtils.removeThisFragment(SetUserProfileImageFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }
}
