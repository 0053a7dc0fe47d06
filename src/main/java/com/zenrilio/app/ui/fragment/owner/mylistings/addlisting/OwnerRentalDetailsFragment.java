/*
 * Drives the screen where an owner reviews a vehicle listing, either a new one being submitted or
 * an existing one being edited, and sends it to the server. Each settings row opens a sub-screen
 * that gets the current CreateListing request and hands back an edited copy, which replaces the
 * request held here. Picked photos take one of two paths: in SUBMIT mode they sit in the slider
 * until submit or preview, while in EDIT mode they go to S3 at once and are then attached to the
 * listing through their own endpoint. The open mode, the listing and the request are set by the
 * two factory methods and read by almost every handler, so those methods are the intended way to
 * build this screen. After each successful server change, an "update_owner_listing_list" broadcast
 * is sent so listing screens can refresh.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenity;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.EditAddImageBody;
import com.zenrilio.app.model.listing.newlisting.createlisting.Image;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerPromoteVehicleFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.InsuranceTermsFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.zenrilio.app.util.showoff.view.SHOAddMultipleImageSlider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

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

@EFragment(R.layout.fragment_owner_rental_details)
public class OwnerRentalDetailsFragment extends BaseFragment {

    /**
     * Public tag string, kept as a constant so other code can find this fragment by a stable name.
     */
    public static final String TAG = "OwnerRentalDetailsFragment";

    /**
     * Image picker built only once the media and camera permissions are granted; it stays null
     * until then.
     */
    private EasyImage easyImage;
    /**
     * Recomputed from the slider count on submit and preview, and also set from an intent extra by
     * validateImage.
     */
    private boolean isImageAdded;
    /**
     * Set and cleared only through insuranceTermsAccepted and insuranceTermsNotAccepted; submit is
     * blocked while it is false.
     */
    private boolean isInsuranceTermsAccepted;

    @ViewById
    protected RelativeLayout rlSetVehicleDetails, rlSetAddress, rlSetPrice, rlSetYourRules, rlSetInsuranceTerms;
    @ViewById
    protected ImageView ivBack, ivVehicleDetails, ivSetAddress, ivSetPrice, ivSetYourRules, ivSetInsuranceTerms;
    @ViewById
    protected Button btnSubmit, btnDelete, btnPromote;
    @ViewById
    protected TextView tvListingName, tvToolbarPreview;
    @ViewById
    protected SHOAddMultipleImageSlider addMultipleImageSlider;

    /**
     * Decides which buttons show, whether picked images upload at once, and whether the server
     * call creates or edits.
     */
    @FragmentArg
    protected OpenMode openMode;
    /**
     * Present only in EDIT mode; SUBMIT-mode code reaches the listing through createListingRequest
     * instead.
     */
    @FragmentArg
    protected Listing listing;
    /**
     * Working copy of every editable field; each sub-screen's edit callback replaces this
     * reference with the request it returns.
     */
    @FragmentArg
    protected CreateListing createListingRequest;

    /**
     * Builds the screen for a brand-new listing whose fields were gathered in earlier steps; no
     * Listing argument is set, so listing stays null.
     */
    public static OwnerRentalDetailsFragment newInstanceCreateListing(CreateListing createListing) {
        return OwnerRentalDetailsFragment_.builder()
                .openMode(OpenMode.SUBMIT)
                .createListingRequest(createListing)
                .build();
    }

    /**
     * Copies each editable field of an existing listing into a fresh CreateListing so the
     * sub-screens can change it without touching the listing. The variant must be non-null, since
     * its id is read directly; latitude and longitude are copied only when a location exists. The
     * original listing is kept both as a fragment argument and inside the request.
     */
    public static OwnerRentalDetailsFragment newInstanceEditListing(Listing listing) {
        final CreateListing createListing = new CreateListing();
        createListing.setId(listing.getId());
        createListing.setVariant(listing.getVariant());
        createListing.setRules(listing.getRules());
        createListing.setCheckInsRules(listing.getCheckInsRules());
        createListing.setAmenities(getAmenitiesIds(listing.getAmenities()));
        createListing.setVehicleVariantId(listing.getVariant().getId());
        if (listing.getLocation() != null) {
            createListing.setLatitude(listing.getLocation().getLatitude());
            createListing.setLongitude(listing.getLocation().getLongitude());
        }
        createListing.setLicensePlateNumber(listing.getLicensePlateNumber());
        createListing.setCheckInTime(listing.getCheckInTime());
        createListing.setCheckOutTime(listing.getCheckOutTime());
        createListing.setOnDemand(listing.getOnDemand());
        createListing.setOnDemandRates(listing.getOnDemandRates());
        createListing.setPrice(listing.getPrice());
        // Monthly price goes through the Listing helper rather than a plain getter, unlike the
        // other fields.
        createListing.setMonthlyPrice(Listing.getMonthlyPriceSafely(listing));
        createListing.setCleaningFee(listing.getCleaningFee());
        createListing.setCountryConfiguration(listing.getCountryConfiguration());
        createListing.setListing(listing);

        return OwnerRentalDetailsFragment_.builder()
                .openMode(OpenMode.EDIT)
                .listing(listing)
                .createListingRequest(createListing)
                .build();
    }

    /**
     * Maps amenities to their ids in the same order; an empty list gives an empty list.
     */
    private static List<Long> getAmenitiesIds(ArrayList<Amenity> amenities) {
        List<Long> ids = new ArrayList<>();
        for (Amenity amenity : amenities) {
            ids.add(amenity.getId());
        }
        return ids;
    }

    @AfterViews
    void initView() {
        setupScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // easyImage is assigned only in openImagePicker's granted branch, so results arriving
        // without it are ignored.
        if (easyImage == null) {
            return;
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                if (imageFiles.length > 0) {
                    final List<File> imageList = new ArrayList<>();

                    for (int i = 0; i < imageFiles.length; i++) {
                        imageList.add(imageFiles[i].getFile());
                    }

                    if (openMode == OpenMode.EDIT) {
                        SHOS3Utils.getInstance().handleMultipleImages(imageList);
                        uploadImagesToS3();
                    } else {
                        addMultipleImageSlider.addSliderImages(imageList);
                    }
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

    /**
     * Wires the slider's add and delete callbacks, then fits the controls to the open mode; it
     * runs once, after the annotated views are bound.
     */
    private void setupScreen() {
        User user = DataManager.getInstance().getUserInfoData().getUser();
        // In vendor builds the address row is hidden unless the user's permissions allow swapping
        // locations; in other builds it always shows.
        rlSetAddress.setVisibility(FLEUtils.isVendorVersion() && !user.getPermissions().isSwapLocations() ? View.GONE : View.VISIBLE);
        addMultipleImageSlider.setOnRequestNewImageListener(new SHOAddMultipleImageSlider.OnRequestNewImageListener() {
            @Override
            public void requestNewImage() {
                openImagePicker();
            }
        });
        // The slider reports a deletion by index; only EDIT mode talks to the server, since
        // SUBMIT-mode images exist only locally.
        addMultipleImageSlider.setOnImageDeleteListener(new SHOAddMultipleImageSlider.OnImageDeleteListener() {
            @Override
            public void deleteImageId(int id) {
                if (openMode.equals(OpenMode.EDIT)) {
                    deleteListingImage(id);
                }
            }
        });
        switch (openMode) {
            case SUBMIT:
                btnSubmit.setVisibility(View.VISIBLE);
                tvToolbarPreview.setText(R.string.preview);
                break;
            // EDIT hides the preview action, the per-row status icons and the insurance row, shows
            // Promote only when the listing allows a promotion, and fills the slider with the
            // saved gallery.
            case EDIT:
                if (listing != null && listing.getPromotionAvailable()) {
                    btnPromote.setVisibility(View.VISIBLE);
                } else {
                    btnPromote.setVisibility(View.GONE);
                }
                btnDelete.setVisibility(View.VISIBLE);
                tvToolbarPreview.setVisibility(View.GONE);
                ivVehicleDetails.setVisibility(View.GONE);
                ivSetAddress.setVisibility(View.GONE);
                ivSetPrice.setVisibility(View.GONE);
                ivSetYourRules.setVisibility(View.GONE);
                ivSetInsuranceTerms.setVisibility(View.GONE);
                rlSetInsuranceTerms.setVisibility(View.GONE);
                loadPreviousData();
                break;
        }
        // The title is "make model", for example a variant with make "Kia" and model "Rio" shows
        // "Kia Rio"; with no variant the title is left as it is.
        if (createListingRequest.getVariant() != null)
            tvListingName.setText(createListingRequest.getVariant().getMake().getName() + " " +
                    createListingRequest.getVariant().getModel().getName());
    }

    /**
     * Draws the saved gallery in the slider; a null or empty gallery leaves the slider as it is.
     */
    private void loadPreviousData() {
        if (listing != null && listing.getGallery() != null && !listing.getGallery().isEmpty()) {
            addMultipleImageSlider.addSliderPreviousImages(listing.getGallery());
        }
    }

    @Click
    public void ivBack() {
        openDiscardConfirmationDialog();
    }

    @Click
    public void rlSetVehicleDetails() {
        // The sub-screen is added into the same container that holds this fragment, and the last
        // argument adds it to the back stack. Its callback swaps in the edited request, so later
        // submits send those changes.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleDetailsFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetPrice() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerSetPriceFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetAddress() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstanceOwnerListingEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetYourRules() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerSetRulesFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetInsuranceTerms() {
        // Opens the terms screen for the listing held inside the request; it gets no callback
        // here, so acceptance reaches this screen only through insuranceTermsAccepted or
        // insuranceTermsNotAccepted.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                InsuranceTermsFragment.newInstance(createListingRequest.getListing(), false), true);
    }

    @Click
    public void btnSubmit() {
        // At least three slider images are required; for example, two images with accepted terms
        // still show the no-image alert.
        isImageAdded = addMultipleImageSlider.getNumberOfImages() >= 3;
        if (isImageAdded && isInsuranceTermsAccepted) {
            uploadImagesToS3();
        } else {
            String message = getString(R.string.error_missing_data_message_prefix)
                    + " " + (!isImageAdded ? getString(R.string.listing_image) : "")
                    + (!isInsuranceTermsAccepted ? ", " + getString(R.string.insurance_nterms_amp_conditions) : "") + ".";
            // Inside this branch at least one check has failed, so exactly one of these three
            // cases applies and it picks the alert message.
            if (!isImageAdded && !isInsuranceTermsAccepted) message = getString(R.string.no_image_and_no_terms);
            else if (!isImageAdded && isInsuranceTermsAccepted) message = getString(R.string.no_image);
            else if (isImageAdded && !isInsuranceTermsAccepted) message = getString(R.string.no_insurance);
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), message, null);
        }
    }

    @Click
    public void btnPromote() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerPromoteVehicleFragment.newInstance(listing), true);
    }

    /**
     * Deletes only after the user confirms in a yes/no dialog.
     */
    @Click
    public void btnDelete() {
        FLEAlertUtils.showAlertYesNo(getActivity(), null,
                getString(R.string.delete_listing_prompt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteListing();
                    }
                });
    }

    /**
     * Needs the same three-image minimum as submit. SUBMIT asks the server for a preview, while
     * EDIT saves at once, because the preview button is hidden in EDIT mode.
     */
    @Click
    public void tvToolbarPreview() {
        isImageAdded = addMultipleImageSlider.getNumberOfImages() >= 3;
        if (!isImageAdded) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.no_image), null);
        } else {
            switch (openMode) {
                case SUBMIT:
                    loadListingPreview();
                    break;
                case EDIT:
                    uploadImagesToS3();
                    break;
            }
        }
    }

    /**
     * Replaces the held listing with the promoted one from the intent extra, then asks listing
     * screens to refresh.
     */
    protected void updateScreenAfterPromoting(Intent data) {
        listing = data.getParcelableExtra("listing_after_promoting");
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
    }

    protected void validateImage(Intent data) {
        isImageAdded = data.getBooleanExtra("is_image_validated", false);
    }

    /**
     * Does nothing in SUBMIT mode, where saving waits for the submit button.
     */
    protected void applyChangesAndHitUpdate() {
        if (openMode == OpenMode.EDIT) {
            uploadImagesToS3();
        }
    }

    /**
     * Keeps the flag, the request field and the row's check icon in step;
     * insuranceTermsNotAccepted is its exact reverse.
     */
    protected void insuranceTermsAccepted() {
        isInsuranceTermsAccepted = true;
        createListingRequest.setAgreedToInsuranceTerms(true);
        ivSetInsuranceTerms.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
    }

    protected void insuranceTermsNotAccepted() {
        isInsuranceTermsAccepted = false;
        createListingRequest.setAgreedToInsuranceTerms(false);
        ivSetInsuranceTerms.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
    }

    /**
     * A new listing asks before it is thrown away; an edited listing closes without a prompt.
     */
    public void openDiscardConfirmationDialog() {
        if (openMode.equals(OpenMode.SUBMIT)) {
            FLEAlertUtils.showAlertCustomButtons(getActivity(), R.string.dialog_title_discard_listing, R.string.dialog_msg_discard_listing,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                        }
                    }, R.string.discard, null, R.string.cancel);
        } else {
            SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
        }
    }

    private void openImagePicker() {
        // Asks for READ_MEDIA_IMAGES on API 33 and above, or READ_EXTERNAL_STORAGE below that,
        // plus CAMERA; the two rationales follow the same order.
        permissionCheck.forPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .withRationales(getString(R.string.dialog_msg_allow_write), getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {

                    @Override
                    public void granted() {
                        // The picker is tied to the fragment found in this screen's container. It
                        // allows picking several images only in SUBMIT mode, offers both camera
                        // and gallery, and does not copy shots into the public gallery.
                        easyImage = new EasyImage.Builder(getActivity().getSupportFragmentManager().findFragmentById(((ViewGroup) getView().getParent()).
                                getId()).getContext())
                                .allowMultiple(openMode.equals(OpenMode.SUBMIT))
                                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                                .setChooserTitle(getString(R.string.add_photo))
                                .setCopyImagesToPublicGalleryFolder(false)
                                .setFolderName("FleetImages").build();
                        easyImage.openChooser(getActivity().getSupportFragmentManager().findFragmentById(((ViewGroup) getView().getParent()).getId()));
                    }

                    @Override
                    public void denied(ArrayList<String> permissionList) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                }).go();
    }

    /**
     * When the shared S3 helper reports images ready, they are uploaded first and the result is
     * routed by mode. When nothing is ready, the listing is saved straight away with its current
     * fields.
     */
    private void uploadImagesToS3() {
        if (SHOS3Utils.getInstance().isImageReadyForUpload) {
            showProgress(getString(R.string.uploading_image));
            SHOS3Utils.getInstance().uploadMultipleImages(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String fileFullPath) {

                }

                @Override
                public void onSuccessMultiUpload(List<String> items) {
                    // Each uploaded path becomes an Image. SUBMIT replaces the request's image
                    // list and then creates the listing, while EDIT attaches the images to the
                    // existing listing through their own call.
                    final List<Image> imagesList = new ArrayList<>();
                    for (String item : items) {
                        imagesList.add(new Image(item));
                    }
                    if (openMode.equals(OpenMode.SUBMIT)) {
                        createListingRequest.getImages().clear();
                        createListingRequest.setImages(imagesList);
                        addOrUpdateListing();
                    } else {
                        addNewListingImage(items);
                    }
                    dismissProgress();
                }

                @Override
                public void onError() {
                    // Clears the progress dialog before the alert so the screen is not left
                    // blocked.
                    dismissProgress();
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                }
            });
        } else {
            addOrUpdateListing();
        }
    }

    /**
     * The slider's index selects the gallery entry, and that entry's server id is what gets
     * deleted; it returns early when there is no listing, as in SUBMIT mode.
     */
    private void deleteListingImage(int position) {
        if (listing == null) return;
        final Gallery gallery = listing.getGallery().get(position);
        final long id = gallery.getId();
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .deleteListingImage(createListingRequest.getId(), id)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // The local gallery changes only after the server confirms, so indexes
                        // from the slider keep matching the gallery until then.
                        listing.getGallery().remove(gallery);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                        // Redraws the slider from the still-unchanged gallery after a failed
                        // delete.
                        loadPreviousData();
                    }
                });
    }

    /**
     * Sends the uploaded paths as one request body for the listing, then reloads the gallery from
     * the server on success.
     */
    private void addNewListingImage(List<String> items) {
        final List<Image> imagesList = new ArrayList<>();
        for (String item : items) {
            imagesList.add(new Image(item));
        }
        EditAddImageBody editAddImageBody = new EditAddImageBody(imagesList);
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .addListingImage(createListingRequest.getId(), editAddImageBody)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        getListingImages();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }

    private void getListingImages() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getListingImages(createListingRequest.getId())
                .enqueue(new SHOCallback<EditListingImagesData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<EditListingImagesData>> call, Response<SHOBaseResponse<EditListingImagesData>> response) {
                        // The gallery is replaced with the server's list so that later delete
                        // indexes line up with what the slider shows; the refresh broadcast
                        // carries a delay_update flag.
                        listing.setGallery((ArrayList<Gallery>) response.body().data.getImages());
                        loadPreviousData();
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list")
                                .putExtra("delay_update", true));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<EditListingImagesData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }

    /**
     * Both enum values assign call, so it is set before enqueue. SUBMIT creates a listing from the
     * request and EDIT updates the listing with the held id, both wrapped in a
     * CreateListingContainer.
     */
    private void addOrUpdateListing() {
        Call<SHOBaseResponse<ListingData>> call = null;
        switch (openMode) {
            case SUBMIT:
                call = SHOApiBuilder.getApiBuilder(getActivity(), true)
                        .createListing(new CreateListingContainer(createListingRequest));
                break;
            case EDIT:
                call = SHOApiBuilder.getApiBuilder(getActivity(), true)
                        .editListing(listing.getId(), new CreateListingContainer(createListingRequest));
                break;
        }
        call.enqueue(new SHOCallback<ListingData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                // A new listing is logged to analytics and its screen closes; an edit keeps the
                // screen open and shows a toast.
                if (openMode.equals(OpenMode.SUBMIT)) {
                    SHOAnalyticsManager.logEventListingCreated(response.body().data.getListing());
                    SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                } else {
                    Toast.makeText(getActivity(), R.string.listing_updated, Toast.LENGTH_SHORT).show();
                }
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void deleteListing() {
        // In EDIT mode the request's id was copied from the listing, so it names the listing being
        // shown.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteListing(createListingRequest.getId())
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }

    private void loadListingPreview() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).createListingPreview(new CreateListingContainer(createListingRequest))
                .enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {
                        // The response can arrive after the fragment has left the screen; in that
                        // case it is dropped.
                        if (!isFragmentStillAvailable()) return;
                        final List<File> imageFiles = (List<File>) (List<?>) addMultipleImageSlider.getImageFiles();
                        // Every slider entry except the last is passed on, for example four
                        // entries give files 0 to 2 to the preview screen along with the
                        // server-built listing.
                        final ArrayList<File> files = new ArrayList<>(imageFiles.subList(0, imageFiles.size() -1));
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.myListingsContainer,
                                SearchDetailFragment.newInstancePreviewMode(response.body().data.getListing(), files), true);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }

    /**
     * SUBMIT marks a listing that is not yet on the server, and EDIT marks one that already
     * exists.
     */
    protected enum OpenMode{
        SUBMIT, EDIT
    }

}
