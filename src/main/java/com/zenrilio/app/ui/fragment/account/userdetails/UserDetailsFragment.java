/*
 * Lets the signed-in user fill in a profile photo, date of birth, gender and postal address; in
 * OWNER mode it also asks for an account type and a country of residence. initView sets up every
 * spinner with a placeholder entry at index 0 and then prefills the form from the cached user in
 * DataManager. Saving validates the form, reuses the existing image URL or uploads the newly
 * picked image to S3, and then sends the update request. On success the returned user data is
 * cached, a broadcast is sent and, when a listener is set, it is told and the screen goes back.
 * photoSelected and currentImageUrl tie the photo picker, the prefill and the save path together.
 */
package com.zenrilio.app.ui.fragment.account.userdetails;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_user_details)
public class UserDetailsFragment extends BaseFragment {

    @ViewById
    protected Button btnSave;

    @ViewById
    protected EditText etDob;

    @ViewById
    protected EditText etAddressLine1;

    @ViewById
    protected EditText etAddressLine2;

    @ViewById
    protected EditText etCity;

    @ViewById
    protected EditText etState;

    @ViewById
    protected EditText etPostcode;

    @ViewById
    protected ImageView ivProfilePicture;

    @ViewById
    protected Spinner spinnerGender;

    @ViewById
    protected Spinner spinnerAccountType;

    @ViewById
    protected Spinner spinnerAccountCountry;

    @ViewById
    protected Spinner spinnerCountry;

    /**
     * Created only inside the permission-granted callback, so it stays null until the user has
     * tapped the photo and granted access.
     */
    private EasyImage easyImage;

    /**
     * Null means no date has been chosen, which blocks validation. It is set either from the
     * stored birth date, which is in seconds, or from the date picker.
     */
    private Date pickedDob;

    private ArrayAdapter<CharSequence> genderAdapter;

    private ArrayAdapter<CharSequence> accountTypeAdapter;

    @FragmentArg
    protected VerificationsFragment.Mode mode;

    /**
     * Index 0 is a placeholder, and the adapter is built from this same list, so a spinner
     * position is also an index into it. buildRequest relies on this.
     */
    private List<Country> countryList = new ArrayList<>();

    /**
     * Built like countryList, with a placeholder at index 0, but from the payment countries in
     * configuration order, without sorting.
     */
    private List<Country> countryPaymentList = new ArrayList<>();

    /**
     * Becomes true when a new photo is picked or when the existing profile image loads. Validation
     * refuses to save while it is false.
     */
    private boolean photoSelected;

    /**
     * Non-null means the server already holds the image, so saving skips the upload. Picking a new
     * photo sets it back to null.
     */
    private String currentImageUrl;

    /**
     * Held only in memory and set by newInstance, not stored in the arguments. While it is null, a
     * successful save neither notifies anyone nor goes back.
     */
    private Listener listener;

    public static UserDetailsFragment newInstance(VerificationsFragment.Mode mode, Listener _listener) {
        // mode travels in the fragment arguments through the builder. The listener is assigned
        // directly on the built instance.
        UserDetailsFragment frag = UserDetailsFragment_.builder().mode(mode).build();
        frag.listener = _listener;
        return frag;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens, so the lower
        // form fields can still be reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // easyImage is only set once permissions are granted in ivProfilePicture, so results
        // arriving without it are ignored.
        if (easyImage == null) {
            return;
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                //Handle the images
                if (imageFiles.length > 0) {
                    // Only the first file is used, which fits allowMultiple(false). It is passed
                    // to SHOS3Utils at index 0 with the user's email, and uploadImageToS3 later
                    // uploads with that same index 0.
                    SHOS3Utils.getInstance().handleImage(0, imageFiles[0].getFile(), DataManager.getInstance().getUserInfoData().getUser().getEmail(), 0);
                    SHOImageUtils.handleImage(getActivity(), imageFiles[0].getFile(), ivProfilePicture);
                    // Clearing the old URL makes the next save upload the new file instead of
                    // reusing the previous profile image.
                    currentImageUrl = null;
                    photoSelected = true;
                }

            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                //Some error handling
                error.printStackTrace();

            }

            @Override
            public void onCanceled(MediaSource source) {

            }
        });
    }

    @AfterViews
    public void initView() {
        if (mode.equals(VerificationsFragment.Mode.OWNER)) {
            spinnerAccountType.setVisibility(View.VISIBLE);
            spinnerAccountCountry.setVisibility(View.VISIBLE);
        } else {
            spinnerAccountType.setVisibility(View.GONE);
            spinnerAccountCountry.setVisibility(View.GONE);
        }

        // The spinners are set up before loadPreviousData because it selects positions in
        // countryList and countryPaymentList, and those lists are filled here.
        setupGenderSpinner();
        setupAccountTypeSpinner();
        setupResidenceCountrySpinner(spinnerAccountCountry, getString(R.string.country_of_residence));
        setupCountrySpinner(spinnerCountry, getString(R.string.country));

        loadPreviousData();
    }

    private void loadPreviousData() {
        User user = DataManager.getInstance().getUserInfoData().getUser();
        if (user != null) {

            // The existing photo counts as present only if the large image really loads. When it
            // does, the original-size URL is kept for reuse on save.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        currentImageUrl = user.getImages().getOriginalUrl();
                        photoSelected = true;
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Picasso keeps only a weak reference to a Target. Storing it as the view tag keeps it
            // reachable until the load finishes.
            ivProfilePicture.setTag(target);
            Picasso.get().load(user.getImages().getLargeUrl()).into(target);

            // This is a separate load that puts the image into the ImageView; the Target above
            // only records whether the image exists.
            SHOImageUtils.getImage(getActivity(), null, user.getImages().getLargeUrl(), ivProfilePicture);
            if (user.getDateOfBirth() != null) {
                pickedDob = new Date();
                // The stored value is in seconds, so it is multiplied by 1000: for example
                // 946684800 becomes 946684800000 ms.
                pickedDob.setTime(user.getDateOfBirth() * 1000L);
            }
            if (user.getGender() != null) {
                loadPreviousValue(spinnerGender, R.array.spinner_gender, user.getGender());
            }

            if (mode.equals(VerificationsFragment.Mode.OWNER)) {
                if (user.getAccountType() != null) {
                    loadPreviousValue(spinnerAccountType, R.array.spinner_account_type, user.getAccountType().toString());
                    // Once the server holds an account type, the spinner is locked so it cannot be
                    // changed here.
                    disableSpinner(spinnerAccountType);
                }
                if (user.getCountry() != null) {
                    // Selects the user's country by its position in countryPaymentList, whose
                    // placeholder at index 0 matches the adapter's order.
                    spinnerAccountCountry.setSelection(FLECountryUtils.getCountryPositionInList(countryPaymentList, user.getCountry()));
                    disableSpinner(spinnerAccountCountry);
                }
            }

            if (user.getAddress() != null) {
                // The date text is filled only inside the address branch, so a user with a birth
                // date but no address gets pickedDob set while the field stays empty.
                if (pickedDob != null) {
                    etDob.setText(SHODateUtil.epochToString(pickedDob.getTime() / 1000, "dd/MM/yyyy"));
                }
                etAddressLine1.setText(user.getAddress().getLine1());
                if (user.getAddress().getLine2() != null) {
                    etAddressLine2.setText(user.getAddress().getLine2());
                }
                etCity.setText(user.getAddress().getCity());
                etState.setText(user.getAddress().getState());
                if (user.getAddress().getPostalCode() != null) {
                    etPostcode.setText(user.getAddress().getPostalCode());
                }
                // Country positions come from countryList, which matches the adapter built in
                // setupCountrySpinner.
                spinnerCountry.setSelection(FLECountryUtils.getCountryPositionInList(countryList, user.getAddress().getCountry()));
            }
        }
    }

    private void loadPreviousValue(Spinner spinner, int arrayResource, String name) {
        // A null or empty name leaves the spinner selection unchanged.
        if (name != null && !name.isEmpty()) {
            String[] genderArray = getResources().getStringArray(arrayResource);
            List<String> genderList = Arrays.asList(genderArray);
            for (int i = 0; i < genderList.size(); i++) {
                // The match ignores case, so a stored "male" selects an entry "Male". If several
                // entries match, the last one wins, and with no match the selection is left as it
                // was.
                if (genderList.get(i).equalsIgnoreCase(name)) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    private void setupGenderSpinner() {
        genderAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_gender, R.layout.spinner_item_my_account);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);

        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the placeholder, so its text is greyed. getChildAt(0) is the view
                // showing the current selection.
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void disableSpinner(Spinner spinner) {
        spinner.setEnabled(false);
        // Replaces the earlier listener so the selected text is greyed for every position, marking
        // the value as fixed.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupAccountTypeSpinner() {
        accountTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_account_type, R.layout.spinner_item_my_account);
        accountTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerAccountType.setAdapter(accountTypeAdapter);

        spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupCountrySpinner(Spinner spinner, String placeholder) {
        // The list is cleared first, so calling this again rebuilds it rather than appending
        // duplicates.
        countryList.clear();

        Country placeHolderCountry = new Country();
        placeHolderCountry.setName(placeholder);
        countryList.add(placeHolderCountry);

        List<Country> countries = new ArrayList<>();
        countries.addAll(DataManager.getInstance().getConfiguration().getAllCountries());
        // Real countries follow the placeholder in sorted order. The adapter's name list is
        // derived from countryList itself, so positions stay aligned.
        countryList.addAll(FLECountryUtils.getSortedCountryList(countries));
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_my_account, FLECountryUtils.getCountryNameStringList(countryList));
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(countryAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupResidenceCountrySpinner(Spinner spinner, String placeholder) {
        countryPaymentList.clear();

        Country placeHolderCountry = new Country();
        placeHolderCountry.setName(placeholder);
        countryPaymentList.add(placeHolderCountry);

        // The payment countries are added as provided, without sorting.
        countryPaymentList.addAll(DataManager.getInstance().getConfiguration().getPaymentCountries());
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_my_account, FLECountryUtils.getCountryNameStringList(countryPaymentList));
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(countryAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Click
    public void ivProfilePicture() {
        // On API 33 and later, image access uses READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE. CAMERA is requested in both cases.
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(getString(R.string.dialog_msg_allow_write),
                        getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        // The chooser offers both camera and gallery for a single image, and
                        // picked images are not copied into the public gallery.
                        easyImage = new EasyImage.Builder(getContext())
                                .allowMultiple(false)
                                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                                .setChooserTitle(getString(R.string.add_photo))
                                .setCopyImagesToPublicGalleryFolder(false)
                                .setFolderName("FleetImages")
                                .build();
                        easyImage.openChooser(UserDetailsFragment.this);
                    }

                    @Override
                    public void denied(ArrayList<String> mDeniedPermissions) {
                        FLEAlertUtils.showAlertOK(UserDetailsFragment.this.getActivity(), UserDetailsFragment.this.getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                })
                .go();
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    protected void etDob() {
        Calendar cal = Calendar.getInstance();
        // The picker opens 25 years before today as its starting date.
        cal.add(Calendar.YEAR, -25);
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.set keeps the current time of day, and monthOfYear is
                        // zero-based, the same as Calendar.MONTH.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        pickedDob = calendar.getTime();
                        // getTime is in milliseconds, so it is divided by 1000 to get the seconds
                        // that epochToString takes.
                        etDob.setText(SHODateUtil.epochToString(pickedDob.getTime() / 1000, "dd/MM/yyyy"));
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @Click
    protected void btnSave() {
        if (isValidated()) {
            // The upload and the update request run only after every check passes.
            uploadImageToS3();
        }
    }

    private boolean isValidated() {
        if (!photoSelected) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_photo), null);
            return false;
        } else if (pickedDob == null) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_dob), null);
            return false;
        } else if (spinnerGender.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_gender), null);
            return false;
        } else if (mode.equals(VerificationsFragment.Mode.OWNER)) {
            if (spinnerAccountType.getSelectedItemPosition() == 0) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_account_type), null);
                return false;
            }
            if (spinnerAccountCountry.getSelectedItemPosition() == 0) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_country_of_residence), null);
                return false;
            }
        }
        // This is reached in every mode once the earlier checks have passed. Text containing only
        // spaces is not treated as empty.
        if (etAddressLine1.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_first_address_line), null);
            return false;
        } else if (etCity.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_city), null);
            return false;
        } else if (etState.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_state), null);
            return false;
        } else if (spinnerCountry.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_country), null);
            return false;
        }
        return true;
    }

    private UpdateUser buildRequest(String imageUrl) {
        UpdateUser updateUser = new UpdateUser();
        updateUser.setImageUrl(imageUrl);
        // The birth date is sent in seconds, the same unit loadPreviousData reads back.
        updateUser.setDateOfBirth(pickedDob.getTime() / 1000);
        // Sends the selected gender label in lower case.
        updateUser.setGender(genderAdapter.getItem(spinnerGender.getSelectedItemPosition()).toString().toLowerCase());

        if (mode.equals(VerificationsFragment.Mode.OWNER)) {
            // Position 1 maps to INDIVIDUAL and 2 to COMPANY. Any other position leaves the
            // account type unset, and validation has already excluded 0.
            switch (spinnerAccountType.getSelectedItemPosition()) {
                case 1:
                    updateUser.setAccountType(User.AccountType.INDIVIDUAL);
                    break;
                case 2:
                    updateUser.setAccountType(User.AccountType.COMPANY);
                    break;
            }
            // This index is valid because validation excluded the placeholder and
            // countryPaymentList lines up with the spinner's adapter.
            updateUser.setCountryCode(countryPaymentList.get(spinnerAccountCountry.getSelectedItemPosition()).getAlpha2());
        }


        UpdateAddress updateAddress = new UpdateAddress();
        updateAddress.setLine1(etAddressLine1.getText().toString());
        updateAddress.setLine2(etAddressLine2.getText().toString());
        updateAddress.setCity(etCity.getText().toString());
        updateAddress.setState(etState.getText().toString());
        updateAddress.setPostalCode(etPostcode.getText().toString());
        updateAddress.setCountryCode(countryList.get(spinnerCountry.getSelectedItemPosition()).getAlpha2());
        updateUser.setAddress(updateAddress);
        return updateUser;
    }

    private void updateUserInfo(String imageUrl) {
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(buildRequest(imageUrl))).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call,
                                  Response<SHOBaseResponse<UserInfoData>> response) {
                // Returns without updating state or navigating once the fragment is no longer
                // available.
                if (!isFragmentStillAvailable())
                    return;

                // Caching the returned user means later screens, and this one when reopened,
                // prefill from the updated data.
                DataManager.getInstance().setUserInfoData(response.body().data);
                // Broadcasts the "update_user_info_after_email" action through the application
                // context so interested receivers can refresh.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info_after_email"));

                if (listener!=null) {
                    listener.onUserDetailsVerified();
                    // The screen goes back only when a listener was supplied through newInstance.
                    onBackPressed();
                }

            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call,
                                SHOBaseResponse response) {

            }
        });
    }

    private void uploadImageToS3() {
        // A known server URL skips the upload and goes straight to the update request. Otherwise a
        // progress dialog covers the upload.
        if (currentImageUrl != null) {
            updateUserInfo(currentImageUrl);
        } else {
            showProgress(getString(R.string.uploading_image));
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String imageUrl) {
                    // The progress dialog is dismissed before the update request starts.
                    dismissProgress();
                    updateUserInfo(imageUrl);
                }

                @Override
                public void onError() {
                    dismissProgress();
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                            getString(R.string.dialog_msg_something_went), null);
                }

                @Override
                public void onSuccessMultiUpload(List<String> urlList) {

                }
            }, 0);
        }
    }

    /**
     * Implemented by the caller of newInstance, and called only after the server accepts the
     * update.
     */
    public interface Listener {
        void onUserDetailsVerified();
    }
}
