/*
 * Profile editing screen: once views are bound it fetches the current user and fills the name,
 * about-me, gender, birth date, phone, email, ID and, for owners, country, address and business
 * rows with their verification labels. Most rows open a sub-screen or manager and hand it
 * getUserInfo as the callback, so the form reloads from the server after a change. A new avatar is
 * picked through EasyImage once media and camera permissions are granted, then staged in
 * SHOS3Utils. Save uploads a staged image first and then sends names, description and image URL.
 * The userInfo field is shared between the fetch and the row handlers.
 */
package com.zenrilio.app.ui.fragment.account;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.manager.verification.BusinessInfoManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class EditProfileFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack, ivAvatar, ivCountryArrow, ivBusinessArrow;
    @ViewById
    protected TextView tvSave, etEditAboutMe, etGender, etDOB, etPhone, etEmail, etID, tvIDVerified, tvPhoneVerified, tvVerifyInformationMessage,
            tvGenderUnverified, tvDOBUnverified, tvPhoneUnverified, tvIDUnverified, etCountry, etAddress, etBusiness, tvCountryUnverified,
            tvAddressUnverified, tvBusinessUnverified;
    @ViewById
    protected RelativeLayout rlGenderContainer, rlDOBContainer, rlPhoneContainer, rlEmailContainer, rlIDContainer, rlPasswordContainer, rlCountryContainer,
            rlAddressContainer, rlBusinessContainer, rlVerifications;
    @ViewById
    protected LinearLayout llInfoMessageContainer;
    @ViewById
    protected EditText etFirstName, etLastName;

    /**
     * Holds the description from the last fetch, replaced by the full-screen editor's result and
     * sent by updateUserInfo.
     */
    private String aboutMeText;
    /**
     * Starts as an empty User, so a row tapped before the first fetch completes reads its defaults
     * rather than a null reference.
     */
    private User userInfo = new User();
    /**
     * Set only after permissions are granted; onActivityResult ignores every result while this is
     * null.
     */
    private EasyImage easyImage;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment_();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied to the hosting activity's window, so the keyboard resizes the layout instead of
        // covering the name fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        getUserInfo();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvSave() {
        // Save always goes through uploadImageToS3, which uploads a staged avatar first or calls
        // updateUserInfo(null) directly.
        uploadImageToS3();
    }

    @Click
    public void ivAvatar() {
        // On API 33 (TIRAMISU) and above READ_MEDIA_IMAGES is requested, below that
        // READ_EXTERNAL_STORAGE; CAMERA is requested in both cases, and the rationales follow the
        // same order.
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // Builder context and chooser host both come from the fragment currently
                        // in R.id.accountContainer, so the picked file reaches onActivityResult
                        // here only when that fragment is this one. Picked images stay out of the
                        // public gallery.
                        easyImage = new EasyImage.Builder(getActivity().getSupportFragmentManager().findFragmentById(R.id.accountContainer).getContext())
                                .allowMultiple(false)
                                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                                .setChooserTitle(getString(R.string.add_photo))
                                .setCopyImagesToPublicGalleryFolder(false)
                                .setFolderName("FleetImages")
                                .build();
                        easyImage.openChooser(getActivity().getSupportFragmentManager().findFragmentById(R.id.accountContainer));
                    }

                    @Override
                    public void denied(ArrayList<String> deniedPermissions) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                })
                .go();
    }

    @Click
    public void etEditAboutMe() {
        // The editor's result is saved into aboutMeText and sent at once through
        // updateUserInfo(null). It therefore goes through the same first and last name checks and
        // the same success handling as Save, without uploading any staged avatar.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), MessageFullScreenFragment.newInstance(getString(R.string.about_me), aboutMeText,
                aboutMeText -> {
                    this.aboutMeText = aboutMeText;
                    updateUserInfo(null);
                }), true);
    }

    @Click
    public void rlGenderContainer() {
        // Each row opens its screen only when SHODoubleTapPreventer.check() returns true; passing
        // this::getUserInfo makes the form reload after the gender is changed.
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserGenderFragment.newInstance(userInfo.getGender(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlDOBContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserBirthDateFragment.newInstance(userInfo.getDateOfBirth(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlPhoneContainer() {
        if (SHODoubleTapPreventer.check()) {
            // Adding or deleting a phone reloads the profile; tapping a number does nothing on
            // this screen.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), PhoneListFragment.newInstance(new PhoneListFragment.Listener() {
                @Override
                public void onPhoneAdded() {
                    getUserInfo();
                }

                @Override
                public void onPhoneDeleted() {
                    getUserInfo();
                }

                @Override
                public void onClickPhoneNumber(PhoneNumber phoneNumber) {

                }
            }), true);
        }
    }

    @Click
    public void rlEmailContainer() {
        if (SHODoubleTapPreventer.check()) {
            // Unlike the other rows, the email screen gets no callback here.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetEmailFragment.newInstance(userInfo.getEmail(), null), true);
        }
    }

    @Click
    public void rlIDContainer() {
        if (SHODoubleTapPreventer.check()) {
            // The manager is created only for its side effects and is not kept; it gets this
            // fragment and the reload callback.
            new AddDrivingLicenseManager(getActivity(), this, this::getUserInfo);
        }
    }

    @Click
    public void rlCountryContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserCountryFragment.newInstance(userInfo.getCountry(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlAddressContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetUserAddressFragment.newInstance(userInfo.getAddress(), this::getUserInfo), true);
        }
    }

    @Click
    public void rlBusinessContainer() {
        if (SHODoubleTapPreventer.check()) {
            // Receives the current business details from the last fetch, which are empty on the
            // default User before the first load.
            new BusinessInfoManager(getActivity(), this, userInfo.getBusinessDetails(), this::getUserInfo);
        }
    }

    @Click
    public void rlPasswordContainer() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), UpdatePasswordFragment.newInstance(), true);
        }
    }

    @Click
    public void rlVerifications() {
        if (SHODoubleTapPreventer.check()) {
            // The mode is OWNER only when the view mode equals "owner" exactly; any other value,
            // null included, gives RENTER. Both validation callbacks are left empty.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                    VerificationsFragment.newInstance(("owner".equals(DataManager.getInstance().getViewMode())) ? VerificationsFragment.Mode.OWNER : VerificationsFragment.Mode.RENTER,
                            new VerificationsFragment.Callback() {
                                @Override
                                public void onUserValidated() {
                                }

                                @Override
                                public void onUserNotValidated() {
                                }
                            }, true), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an open chooser there is nothing to handle, so results for other requests stop
        // here.
        if (easyImage == null) return;
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource mediaSource) {
                // Only the first file is used, matching allowMultiple(false). It is staged in
                // SHOS3Utils with the email field's text and previewed in ivAvatar; the upload
                // itself waits for Save.
                if (mediaFiles.length > 0) {
                    SHOS3Utils.getInstance().handleImage(0, mediaFiles[0].getFile(), etEmail.getText().toString(), 0);
                    SHOImageUtils.handleImage(getActivity(), mediaFiles[0].getFile(), ivAvatar);
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                // Picker errors are only printed and a cancel is ignored, so the current avatar
                // stays.
                error.printStackTrace();
            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });
    }

    private void populateBaseUserInfo(User userInfo) {
        // Renter fields are filled for every user; owner rows are added only in OWNER mode, and in
        // a vendor build owners also lose the verifications row.
        populateRenterUserInfo(userInfo);
        if (userInfo.getViewMode() == User.ViewMode.OWNER) {
            populateOwnerUserInfo(userInfo);
            if (FLEUtils.isVendorVersion()) {
                rlVerifications.setVisibility(View.GONE);
            }
        }
    }

    private void populateRenterUserInfo(User userInfo) {
        // For owners, populateOwnerUserInfo resets this banner right after, so owner verification
        // decides its visibility.
        llInfoMessageContainer.setVisibility((FLEUtils.isRenterFullVerified(userInfo.getVerificationsRequired())) ? View.GONE : View.VISIBLE);
        tvVerifyInformationMessage.setText(R.string.please_verify_data);
        // A true flag means the item still needs verification. Gender and birth date have no
        // "verified" label, so null is passed.
        setVerified(null, tvGenderUnverified, userInfo.getVerificationsRequired().isGender());
        setVerified(null, tvDOBUnverified, userInfo.getVerificationsRequired().isDateOfBirth());
        setVerified(tvPhoneVerified, tvPhoneUnverified, userInfo.getVerificationsRequired().isPhoneNumber());
        setVerified(tvIDVerified, tvIDUnverified, userInfo.getVerificationsRequired().isIdentification());
        SHOImageUtils.getImage(getActivity(), null, userInfo.getImages().getLargeUrl(), ivAvatar);
        etFirstName.setText(userInfo.getFirstName());
        etLastName.setText(userInfo.getLastName());
        aboutMeText = userInfo.getDescription();
        // Null or empty values leave the field's text as it is, so after a reload a value that is
        // now cleared keeps showing its old text.
        if (userInfo.getGender() != null && !userInfo.getGender().equals("")) {
            etGender.setText(userInfo.getGender());
        }
        // The stored value is epoch milliseconds and 0 counts as unset. It goes through Date and
        // back unchanged and is formatted as month name, two-digit day and year.
        if (userInfo.getDateOfBirth() != null && !userInfo.getDateOfBirth().equals(0L)) {

            Date dateOfBirth = new Date(userInfo.getDateOfBirth());

            etDOB.setText(SHODateUtil.epochToString(dateOfBirth.getTime(), "MMMM dd yyyy"));
        }
        if (userInfo.getPhoneNumber() != null && userInfo.getPhoneNumber().getPhoneNumber() != null && !userInfo.getPhoneNumber().getPhoneNumber().equals("")) {
            etPhone.setText(userInfo.getPhoneNumber().getPhoneNumber());
        }
        if (userInfo.getEmail() != null && !userInfo.getEmail().equals("")) {
            etEmail.setText(userInfo.getEmail());
        }
        if (userInfo.getIdentification() != null) {
            // A fixed hint string is shown, not the identification data itself.
            etID.setText(R.string.government_id_hint);
        }
    }

    private void populateOwnerUserInfo(@NonNull User userInfo) {
        llInfoMessageContainer.setVisibility((FLEUtils.isOwnerFullVerified(userInfo.getOwnerVerificationsRequired())) ? View.GONE : View.VISIBLE);
        tvVerifyInformationMessage.setText(R.string.please_verify_data);
        // Country and address rows are hidden for every owner, so the click removal below only
        // affects a row that is already hidden.
        rlCountryContainer.setVisibility(View.GONE);
        rlAddressContainer.setVisibility(View.GONE);
        if (userInfo.getCountry() != null) {
            rlCountryContainer.setOnClickListener(null);
            ivCountryArrow.setVisibility((View.GONE));
        }
        // The business row stays visible only for COMPANY accounts.
        if (userInfo.getAccountType() != User.AccountType.COMPANY) {
            rlBusinessContainer.setVisibility(View.GONE);
        }
        setVerified(null, tvCountryUnverified, userInfo.getOwnerVerificationsRequired().isCountry());
        setVerified(null, tvAddressUnverified, userInfo.getOwnerVerificationsRequired().isAddress());
        setVerified(null, tvBusinessUnverified, userInfo.getOwnerVerificationsRequired().isAccountType());
        if (userInfo.getCountry() != null) {
            etCountry.setText(userInfo.getCountry().getName());
        }
        if (userInfo.getAddress() != null) {
            etAddress.setText(userInfo.getAddress().getLine1());
        }
        if (userInfo.getBusinessDetails() != null) {
            // Shows the lowercased text of the account type, not a field from the business
            // details.
            etBusiness.setText(userInfo.getAccountType().toString().toLowerCase());
        }
    }

    /**
     * When value is true the unverified label shows and the verified one hides; when false it is
     * the reverse. The verified label may be null, and then only the unverified label changes.
     */
    private void setVerified(TextView verified, TextView unverified, boolean value) {
        if (!value) {
            if (verified != null)
                verified.setVisibility(View.VISIBLE);
            unverified.setVisibility(View.GONE);
        } else {
            if (verified != null)
                verified.setVisibility(View.GONE);
            unverified.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the form from the server in the same way every row callback does.
     */
    protected void updateDataAfterEmailUpdate() {
        getUserInfo();
    }

    //API methods
    private void getUserInfo() {
        // On error nothing changes, so userInfo and the fields keep their previous values.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The response can arrive after the fragment has left the screen, so views are
                // only touched while it is still available.
                if (!isFragmentStillAvailable()) return;
                userInfo = response.body().data.getUser();
                populateBaseUserInfo(userInfo);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {
            }
        });
    }

    private void updateUserInfo(@Nullable String imageUrl) {
        // Names are trimmed before checking. A blank first name is reported before a blank last
        // name, only one alert is shown, and no request is sent.
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        if (firstName.isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.first_name_cant_be_blank), null);
        } else if (lastName.isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.last_name_cant_be_blank), null);
        } else {
            UpdateUser updateUser = new UpdateUser();
            // Null when no new avatar was uploaded, as from Save without a staged image or from
            // the about-me editor.
            updateUser.setImageUrl(imageUrl);
            updateUser.setFirstName(firstName);
            updateUser.setLastName(lastName);
            updateUser.setDescription(aboutMeText);
            SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                    if (!isFragmentStillAvailable()) return;
                    // A successful update leaves the screen; on error nothing happens and the user
                    // stays on the form.
                    onBackPressed();
                }

                @Override
                public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {
                }
            });
        }
    }

    //AWS logic
    private void uploadImageToS3() {
        //if new image selected
        if (SHOS3Utils.getInstance().isImageReadyForUpload) {
            showProgress(getString(R.string.progress_please_wait));
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String imageUrl) {
                    // The uploaded URL goes to updateUserInfo, and the progress dialog is
                    // dismissed as soon as that call returns; the profile request then runs with
                    // its own callback.
                    updateUserInfo(imageUrl);
                    dismissProgress();
                }

                @Override
                public void onSuccessMultiUpload(List<String> imagesUrl) {

                }

                @Override
                public void onError() {
                    // A failed upload only shows an alert; the profile is not updated, and the
                    // names and description are not sent.
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                    dismissProgress();
                }
            }, 0);
        } else {
            updateUserInfo(null);
        }
    }
}
