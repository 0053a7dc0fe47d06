/*
 * Shows one booking on the owner side and moves it through accept, reject, cancel, check-in and
 * check-out. The base BookingSummaryFragment calls initView and configureViewsVisibility, and
 * updateInformation fills every section and then uses the booking status to choose which buttons
 * and rows appear. Each owner action opens a confirmation dialog and then calls the booking API.
 * On success the screen removes itself and broadcasts update_bookings so booking lists can
 * refresh. Check-in needs the survey and both signatures: the signature dialogs stage images in
 * upload slots 2 and 3, and btnCheckIn uploads slot 2, then slot 3, storing both URLs on
 * checkInBooking before the check-in request is sent.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.model.booking.DepositInfo;
import com.zenrilio.app.model.booking.checkin.CheckInBooking;
import com.zenrilio.app.model.booking.checkin.CheckInBookingContainer;
import com.zenrilio.app.model.booking.checkout.CheckOut;
import com.zenrilio.app.model.booking.checkout.CheckOutBookingContainer;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.model.user.me.Identification;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsSwapVehicleFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.booking.SignatureFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.google.android.gms.maps.model.LatLng;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Annotation processing generates OwnerBookingSummaryFragment_, which injects the booking argument
 * and supplies the builder that newInstance uses.
 */
@EFragment
public class OwnerBookingSummaryFragment extends BookingSummaryFragment {
    /**
     * The booking shown on this screen, set by newInstance and replaced by getBooking after a
     * reload, so callbacks always read the latest copy through this field. Most methods
     * dereference it without a check, so it must be set before the view is built.
     */
    @FragmentArg
    protected Booking booking;

    /**
     * Set when the renter signature dialog returns a bitmap, and btnCheckIn requires this flag and
     * the next one. Neither is reset here, so signing again only replaces the staged image.
     */
    private boolean firstSignatureDone = false;
    /**
     * Set when the owner signature dialog returns a bitmap, whose image is staged in upload slot
     * 3.
     */
    private boolean secondSignatureDone = false;
    private String discountCode = "";
    /**
     * Request body filled by the upload chain, with the renter URL first and the owner URL second,
     * and then sent by checkIn.
     */
    private CheckInBooking checkInBooking = new CheckInBooking();
    /**
     * Uuid of the pricing quote returned after a discount was applied or removed here. It stays
     * null until then, so removeDiscount falls back to the quotation's own uuid.
     */
    private String updatedUuid = null;

    /**
     * Skip-deposit choice, which starts off. ivSkipDeposit toggles it, and accept sends it with
     * acceptBookingOwner.
     */
    private DepositInfo depositInfo = new DepositInfo(false);

    /**
     * Builds the fragment through the generated builder so the booking is stored as a fragment
     * argument.
     */
    public static OwnerBookingSummaryFragment newInstance(Booking booking) {
        return OwnerBookingSummaryFragment_.builder().booking(booking).build();
    }

    @Override
    protected Variant getVariantDetail() {
        return booking.getListing().getVariant();
    }

    @Override
    protected void initView() {
        // The plain location row is hidden here, and on-demand pickup and drop-off places are
        // shown by handleOnDemand instead.
        llLocation.setVisibility(View.GONE);
        updateInformation();
    }

    @Override
    protected void configureViewsVisibility() {
        // The action views are locked only in the vendor build, in owner view mode, and when the
        // user lacks the manage-bookings permission. In every other case they keep their
        // listeners.
        if (FLEUtils.isVendorVersion() && "owner".equals(DataManager.getInstance().getViewMode())
                && !DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageBookings()) {
            disableViews(
                    btnAcceptBooking,
                    btnSwapVehicle,
                    btnCancel,
                    btnCheckIn,
                    btnCheckOut,
                    btnRejectBooking,
                    btnRequest,
                    ivVehicleSurvey,
                    ivOwnerSignatureImage,
                    ivRenterSignatureImage,
                    ivInsuranceRules
            );
        }
    }

    /**
     * Disables each view and removes its click listener so taps do nothing, and also greys the
     * text of buttons. Visibility is untouched, so a later setVisibility call still shows the
     * view, but it stays inert.
     */
    private void disableViews(View... views) {
        for (View view : views) {
            view.setEnabled(false);
            view.setOnClickListener(null);
            if (view instanceof Button){
                ((Button)view).setTextColor(getResources().getColor(R.color.colorFleetGreyLight));
            }
        }
    }

    /**
     * Refreshes every section from the current booking and then applies the status switch. The
     * order matters because the switch overrides rows made visible above; for example,
     * loadLicenseDetails shows llLicenseDetail, and the pending case hides it again.
     */
    protected void updateInformation() {
        loadBookingDetails(booking);
        updateRenterDetails(booking.getRenter());
        loadLicenseDetails();
        handleSurveyStatus();
        handleSkipDeposit();
        handlePriceBreakdownDisplay(booking.getListing(), booking.getQuotation());
        tvDrivingHistoryLabel.setText(R.string.driver_details);
        tvNights.setText(String.valueOf(booking.getQuotation().getDays()));
        handleOnDemand();

        // Statuses not listed here leave the layout's default visibility as it is.
        switch (booking.getStatus()) {
            case BOOKING_STATE_PENDING:

                // The skip-deposit row is offered only for long rentals in the vendor build. For
                // 30 days with a deposit total of 150 the row is shown. For 30 days with a total
                // of 0 this block leaves the row unchanged. For 10 days the row is hidden.
                if (booking.getQuotation().getDays() >= 28 && FLEUtils.isVendorVersion()) {
                    if (booking.getQuotation().getDepositChargePrice().getTotal().getAmount() > 0){
                        rlSkipDeposit.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    rlSkipDeposit.setVisibility(View.GONE);
                }

                btnAcceptBooking.setVisibility(View.VISIBLE);
                btnRejectBooking.setVisibility(View.VISIBLE);
                // Pending requests show accept and reject and hide the driving-history, licence
                // and survey parts that were filled earlier.
                tvDrivingHistoryLabel.setVisibility(View.GONE);
                llLicenseDetail.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.GONE);
                vDrivingHistoryBottomDivider.setVisibility(View.GONE);
                break;
            // While the booking awaits authorisation, the owner can reject it but the accept
            // button stays hidden.
            case BOOKING_STATE_AUTH_REQUIRED:
                btnRejectBooking.setVisibility(View.VISIBLE);
                tvDrivingHistoryLabel.setVisibility(View.GONE);
                llLicenseDetail.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.GONE);
                vDrivingHistoryBottomDivider.setVisibility(View.GONE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;
            case BOOKING_STATE_CONFIRMED:
                // The swap button is shown only to owners in the vendor build and is enabled only
                // with the manage-bookings permission.
                if (FLEUtils.isVendorVersion() && "owner".equals(DataManager.getInstance().getViewMode())) {
                    btnSwapVehicle.setVisibility(View.VISIBLE);
                    btnSwapVehicle.setEnabled(DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageBookings());
                }
                // Confirmed bookings show the survey and the two signature areas that btnCheckIn
                // needs.
                btnCheckIn.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                llSignature.setVisibility(View.VISIBLE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;
            // In-progress bookings offer check-out, and handleSurveyStatus has already set whether
            // that button is enabled.
            case BOOKING_STATE_IN_PROGRESS:
                btnCheckOut.setVisibility(View.VISIBLE);
                rlSurveyDescription.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;
            // Completed bookings keep the survey row visible for viewing but hide its description.
            case BOOKING_STATE_COMPLETED:
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                rlSurveyDescription.setVisibility(View.GONE);
                rlSkipDeposit.setVisibility(View.GONE);
                break;
        }

        // Clears pending notification intents once this booking screen has been filled.
        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    /**
     * Shows depositInfo as a checked or empty box. It runs when the screen is built and again
     * after every toggle.
     */
    private void handleSkipDeposit() {
        if (depositInfo.getShouldSkipDeposit()){
            ivSkipDeposit.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        }
        else {
            ivSkipDeposit.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
        }
    }

    /**
     * For in-progress and completed bookings the survey flag also gates check-out: a finished
     * survey enables the button with white text, and an unfinished one disables it with grey text.
     * Other statuses only update the survey checkbox icon.
     */
    private void handleSurveyStatus() {
        if (this.booking.getStatus().equals(Booking.Status.BOOKING_STATE_IN_PROGRESS) || this.booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
            if (this.booking.isSurveyCompleted()) {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
                btnCheckOut.setEnabled(true);
                btnCheckOut.setTextColor(getResources().getColor(R.color.colorFleetWhite));
            } else {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
                btnCheckOut.setEnabled(false);
                btnCheckOut.setTextColor(getResources().getColor(R.color.colorFleetGrey));
            }
        } else {
            if (this.booking != null && this.booking.isSurveyCompleted()) {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
            } else {
                ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
            }
        }
    }

    /**
     * Fills the licence rows only when the renter has identification. The issue date is shown as
     * month/year, so month 4 and year 2019 give 4/2019. Without identification the rows are left
     * unchanged.
     */
    private void loadLicenseDetails() {
        if (booking.getRenter().getIdentification() != null) {
            Identification identification = booking.getRenter().getIdentification();
            llLicenseDetail.setVisibility(View.VISIBLE);

            tvLicenseNumber.setText(identification.getLicenseNumber());
            tvLicenseType.setText(identification.getIdentificationType().getName());
            tvLicenseIssueDate.setText(identification.getIssueMonth() + "/" + identification.getIssueYear());
            tvLicenseCountryOfReg.setText(identification.getCountry().getName());
        }
    }

    /**
     * On-demand listings show pickup and drop-off times and places when details are present, and
     * other listings hide the whole section.
     */
    private void handleOnDemand() {
        if (!booking.getListing().getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        } else {
            if (booking.getOnDemandDetails() != null) {
                // Times are stored as seconds in a Long, narrowed to int and passed to the
                // seconds-to-HH:MM helper; for example, 34200 seconds is 9 hours 30 minutes.
                tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString(Integer.valueOf((int)booking.getOnDemandDetails().getPickUpTime().longValue())));
                tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString(Integer.valueOf((int)booking.getOnDemandDetails().getDropOffTime().longValue())));

                // Each place is resolved by its own asynchronous request, and the city fills its
                // text view when that reply arrives.
                reverseGeocode(booking.getOnDemandDetails().getPickUpLocation().getLatitude(), booking.getOnDemandDetails().getPickUpLocation().getLongitude(), tvPickUpLocation);
                reverseGeocode(booking.getOnDemandDetails().getDropOffLocation().getLatitude(), booking.getOnDemandDetails().getDropOffLocation().getLongitude(), tvDropOffLocation);
            }
        }
    }

    /**
     * Tapping the clear icon next to the discount code removes the discount from the current
     * quote.
     */
    @Click
    protected void ivClearDiscount() {
        removeDiscount();
    }

    @Click
    protected void rlDiscountCode() {
        // The discount screen opens when the booking has no vendor discount slug, or while the
        // booking is pending or awaiting authorisation whatever its slug. In any other case the
        // tap does nothing.
        if (booking.getVendorDiscountSlug() == null || booking.getVendorDiscountSlug().equals("") || booking.getStatus().equals(Booking.Status.BOOKING_STATE_PENDING) || booking.getStatus().equals(Booking.Status.BOOKING_STATE_AUTH_REQUIRED)) {
            DiscountCodeFragment fragment = DiscountCodeFragment.newInstanceQuotation(booking);
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.fullScreenContainer, fragment, true);

            // The listener is set after the fragment is added. On apply, the booking is reloaded
            // and the new quote uuid is kept so that a later removal targets that quote.
            fragment.setOwnerListener(new DiscountCodeFragment.OwnerListener() {
                @Override
                public void onApplyPressed(RemoveVendorDiscountData data) {
                    getBooking();
                    updatedUuid = data.getPricingQuote().getUuid();
                }
            });
        }
    }

    @Click
    protected void ivSkipDeposit() {
        // Flips the skip flag and redraws the icon. The choice takes effect only when accept sends
        // depositInfo.
        if (depositInfo.getShouldSkipDeposit()){
            depositInfo.setShouldSkipDeposit(false);
        }
        else {
            depositInfo.setShouldSkipDeposit(true);
        }
        handleSkipDeposit();
    }

    @Click
    public void llPickUpLocation() {
        // Opens the maps app at the pickup point, labelled with its coordinates, so latitude 1.3
        // and longitude 103.8 give the label "1.3, 103.8".
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(booking.getOnDemandDetails().getPickUpLocation().getLatitude(), booking.getOnDemandDetails().getPickUpLocation().getLongitude()), booking.getOnDemandDetails().getPickUpLocation().getLatitude() + ", " + booking.getOnDemandDetails().getPickUpLocation().getLongitude());
    }

    @Click
    public void llDropOffLocation() {
        // Works the same way as the pickup handler, but for the drop-off point.
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(booking.getOnDemandDetails().getDropOffLocation().getLatitude(), booking.getOnDemandDetails().getDropOffLocation().getLongitude()), booking.getOnDemandDetails().getDropOffLocation().getLatitude() + ", " + booking.getOnDemandDetails().getDropOffLocation().getLongitude());
    }

    @Click
    protected void btnCancel() {
        // Cancelling takes two confirmations: a yes/no on cancelling, then a yes/no on the owner
        // cancellation policy. Only the second yes calls cancelBooking.
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.alert_oops, R.string.cancel_booking_confirmation_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FLEAlertUtils.showAlertYesNo(getActivity(), R.string.cancellation_policy, R.string.cancellation_policy_for_owner, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelBooking();
                    }
                });
            }
        });
    }

    @Click
    public void btnAcceptBooking() {
        // Acceptance first goes through the owner verification screen. accept runs only after the
        // user is validated, and if validation fails nothing further happens here.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), VerificationsFragment.newInstance(VerificationsFragment.Mode.OWNER, new VerificationsFragment.Callback() {
            @Override
            public void onUserValidated() {
                accept();
            }

            @Override
            public void onUserNotValidated() {
            }
        }, false), true);
    }

    @Click
    public void btnRejectBooking() {
        reject();
    }

    @Click
    public void btnSwapVehicle() {
        // Opens the vehicle swap screen for this booking in the shared container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), OwnerBookingsSwapVehicleFragment.newInstance(booking), true);
    }

    @Click
    public void btnCheckIn() {
        // The survey is checked first and then both signatures, with a separate prompt for each
        // missing step. When everything is present, the upload chain starts with the renter image
        // in slot 2.
        if (booking.isSurveyCompleted()) {
            if (firstSignatureDone && secondSignatureDone) {
                uploadFirstImageToS3();
            } else {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.both_signatures_needed_prompt), null);
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.please_complete_car_survey_checkin), null);
        }
    }

    @Click
    public void btnCheckOut() {
        // Check-out needs only the survey and does not use the signatures.
        if (booking.isSurveyCompleted()) {
            checkOut();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.please_complete_mileage_survey_checkout), null);
        }
    }

    @Override
    protected void tvSignatureLabel() {
        // The terms page address is built from a fixed base and the terms_url string resource.
        String urlPath = "https://api.carshare.example//" + getString(R.string.terms_url);
        // The web view is added to the container that holds this fragment's own view, using the
        // parent's id.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(urlPath, getString(R.string.terms_amp_conditions), false), true);
    }

    @Click
    public void rlRenterSignature() {
        // The signature dialog is shown on this fragment's manager with an empty tag.
        FragmentManager manager = getFragmentManager();

        SignatureFragment.newInstance(new SignatureFragment.Listener() {
            @Override
            public void onSignatureAdded(Bitmap bitmap) {
                // The bitmap is written to a file, shown in the preview and staged in upload slot
                // 2, which uploadFirstImageToS3 later uploads as the renter signature.
                File resizedImage = SHOS3Utils.getInstance().getFileFromBitmap(bitmap);
                ivRenterSignatureImage.setImageBitmap(bitmap);
                tvRenterSignatureLabel.setVisibility(View.GONE);
                firstSignatureDone = true;
                // slot 2 holds the renter signature, slot 3 the owner signature
                SHOS3Utils.getInstance().handleImage(2, resizedImage, null, 0);
            }
        }).show(manager, "");
    }

    @Click
    public void rlOwnerSignature() {
        FragmentManager manager = getFragmentManager();

        SignatureFragment.newInstance(new SignatureFragment.Listener() {
            @Override
            public void onSignatureAdded(Bitmap bitmap) {
                File resizedImage = SHOS3Utils.getInstance().getFileFromBitmap(bitmap);
                ivOwnerSignatureImage.setImageBitmap(bitmap);
                tvOwnerSignatureLabel.setVisibility(View.GONE);
                secondSignatureDone = true;
                // The owner signature is staged in slot 3, which uploadSecondImageToS3 uploads.
                SHOS3Utils.getInstance().handleImage(3, resizedImage, null, 0);
            }
        }).show(manager, "");
    }

    /**
     * Reloads the booking from the server. Only loadBookingDetails runs again; the status switch
     * in updateInformation does not.
     */
    protected void refreshBooking() {
        getBooking();
    }

    /**
     * Handles a result that carries survey state. For confirmed bookings the is_survey_completed
     * extra, which defaults to false, updates the local flag and icon without a request. For
     * in-progress bookings the booking is fetched again. Other statuses ignore the intent.
     */
    protected void reloadData(Intent intent) {
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_CONFIRMED)) {
            booking.setSurveyCompleted(intent.getBooleanExtra("is_survey_completed", false));
            handleSurveyStatus();
        } else if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_IN_PROGRESS)) {
            getBooking();
        }
    }

    private void accept() {
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.accept_booking, R.string.accept_booking_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the yes, acceptBookingOwner is sent with depositInfo carrying the
                // skip-deposit choice.
                SHOApiBuilder.getApiBuilder(getActivity(), true).acceptBookingOwner(booking.getId(), depositInfo).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // Analytics are logged before the fragment is removed, while the booking
                        // is still readable here.
                        if (booking != null) {
                            SHOAnalyticsManager.logEventBookingRequestAccepted(booking.getListing(), booking.getQuotation());
                        }
                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                        // The update_bookings broadcast goes through the SDK's application context
                        // rather than the activity and tells receivers that booking state changed.
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    // On error nothing here runs, so the screen stays open.
                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

                    }
                });
            }
        });
    }

    /**
     * Sends checkInBooking, which must already hold both signature URLs. Only
     * uploadSecondImageToS3 calls this, after both uploads have succeeded.
     */
    private void checkIn() {
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.check_in_title), getString(R.string.check_in_prompt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHOApiBuilder.getApiBuilder(getActivity(), true).checkInBookingOwner(booking.getId(), new CheckInBookingContainer(checkInBooking)).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

                    }
                });
            }
        });
    }

    private void checkOut() {
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.check_out), getString(R.string.check_out_prompt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Check-out is sent with an empty CheckOut body.
                SHOApiBuilder.getApiBuilder(getActivity(), true).checkOutBookingOwner(booking.getId(), new CheckOutBookingContainer(new CheckOut())).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // After check-out the owner is offered a review. One button opens
                        // AddReviewFragment and leaves this screen in place, and the other removes
                        // this screen and broadcasts update_bookings.
                        FLEAlertUtils.showAlertCustomButtons(getActivity(), R.string.write_a_review, R.string.tell_about_your_experience, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), AddReviewFragment.newInstance(booking, true), true);
                            }
                        }, R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                            }
                        }, R.string.not_now);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

                    }
                });
            }
        });
    }

    private void reject() {
        FLEAlertUtils.showAlertYesNo(getActivity(), R.string.reject_booking, R.string.reject_booking_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rejection sends only the booking id.
                SHOApiBuilder.getApiBuilder(getActivity(), true).rejectBookingOwner(booking.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (booking != null) {
                            SHOAnalyticsManager.logEventBookingRequestDeclined(booking.getListing());
                        }
                        SHOFragmentUtils.removeThisFragment(OwnerBookingSummaryFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

                    }
                });
            }
        });
    }

    /**
     * First step of the check-in chain: uploads the image staged in slot 2 and stores its URL as
     * the renter signature. If it fails, an alert is shown, the chain stops and check-in is not
     * sent.
     */
    private void uploadFirstImageToS3() {
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String url) {
                dismissProgress();
                checkInBooking.setRenterSignatureUrl(url);
                // The second upload starts only after the first URL is stored, so checkIn never
                // receives a half-filled request from this path.
                uploadSecondImageToS3();
            }

            @Override
            public void onSuccessMultiUpload(List<String> urls) {
            }

            @Override
            public void onError() {
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }
        }, 2);
    }

    /**
     * Uploads slot 3 as the owner signature, and its success is the only place that calls checkIn.
     */
    private void uploadSecondImageToS3() {
        showProgress(getString(R.string.progress_please_wait));
        SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
            @Override
            public void onSuccess(String url) {
                dismissProgress();
                checkInBooking.setOwnerSignatureUrl(url);
                checkIn();
            }

            @Override
            public void onSuccessMultiUpload(List<String> urls) {
            }

            @Override
            public void onError() {
                dismissProgress();
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
            }
        }, 3);
    }

    /**
     * Looks up the place at the given point and writes its city into the given view when the reply
     * arrives. On error the view keeps its current text.
     */
    private void reverseGeocode(double latitude, double longitude, TextView view) {
        NearYou location = new NearYou(latitude, longitude);
        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(new NearYouRequest(location)).enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<LookupData>> call, Response<SHOBaseResponse<LookupData>> response) {
                view.setText(response.body().data.getLocation().getCity());
            }

            @Override
            public void onError(Call<SHOBaseResponse<LookupData>> call, SHOBaseResponse response) {

            }
        });
    }

    /**
     * Fetches the booking by id, replaces the field and redraws the booking details, without
     * reapplying the status layout from updateInformation.
     */
    private void getBooking() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getBooking(booking.getId()).enqueue(new SHOCallback<BookingData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BookingData>> call, Response<SHOBaseResponse<BookingData>> response) {
                booking = response.body().data.getBooking();
                loadBookingDetails(booking);
            }

            @Override
            public void onError(Call<SHOBaseResponse<BookingData>> call, SHOBaseResponse response) {

            }
        });
    }

    private void removeDiscount() {
        // Removes the discount from the latest known quote, using updatedUuid if a discount was
        // applied or removed here and otherwise the quotation's uuid. On success the booking is
        // reloaded, the returned quote uuid is kept for the next removal, and the discount row
        // goes back to its add state.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteVendorDiscount(booking.getListing().getId(), updatedUuid == null ? booking.getQuotation().getUuid() : updatedUuid).enqueue(new SHOCallback<RemoveVendorDiscountData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, Response<SHOBaseResponse<RemoveVendorDiscountData>> response) {
                getBooking();
                updatedUuid = response.body().data.getPricingQuote().getUuid();
                ivClearDiscount.setVisibility(View.GONE);
                tvDiscountCode.setText(R.string.add);
            }

            @Override
            public void onError(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, SHOBaseResponse response) {

            }
        });
    }
}
