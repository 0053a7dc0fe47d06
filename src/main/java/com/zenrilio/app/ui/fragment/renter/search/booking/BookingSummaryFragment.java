package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.FacebookSdk;
import com.github.ornolfr.ratingview.RatingView;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyViewPager;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Common base of RenterNewBookingFragment, RenterBookingSummaryFragment and
 * OwnerBookingSummaryFragment. All three inflate fragment_booking_summary; the base
 * holds the shared views, fills the car, the other party, the dates, the status and the price
 * block, and offers cancelling. Each subclass decides which rows and buttons its mode shows.
 */
@EFragment
public abstract class BookingSummaryFragment extends BaseFragment {

    /**
     * Each field is bound by name to the id of the same name in the inflated layout, and stays
     * null when that id is missing.
     */
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected ImageView ivAvatar;
    @ViewById
    protected TextView tvUserName;
    @ViewById
    protected TextView tvNumberOfReviews;
    @ViewById
    protected RatingView ratingView;
    @ViewById
    protected TextView tvUserType;
    @ViewById
    protected TextView tvMakeModel;
    @ViewById
    protected TextView tvAddressLocation;
    @ViewById
    protected TextView tvYear;
    @ViewById
    protected ImageView ivVehicleRules;
    @ViewById
    protected ImageView ivInsuranceRules;
    @ViewById
    protected LinearLayout llStatusContainer;
    @ViewById
    protected ImageView ivVehicleSurvey;
    @ViewById
    protected TextView tvPriceBreakdownLabel;
    @ViewById
    protected TextView tvAddMessageButton;
    @ViewById
    protected TextView tvPaymentMethod;
    @ViewById
    protected TextView tvNights;
    @ViewById
    protected TextView tvPrice;
    @ViewById
    protected TextView tvComprehensiveInsurance;
    @ViewById
    protected TextView tvTotalFeeLabel;
    @ViewById
    protected TextView tvCharged;
    @ViewById
    protected TextView tvBreakdownCover;
    @ViewById
    protected TextView tvSecurityDeposit;
    @ViewById
    protected TextView tvPriceBreakdownGeneralDesc;
    @ViewById
    protected TextView tvOnDemandSelectedValue;
    @ViewById
    protected TextView tvOnDemandUnSelectedValue;
    @ViewById
    protected TextView tvStatusValue;
    @ViewById
    protected TextView tvQuotationError;
    @ViewById
    protected TextView tvDiscountCode;
    @ViewById
    protected LinearLayout llInsurance;
    @ViewById
    protected TextView tvDrivingHistoryLabel;
    @ViewById
    protected View vDrivingHistoryBottomDivider;
    @ViewById
    protected LinearLayout llLocation;
    @ViewById
    protected RelativeLayout rlAgreeToRules;
    @ViewById
    protected RelativeLayout rlAgreeToInsuranceRules;
    @ViewById
    protected RelativeLayout rlHostMessage;
    @ViewById
    protected RelativeLayout rlPaymentMethod;
    @ViewById
    protected RelativeLayout rlVehicleSurvey;
    @ViewById
    protected RelativeLayout rlSurveyDescription;
    @ViewById
    protected RelativeLayout rlOnDemandTime;
    @ViewById
    protected RelativeLayout rlOnDemandLocation;
    @ViewById
    protected RelativeLayout rlDiscountCode;
    @ViewById
    protected LinearLayout llSignature;
    @ViewById
    protected TextView tvPickUpDay;
    @ViewById
    protected TextView tvPickUpDate;
    @ViewById
    protected TextView tvDropOffDay;
    @ViewById
    protected TextView tvDropOffDate;
    @ViewById
    protected TextView tvPickUpTime;
    @ViewById
    protected TextView tvDropOffTime;
    @ViewById
    protected TextView tvPickUpLocation;
    @ViewById
    protected TextView tvDropOffLocation;
    @ViewById
    protected SwitchCompat switchOnDemand;
    @ViewById
    protected RelativeLayout rlOwnerRenter;
    @ViewById
    protected RelativeLayout rlOnDemand;
    @ViewById
    protected ImageView ivInfo;
    @ViewById
    protected ImageView ivClearDiscount;
    @ViewById
    protected LinearLayout llLicenseDetail;
    @ViewById
    protected TextView tvLicenseNumber;
    @ViewById
    protected TextView tvLicenseType;
    @ViewById
    protected TextView tvLicenseIssueDate;
    @ViewById
    protected TextView tvLicenseCountryOfReg;
    @ViewById
    protected TextView tvRenterSignatureLabel;
    @ViewById
    protected TextView tvOwnerSignatureLabel;
    @ViewById
    protected ImageView ivRenterSignatureImage;
    @ViewById
    protected ImageView ivOwnerSignatureImage;
    @ViewById
    protected Button btnRequest;
    @ViewById
    protected Button btnCancel;
    @ViewById
    protected Button btnSwapVehicle;
    @ViewById
    protected Button btnCheckIn;
    @ViewById
    protected Button btnCheckOut;
    @ViewById
    protected Button btnAcceptBooking;
    @ViewById
    protected Button btnRejectBooking;
    @ViewById
    protected LinearLayout llPickUpTime;
    @ViewById
    protected LinearLayout llDropOffTime;
    @ViewById
    protected LinearLayout llPickUpLocation;
    @ViewById
    protected LinearLayout llDropOffLocation;
    @ViewById
    protected ProgressBar progressQuotation;
    @ViewById
    protected LinearLayout llTimeNotes;
    @ViewById
    protected TextView tvTimesNotes;
    @ViewById
    protected RelativeLayout rlSkipDeposit;
    @ViewById
    protected ImageView ivSkipDeposit;

    /**
     * The booking last shown by loadBookingDetails; cancelBooking and the survey row act on it.
     * It stays null on the new-booking screen, which has no booking yet.
     */
    private Booking summaryBooking;
    /**
     * The quotation last given to handlePriceBreakdownDisplay, opened by the breakdown label.
     */
    private Quotation summaryQuotation;

    /**
     * The variant whose make, model and year head the screen.
     */
    protected abstract Variant getVariantDetail();

    /**
     * Fills the screen for the subclass's mode; runs once the views are bound.
     */
    protected abstract void initView();

    /**
     * Shows or hides the rows and buttons of the subclass's mode; runs after initView, so it has
     * the last word.
     */
    protected abstract void configureViewsVisibility();

    @AfterViews
    protected void afterViews() {
        // getVariantDetail must return a variant with make, model and year set; a null anywhere on
        // this chain throws before initView runs.
        Variant variant = getVariantDetail();
        tvMakeModel.setText(variant.getMake().getName() + " " + variant.getModel().getName());
        tvYear.setText(String.valueOf(variant.getYear().getYear()));

        initView();
        configureViewsVisibility();
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    /**
     * The info icon of the on-demand row explains what on-demand delivery means.
     */
    @Click
    protected void ivInfo() {
        FLEAlertUtils.showAlertOK(getActivity(), R.string.on_demand_info_title, R.string.on_demand_info_message, null);
    }

    /**
     * Opens the begin- and end-of-rental survey of the booking shown, over this screen.
     */
    @Click
    protected void rlCarSurvey() {
        // A tap rejected by the click threshold does nothing.
        if (!FLEUtils.checkButtonClickThreshold()) return;

        // Null until loadBookingDetails has run, as on the new-booking screen, so the tap is
        // ignored there.
        if (summaryBooking == null) return;

        // The survey goes into the container holding this fragment's view, so the view must be
        // attached to a parent with an id.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), BookingSurveyViewPager.newInstance(summaryBooking), true);
    }

    /**
     * The signature block is shown only on the owner's summary, which overrides this to open the
     * terms the signatures agree to; the other modes have nothing to open.
     */
    @Click
    protected void tvSignatureLabel() {
    }

    /**
     * Opens the price breakdown of the quotation shown, over this screen; nothing happens before a
     * quotation is known.
     */
    @Click
    protected void tvPriceBreakdownLabel() {
        // Also null after handlePriceBreakdownDisplay was given no quotation.
        if (summaryQuotation == null) return;

        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), PriceBreakdownFragment.newInstance(summaryQuotation, getVariantDetail()), true);
    }

    /**
     * Shows an existing booking: status, dates, total price, on-demand choice, discount code and
     * the listing's pick-up notes. The booking is kept for cancelBooking and the survey row.
     */
    protected void loadBookingDetails(Booking booking) {
        summaryBooking = booking;

        // The status row is made visible only here, so it appears only for an existing booking.
        llStatusContainer.setVisibility(View.VISIBLE);
        tvStatusValue.setText(FLEUtils.getStatus(getActivity(), booking.getStatus()));

        // If either date is missing, both date rows keep their current text.
        if (booking.getStartAt() != null && booking.getEndAt() != null) {
            updateStartAndEndTime(SHODateUtil.dateTimeFromS(booking.getStartAt()), SHODateUtil.dateTimeFromS(booking.getEndAt()));
        }

        // Without a quotation or a total price, tvPrice keeps whatever text it had.
        if (booking.getQuotation() != null && booking.getQuotation().getTotalPrice() != null) {
            tvPrice.setText(booking.getQuotation().getTotalPrice().getFormattedPrice());
        }

        // A booking's on-demand choice is already made, so it is shown as text instead of the
        // switch, and the time and place rows only when it was chosen.
        boolean onDemand = Boolean.TRUE.equals(booking.getOnDemand());
        switchOnDemand.setVisibility(View.GONE);
        tvOnDemandSelectedValue.setVisibility(onDemand ? View.VISIBLE : View.GONE);
        tvOnDemandUnSelectedValue.setVisibility(onDemand ? View.GONE : View.VISIBLE);
        rlOnDemandTime.setVisibility(onDemand ? View.VISIBLE : View.GONE);
        rlOnDemandLocation.setVisibility(onDemand ? View.VISIBLE : View.GONE);

        // Discount codes exist only in the vendor build.
        if (FLEUtils.isVendorVersion()) {
            rlDiscountCode.setVisibility(View.VISIBLE);
            // An empty or null slug shows the add prompt with no clear icon.
            if (!TextUtils.isEmpty(booking.getVendorDiscountSlug())) {
                tvDiscountCode.setText(booking.getVendorDiscountSlug());
                ivClearDiscount.setVisibility(View.VISIBLE);
            } else {
                tvDiscountCode.setText(R.string.add);
                ivClearDiscount.setVisibility(View.GONE);
            }
        }

        // No listing, or listing notes that are null or empty, hide the notes row.
        String notes = booking.getListing() != null ? booking.getListing().getCheckInsRules() : null;
        if (!TextUtils.isEmpty(notes)) {
            llTimeNotes.setVisibility(View.VISIBLE);
            tvTimesNotes.setText(notes);
        } else {
            llTimeNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the listing's owner, or the vendor location for a vendor listing.
     */
    protected void updateOwnerDetails(User owner) {
        // A vendor location takes precedence over the user's own details; the label still reads
        // owner.
        if (owner.getVendorLocation() != null) {
            showUserDetails(owner.getVendorLocation().getImages() != null ? owner.getVendorLocation().getImages().getMediumUrl() : null,
                    owner.getVendorLocation().getName(), owner.getVendorLocation().getOwnerReviewSummary(), R.string.user_type_owner);
        } else {
            showUserDetails(owner.getImages() != null ? owner.getImages().getMediumUrl() : null,
                    owner.getFirstName(), owner.getOwnerReviewSummary(), R.string.user_type_owner);
        }
    }

    /**
     * Shows the booking's renter with the reviews owners gave them.
     */
    protected void updateRenterDetails(User renter) {
        showUserDetails(renter.getImages() != null ? renter.getImages().getMediumUrl() : null,
                renter.getFirstName(), renter.getRenterReviewSummary(), R.string.user_type_renter);
    }

    private void showUserDetails(String imageUrl, String name, OwnerReviewSummary reviewSummary, int userType) {
        rlOwnerRenter.setVisibility(View.VISIBLE);
        // A null URL leaves the avatar image unchanged.
        if (imageUrl != null) {
            SHOImageUtils.getImage(getActivity(), null, imageUrl, ivAvatar);
        }
        tvUserName.setText(name);
        tvUserType.setText(userType);

        if (reviewSummary != null) {
            // 0 reviews shows the no-reviews text, 1 gives "1 review" and 5 gives "5 reviews".
            tvNumberOfReviews.setText(reviewSummary.getTotalReviews() == 0 ? getString(R.string.no_reviews)
                    : reviewSummary.getTotalReviews() + " " + getString(reviewSummary.getTotalReviews() == 1 ? R.string.review : R.string.reviews));
            // A null rating leaves the rating view as it was.
            if (reviewSummary.getRating() != null) {
                FLEUtils.handleRating(ratingView, reviewSummary.getRating());
            }
        } else {
            tvNumberOfReviews.setText(R.string.no_reviews);
        }
    }

    /**
     * Shows the weekday and the date of the start and end of the rental.
     */
    protected void updateStartAndEndTime(DateTime startAt, DateTime endAt) {
        tvPickUpDay.setText(SHODateUtil.dateTimeToString(startAt, SHODateUtil.DATE_FORMAT_DAY_ONLY));
        tvPickUpDate.setText(SHODateUtil.dateTimeToString(startAt, SHODateUtil.DATE_FORMAT_FULL_LONG));
        tvDropOffDay.setText(SHODateUtil.dateTimeToString(endAt, SHODateUtil.DATE_FORMAT_DAY_ONLY));
        tvDropOffDate.setText(SHODateUtil.dateTimeToString(endAt, SHODateUtil.DATE_FORMAT_FULL_LONG));
    }

    /**
     * Shows the on-demand pick-up and drop-off times, in seconds since midnight; a null value
     * leaves its label as it is.
     */
    protected void updatePickupAndDropOffTime(Long pickUpTime, Long dropOffTime) {
        if (pickUpTime != null) {
            // 34200 seconds is 9 h 30 min after midnight.
            tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString(pickUpTime.intValue()));
        }
        if (dropOffTime != null) {
            tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString(dropOffTime.intValue()));
        }
    }

    /**
     * Shows the price block of a quotation: what is charged on confirmation, the security deposit,
     * and the covers included. A vendor that does not show its pricing breakdown gets the general
     * description instead. Without a quotation the block is hidden.
     */
    protected void handlePriceBreakdownDisplay(Listing listing, Quotation quotation) {
        // Stored before the null check, so a null quotation also makes the breakdown label do
        // nothing.
        summaryQuotation = quotation;

        if (quotation == null) {
            // Only the lines are hidden; the visibility of the breakdown label and the general
            // description is left as it was.
            hidePriceBlock();
            return;
        }

        // A vendor may choose not to show its pricing breakdown.
        if (listing.getUser() != null && listing.getUser().getVendorLocation() != null &&
                !listing.getUser().getVendorLocation().getVendor().getShowsBookingPricingBreakdown()) {
            hidePriceBlock();
            // The label is hidden, so the stored quotation cannot be opened from this screen.
            tvPriceBreakdownLabel.setVisibility(View.GONE);
            tvPriceBreakdownGeneralDesc.setVisibility(View.VISIBLE);
            return;
        }

        // Every view is shown again here because an earlier call may have hidden it.
        tvPriceBreakdownLabel.setVisibility(View.VISIBLE);
        tvPriceBreakdownGeneralDesc.setVisibility(View.GONE);
        tvComprehensiveInsurance.setVisibility(View.VISIBLE);
        tvBreakdownCover.setVisibility(View.VISIBLE);

        PriceItem firstCharge = quotation.getFirstChargePrice();
        if (firstCharge != null) {
            tvCharged.setText(getString(R.string.charged_on_confirmation, firstCharge.getFormattedPrice()));
            tvCharged.setVisibility(View.VISIBLE);
        } else {
            tvCharged.setVisibility(View.GONE);
        }

        PriceItem deposit = quotation.getDepositChargePrice();
        // A deposit with a zero total is hidden; 0.00 hides the line and 150.00 shows it. A
        // deposit that is present must carry a total and an amount.
        if (deposit != null && deposit.getTotal().getAmount().doubleValue() > 0) {
            tvSecurityDeposit.setText(getString(R.string.security_deposit_pattern, deposit.getFormattedPrice()));
            tvSecurityDeposit.setVisibility(View.VISIBLE);
        } else {
            tvSecurityDeposit.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the lines of the price block; the total and its label stay.
     */
    protected void hidePriceBlock() {
        // The total and its label stay untouched, as do the breakdown label and the general
        // description.
        tvComprehensiveInsurance.setVisibility(View.GONE);
        tvBreakdownCover.setVisibility(View.GONE);
        tvCharged.setVisibility(View.GONE);
        tvSecurityDeposit.setVisibility(View.GONE);
    }

    /**
     * Cancels the booking shown. On success the screen closes and the booking lists reload.
     */
    protected void cancelBooking() {
        // summaryBooking must be set by loadBookingDetails first, or getId throws. The final local
        // keeps the booking that was sent for use in the callback.
        final Booking booking = summaryBooking;
        SHOApiBuilder.getApiBuilder(getActivity(), true).cancelBooking(booking.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                SHOAnalyticsManager.logEventBookingRequestCancelled(booking.getListing());
                // Removed before the broadcast, so the reloaded lists are not behind this screen.
                SHOFragmentUtils.removeThisFragment(BookingSummaryFragment.this);
                // Listeners must use this exact action string. The application context still works
                // after the fragment has been removed on the line above.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

            }
        });
    }
}
