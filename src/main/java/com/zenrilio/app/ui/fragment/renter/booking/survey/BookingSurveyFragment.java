/*
 * Screen for adding or viewing one damage issue on a booking survey. In VIEW mode it shows an
 * existing SurveyIssue read-only with its two images; in NEW mode it shows the survey item's image
 * in ivMarkIssue and lets the user take or pick an issue photo once storage and camera permissions
 * are granted. Saving runs a chain: the picked photo is uploaded to S3, then a bitmap of
 * ivMarkIssue's drawing cache is uploaded, and both URLs go into a createBookingSurveyIssue
 * request. On success the fragment removes itself and broadcasts update_survey half a second
 * later. surveyId, bookingId, openMode and either surveyItem or surveyIssue are set through
 * BookingSurveyFragment_'s builder.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.survey.createsurvey.NewIssueContainer;
import com.zenrilio.app.model.booking.survey.createsurvey.NewSurveyIssue;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;
import com.zenrilio.app.ui.view.fleetimageview.FleetImageView;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

public class BookingSurveyFragment extends BaseFragment {

    private static final int INTENT_CODE_ADD_PHOTO_1 = 312312;
    //Views
    protected ImageView ivBack;
    protected EditText etTitle;
    protected EditText etCaption;
    protected ImageView ivIssue;
    protected ImageView ivMarkIssueView;
    protected TextView tvSave;
    //Attributes
    private EasyImage easyImage;

    protected FleetImageView ivMarkIssue;

    protected Long surveyId;
    protected Long bookingId;
    /**
     * Decides whether initView reads surveyIssue (VIEW) or surveyItem (NEW); each factory method
     * sets only the one its mode needs.
     */
    protected OpenMode openMode;
    protected SurveyIssue surveyIssue;
    protected SurveyItem surveyItem;
    /**
     * file and imageChosen are set together when a photo is picked; tvSave starts the upload only
     * once imageChosen is true.
     */
    private File file;
    private boolean imageChosen;

    /**
     * NEW mode needs surveyItem, because initView reads its survey image and createNewIssue reads
     * its item id.
     */
    public static BookingSurveyFragment newInstanceNew(Long bookingId, Long surveyId, SurveyItem survey) {
        return BookingSurveyFragment_.builder().surveyId(surveyId).bookingId(bookingId).surveyItem(survey).openMode(OpenMode.NEW).build();
    }

    /**
     * VIEW mode needs surveyIssue with both image holders present, since initView reads the large
     * URL from each.
     */
    public static BookingSurveyFragment newInstanceView(SurveyIssue survey, Long bookingId, Long surveyId) {
        return BookingSurveyFragment_.builder().surveyId(surveyId).bookingId(bookingId).surveyIssue(survey).openMode(OpenMode.VIEW).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE lets the layout shrink above the keyboard so the title and caption fields
        // stay reachable; it changes the activity's window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void initView() {
        if (openMode == OpenMode.VIEW) {
            etTitle.setEnabled(false);
            etCaption.setEnabled(false);
            ivMarkIssue.setVisibility(View.GONE);
            ivMarkIssueView.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            etCaption.setVisibility(View.VISIBLE);
            etTitle.setText(surveyIssue.getTitle());
            etCaption.setText(surveyIssue.getCaption());
            SHOImageUtils.getImage(getActivity(), null, surveyIssue.getImages().getLargeUrl(), ivIssue);
            SHOImageUtils.getImage(getActivity(), null, surveyIssue.getItemImages().getLargeUrl(), ivMarkIssueView);
        } else {
            // The drawing cache must be on so uploadSecondImageToS3 can read ivMarkIssue's current
            // contents as a bitmap.
            ivMarkIssue.setDrawingCacheEnabled(true);
            ivMarkIssue.setVisibility(View.VISIBLE);
            ivMarkIssueView.setVisibility(View.GONE);
            SHOImageUtils.getImage(getActivity(), null, surveyItem.getSurveyImages().getLargeUrl(), ivMarkIssue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // easyImage is created after permissions are granted in ivIssue; if the fragment was
        // recreated since then, it is built again here so the result can still be handled.
        if (easyImage == null) {
            // Rebuilding with the same settings lets the picker result be handled even though
            // granted() never ran in this instance.
            easyImage = buildEasyImage();
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(),
                new DefaultCallback() {
                    @Override
                    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                        // Only the first file is used, matching allowMultiple(false); an empty
                        // array leaves any earlier choice and imageChosen unchanged.
                        if (imageFiles.length > 0) {
                            SHOS3Utils.getInstance().handleImage(5, imageFiles[0].getFile(), null, 0);
                            //Adapt image automatically
                            SHOImageUtils.handleImage(getActivity(), imageFiles[0].getFile(), ivIssue);
                            // Setting file and imageChosen here is what lets tvSave proceed past
                            // isValid.
                            file = imageFiles[0].getFile();
                            imageChosen = true;
                        }
                    }

                    @Override
                    public void onImagePickerError(Throwable error, MediaSource source) {
                        // The error is only printed, so imageChosen stays as it was and save
                        // remains blocked if no earlier photo was chosen.
                        error.printStackTrace();
                    }

                    @Override
                    public void onCanceled(MediaSource source) {
                    }
                });

    }

    private EasyImage buildEasyImage() {
        return new EasyImage.Builder(getContext())
                // Will appear as a system chooser title
                .setChooserTitle(getString(R.string.add_photo))
                // Taken pictures are not copied to the device gallery
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("FleetImages")
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .allowMultiple(false)
                .build();
    }

    /**
     * The only requirement is a picked photo; empty title and caption are allowed because
     * createNewIssue sends defaults for them.
     */
    private boolean isValid() {
        if (!imageChosen) {
            return false;
        }
        return true;
    }

    public void ivBack() {
        // The keyboard is closed first so it does not stay open over the previous screen.
        SHOUtils.dismissKeyboard(getActivity(), etTitle);
        onBackPressed();
    }

    public void ivIssue() {
        if (openMode == OpenMode.VIEW) {
            // In VIEW mode tapping the photo opens its large URL in MessageAttachmentFragment in
            // the app's main container instead of the picker.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), MessageAttachmentFragment.newInstance(surveyIssue.getImages().getLargeUrl()), true);
        } else {
            // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES instead of
            // READ_EXTERNAL_STORAGE, so the storage permission depends on SDK level; camera is
            // requested in both cases, and the rationales follow the same order.
            permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {
                        @Override
                        public void granted() {
                            easyImage = buildEasyImage();
                            // Opening from the fragment routes the picker result to this
                            // fragment's onActivityResult.
                            easyImage.openChooser(BookingSurveyFragment.this);
                        }

                        @Override
                        public void denied(ArrayList<String> notGranted) {
                            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                        }
                    }).

                            go();
        }

    }

    public void tvSave() {
        if (isValid()) {
            if (imageChosen) {
                uploadImageToS3();
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.survey_validation_prompt), null);
        }
    }

    private void createNewIssue(String imageUrlIssue, String imageUrlItem) {
        NewSurveyIssue issue = new NewSurveyIssue();
        // Blank title or caption is sent as "NO Damage", so the request never carries empty text.
        if (etTitle.getText().toString().isEmpty()) {
            issue.setTitle("NO Damage");
        } else {
            issue.setTitle(etTitle.getText().toString());
        }
        if (etCaption.getText().toString().isEmpty()) {
            issue.setCaption("NO Damage");
        } else {
            issue.setCaption(etCaption.getText().toString());
        }
        // The issue counts as renter-added unless the view mode is owner, compared without regard
        // to case.
        if (DataManager.getInstance().getViewMode().equalsIgnoreCase("owner")) {
            issue.setAddedByRenter(false);
        } else {
            issue.setAddedByRenter(true);
        }
        issue.setItemImageUrl(imageUrlItem);
        issue.setItemId(surveyItem.getItemId());
        issue.setImageUrl(imageUrlIssue);

        // Only success acts here: the fragment removes itself and then announces the change.
        SHOApiBuilder.getApiBuilder(getActivity(), true).createBookingSurveyIssue(bookingId, surveyId, new NewIssueContainer(issue)).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                SHOFragmentUtils.removeThisFragment(BookingSurveyFragment.this);
                // The broadcast waits 500 ms after removal and is sent through the application
                // context from FacebookSdk, which does not depend on this fragment still being
                // attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_survey"));
                    }
                }, 500);
            }
        });
    }

    private void uploadImageToS3() {
        // Each upload step shows its own progress and dismisses it in both onSuccess and onError.
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().handleImage(5, file, null, 0);
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String imageUrl) {
                dismissProgress();
                // The issue photo URL is carried forward so createNewIssue receives it first and
                // the marked item image URL second.
                uploadSecondImageToS3(imageUrl);
            }

            @Override
            public void onError() {
                dismissProgress();
                // An error ends the chain here, so neither the second upload nor the API request
                // happens.
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }


            @Override
            public void onSuccessMultiUpload(List<String> imageUrls) {

            }
        }, 5);
    }

    private void uploadSecondImageToS3(String issueImageUrl) {
        showProgress(getString(R.string.progress_please_wait));
        // The drawing cache enabled in initView for NEW mode gives a bitmap of what ivMarkIssue
        // currently displays, which is written to a file for upload.
        File f = SHOImageUtils.bitmapToFile(ivMarkIssue.getDrawingCache());
        SHOS3Utils.getInstance().handleImage(5, f, null, 0);
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String imageUrl) {
                dismissProgress();
                createNewIssue(issueImageUrl, imageUrl);
            }

            @Override
            public void onError() {
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }

            @Override
            public void onSuccessMultiUpload(List<String> imageUrls) {

            }
        }, 5);
    }

    protected enum OpenMode {
        VIEW,
        NEW
    }
}
