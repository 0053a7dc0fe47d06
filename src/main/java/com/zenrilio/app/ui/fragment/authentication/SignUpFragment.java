/*
 * Collects a new account's name, email, password, optional password confirmation and referral
 * code, plus an optional profile photo, and registers the account. A tap on the sign-up button
 * checks the fields and the terms checkbox, then uploads the photo through SHOS3Utils if one was
 * picked, then sends the registration request with the resulting image URL or an empty string. On
 * success it stores the access token, loads the logged-in user, then the feature set, and only
 * after both starts MainActivity_ and finishes the host activity. The isImageAdded flag, set when
 * a picked file is handled in onActivityResult, is what connects the photo picker to the upload
 * step.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.register.RegisterUserRequest;
import com.zenrilio.app.model.user.register.RegisterUserRequestUser;
import com.zenrilio.app.model.user.register.UserResponseData;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.ui.view.auth.Listener;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_sign_up)
public class SignUpFragment extends BaseFragment implements Listener {

    /**
     * Built in granted() each time the permissions are granted, and kept in a field so
     * onActivityResult can pass the picker's result back to the same instance.
     */
    private EasyImage easyImage;

    /**
     * Set only after a picked file has been shown and handed to SHOS3Utils; uploadImageToS3 uses
     * it to choose between starting an upload and registering straight away with an empty image
     * URL.
     */
    private boolean isImageAdded;
    /**
     * Read once from FeaturesManager when the instance is created; it both shows the confirm field
     * in initView and adds the non-empty and match checks in btnSignUp, so a later change to the
     * feature does not reach this instance.
     */
    private boolean isConfirmPasswordEnabled = FeaturesManager.getInstance().isFeatureEnabled("confirm_password");

    @ViewById(R.id.ivProfilePicture)
    protected ImageView ivProfilePicture;
    @ViewById(R.id.etFirstName)
    protected EditText etFirstName;
    @ViewById(R.id.etLastName)
    protected EditText etLastName;
    @ViewById(R.id.etEmail)
    protected EditText etEmail;
    @ViewById(R.id.etPassword)
    protected EditText etPassword;
    @ViewById(R.id.etReferral)
    protected EditText etReferral;
    @ViewById(R.id.etConfirmPassword)
    protected EditText etConfirmPassword;
    @ViewById(R.id.btnSignUp)
    protected Button btnSignUp;
    @ViewById(R.id.checkboxTerms)
    protected TermsCheckbox_ checkboxTerms;
    @ViewById(R.id.tvSignIn)
    protected TextView tvSignIn;
    @ViewById(R.id.checkboxPromotionalEmails)
    protected TermsCheckbox_ checkboxPromotionalEmails;

    public static SignUpFragment newInstance() {
        return SignUpFragment_.builder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode shrinks the host activity's window above the soft keyboard so the lower
        // fields and the sign-up button can still be reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
       // The field is shown and prefilled only when DataManager holds a code; registerUser reads
       // the code from DataManager, not from this field, so edits here are not sent.
       if (DataManager.getInstance().getReferralCode() != null ) {
           etReferral.setVisibility(View.VISIBLE);
           etReferral.setText(DataManager.getInstance().getReferralCode());
       }
       else etReferral.setVisibility(View.GONE);
        checkboxTerms.setTvTermsAndConditions(getString(R.string.i_agree_to_terms_conditions));
        checkboxPromotionalEmails.setTvTermsAndConditions(getString(R.string.i_want_to_receive_updates_and_promotional_emails));
        // Only the terms checkbox gets this fragment as listener, so onTermsClick serves it alone;
        // the promotional checkbox gets no listener.
        checkboxTerms.setListener(this);
        // Shown only when the feature is on; otherwise its visibility is left as the layout sets
        // it.
        if (isConfirmPasswordEnabled) etConfirmPassword.setVisibility(View.VISIBLE);
    }

    @Click(R.id.ivProfilePicture)
    public void ivProfilePicture() {

        // Debounce: when FLEUtils reports the tap came too soon after the last one, it is dropped.
        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }

        // On Android 13 (TIRAMISU) and later the media-images permission replaces external-storage
        // read; camera is requested in both cases, and the rationales are listed in the same order
        // as the permissions.
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera)).withResult(new SHOPermissionCheck.PermissionResults() {
            @Override
            public void granted() {
                // The picker is built with, and opened on, the fragment found in
                // R.id.authContainer, so that fragment's onActivityResult receives the chosen
                // file.
                easyImage = new EasyImage.Builder(getActivity().getSupportFragmentManager().findFragmentById(R.id.authContainer).getContext()).allowMultiple(false)
                        .setChooserType(ChooserType.CAMERA_AND_GALLERY).setChooserTitle(getString(R.string.add_photo))
                        .setCopyImagesToPublicGalleryFolder(false).setFolderName("FleetImages").build();
                easyImage.openChooser(getActivity().getSupportFragmentManager().findFragmentById(R.id.authContainer));
            }

            @Override
            public void denied(ArrayList<String> permissionsDenied) {
                // Denial of either permission gives one generic alert and the picker is not
                // opened.
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
            }
        }).go();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // easyImage is assigned only in granted(), so a result arriving before the picker was
        // opened in this instance is ignored.
        if (easyImage == null) return;
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] files, MediaSource source) {
                // Only the first file is used, in line with allowMultiple(false); it is shown in
                // the image view and handed to SHOS3Utils together with the email text as it
                // stands at pick time, while the upload itself waits for the sign-up tap.
                if (files.length > 0) {
                    SHOImageUtils.handleImage(getActivity(), files[0].getFile(), ivProfilePicture);
                    SHOS3Utils.getInstance().handleImage(0, files[0].getFile(), etEmail.getText().toString(), 0);
                    isImageAdded = true;
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // A picker error is only printed; isImageAdded keeps its value, so a photo picked
                // earlier is still uploaded.
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

    @Click(R.id.btnSignUp)
    public void btnSignUp( ) {

        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        // Stays true only when every required field has text; the photo is not part of this check.
        boolean isProfilePicture = true;
        boolean isPasswordsSame = true;


        if (isConfirmPasswordEnabled && !password.equals(confirmPassword)) isPasswordsSame=false;

        // Example with the confirm feature on, password "abc" and confirm empty: both flags become
        // false and the empty-fields alert is shown, not the mismatch one. With the feature off,
        // an empty confirm box is ignored.
        if ( etFirstName.getText().toString().isEmpty() || etLastName.getText().toString().isEmpty() || etEmail.getText().toString().isEmpty()|| password.isEmpty() || (isConfirmPasswordEnabled && confirmPassword.isEmpty()))
           isProfilePicture = false;

        if (!isProfilePicture || !isPasswordsSame) {
            // Empty fields take precedence over a password mismatch
            if (isProfilePicture && !isPasswordsSame) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.passwords_do_not_match), null);
            }else
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.alert_validation_empty_fields), null);
        } else {

            // Terms are checked only after the fields pass, so the field alerts always come first.
            if (!checkboxTerms.isChecked()) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.you_must_agree_terms_conditions), null);
                return;
            }
            // Starts the upload-then-register chain.
            uploadImageToS3();
        }
    }

    @Click(R.id.tvSignIn)
    public void tvSignIn() {
        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }
        // The login screen is added into the same container that holds this fragment, found
        // through the parent view's id.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), LoginEmailFragment.newInstance(), true);
    }

    private void uploadImageToS3() {
        // Progress is shown before either branch and each branch dismisses it before calling
        // registerUser.
        showProgress(getString(R.string.progress_please_wait));
        if (isImageAdded) {
            // Uploads the file staged earlier by handleImage, using index 0 in both calls.
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String url) {
                    dismissProgress();
                    // No availability check here because registerUser performs it first thing.
                    registerUser(url);
                }

                @Override
                public void onSuccessMultiUpload(List<String> listUrls) {

                }

                @Override
                public void onError() {
                    // Returns when the fragment is no longer available, since getString throws on
                    // a fragment that is not attached.
                    if (!isFragmentStillAvailable()) return;

                    dismissProgress();
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                }
            }, 0);
        } else {
            dismissProgress();
            registerUser("");
        }
    }

    private void registerUser(String userImage) {
        // The upload and the callers can finish after the fragment has left its activity; nothing
        // is sent then.
        if (!isFragmentStillAvailable()) {
            return;
        }
        // Arguments are positional: password, email, first name, last name, two nulls, image URL
        // (null becomes ""), and the promotional-email opt-in.
        RegisterUserRequestUser params = new RegisterUserRequestUser( etPassword.getText().toString(), etEmail.getText().toString(), etFirstName.getText().toString(),
                etLastName.getText().toString(), null, null, userImage != null ? userImage : "", checkboxPromotionalEmails.isChecked());
        // Uses the "basic" grant type with the app's client id and secret, and the referral code
        // straight from DataManager.
        RegisterUserRequest registerUserRequest = new RegisterUserRequest( "basic", Constants.CLIENT_ID, Constants.CLIENT_SECRET, params, DataManager.getInstance().getReferralCode());
        SHOApiBuilder.getApiBuilder(getActivity(), true).registerUser(registerUserRequest).enqueue(new SHOCallback<UserResponseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserResponseData>> call, Response<SHOBaseResponse<UserResponseData>> response) {
                SHOAnalyticsManager.logEventSignUp(SHOAnalyticsManager.methodEmail);
                // The access token is saved before the user and features are loaded.
                FLESharedPreferences.getInstance().saveToken(getActivity(), response.body().data.getToken().getAccessToken());
                // Marks that the verification popup should be shown after this sign-up.
                FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getActivity(),true);
                // Chain continues user, then features, then the main screen; each step starts only
                // from the previous step's onSuccess.
                new GetLoginUserUseCase(getActivity(), new UseCaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        getFeatures();
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                }).getUser();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserResponseData>> call, SHOBaseResponse response) {
            }
        });
    }

    private void getFeatures() {
        new GetFeaturesUseCase(getContext(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Activity activity = getActivity();
                // The fragment may have been detached by the time features load; no navigation
                // happens then.
                if (activity == null) return;
                Intent intent = new Intent(activity, MainActivity_.class);
                startActivity(intent);
                // Finishing the host activity removes the authentication screens, so Back from the
                // main screen does not return to sign-up.
                activity.finish();
            }

            @Override
            public void onError(String errorMessage) {
            }

        }).execute();
    }

    @Override
    public void onTermsClick() {
        // The page path comes from a string resource appended to a fixed base, and the page opens
        // in a WebViewFragment in this fragment's container.
        String url = "https://api.fleet.example//" + getString(R.string.terms_url);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(url, getString(R.string.terms_amp_conditions), false), true);
    }
}
