/*
 * Drives the booking summary screen's wiring around its parent fragment: it reads the booking
 * argument, inflates the layout, binds the view fields, attaches click handlers and listens for a
 * broadcast while the fragment is started. onCreate makes onViewChangedNotifier_ the current
 * notifier so init_ can register this fragment on it. onViewCreated then fires that notifier, and
 * onViewChanged looks up each view through internalFindViewById on contentView_ before calling
 * afterViews. onDestroyView nulls the same fields, and onStart and onStop register and unregister
 * a receiver that passes "update_survey_status" intents to update. Instances come from builder(),
 * which puts the booking into the arguments bundle under BOOKING_ARG.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RenterBookingSummaryFragment_
        extends RenterBookingSummaryFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by FragmentBuilder_.booking and read by injectFragmentArguments_, so both
     * sides stay in step only through this constant.
     */
    public static final String BOOKING_ARG = "booking";
    /**
     * Notifier owned by this instance: init_ registers the fragment on it during onCreate, and
     * onViewCreated triggers it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before creation and after onDestroyView,
     * and in both cases internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Gets its single action in init_ during onCreate, before onStart registers the receiver with
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every intent that matches intentFilter1_ to update; because it is registered
     * without a Handler, onReceive runs on the main thread.
     */
    private final BroadcastReceiver updateReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RenterBookingSummaryFragment_.this.update(intent);
        }
    };

    /**
     * Returns a new builder on each call, so argument bundles are never shared between fragments
     * built from separate calls.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the static current one and returns the
        // one it replaced; registerOnViewChangedListener in init_ attaches to whichever notifier
        // is current, so it must run while this swap is in effect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that booking is already filled from the arguments
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so listeners registered later by other
        // objects do not end up on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view, which is why each listener
        // hookup in onViewChanged is guarded by a null check. The cast is unchecked, so a field of
        // the wrong view type fails with ClassCastException at the assignment, not here.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view; the layout is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, then every bound field is cleared, so the views can be
        // garbage-collected while the fragment instance lives on, for example on the back stack.
        // Code that runs between here and the next onViewChanged must expect these fields to be
        // null.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivAvatar = null;
        tvUserName = null;
        tvNumberOfReviews = null;
        ratingView = null;
        tvUserType = null;
        tvMakeModel = null;
        tvAddressLocation = null;
        tvYear = null;
        ivVehicleRules = null;
        ivInsuranceRules = null;
        llStatusContainer = null;
        ivVehicleSurvey = null;
        tvPriceBreakdownLabel = null;
        tvAddMessageButton = null;
        tvPaymentMethod = null;
        tvNights = null;
        tvPrice = null;
        tvComprehensiveInsurance = null;
        tvTotalFeeLabel = null;
        tvCharged = null;
        tvBreakdownCover = null;
        tvSecurityDeposit = null;
        tvPriceBreakdownGeneralDesc = null;
        tvOnDemandSelectedValue = null;
        tvOnDemandUnSelectedValue = null;
        tvStatusValue = null;
        tvQuotationError = null;
        tvDiscountCode = null;
        llInsurance = null;
        tvDrivingHistoryLabel = null;
        vDrivingHistoryBottomDivider = null;
        llLocation = null;
        rlAgreeToRules = null;
        rlAgreeToInsuranceRules = null;
        rlHostMessage = null;
        rlPaymentMethod = null;
        rlVehicleSurvey = null;
        rlSurveyDescription = null;
        rlOnDemandTime = null;
        rlOnDemandLocation = null;
        rlDiscountCode = null;
        llSignature = null;
        tvPickUpDay = null;
        tvPickUpDate = null;
        tvDropOffDay = null;
        tvDropOffDate = null;
        tvPickUpTime = null;
        tvDropOffTime = null;
        tvPickUpLocation = null;
        tvDropOffLocation = null;
        switchOnDemand = null;
        rlOwnerRenter = null;
        rlOnDemand = null;
        ivInfo = null;
        ivClearDiscount = null;
        llLicenseDetail = null;
        tvLicenseNumber = null;
        tvLicenseType = null;
        tvLicenseIssueDate = null;
        tvLicenseCountryOfReg = null;
        tvRenterSignatureLabel = null;
        tvOwnerSignatureLabel = null;
        ivRenterSignatureImage = null;
        ivOwnerSignatureImage = null;
        btnRequest = null;
        btnCancel = null;
        btnSwapVehicle = null;
        btnCheckIn = null;
        btnCheckOut = null;
        btnAcceptBooking = null;
        btnRejectBooking = null;
        llPickUpTime = null;
        llDropOffTime = null;
        llPickUpLocation = null;
        llDropOffLocation = null;
        progressQuotation = null;
        llTimeNotes = null;
        tvTimesNotes = null;
        rlSkipDeposit = null;
        ivSkipDeposit = null;
    }

    /**
     * Called only from onCreate, while onViewChangedNotifier_ is the current notifier, so the
     * registration below lands on this fragment's own notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Only broadcasts whose action equals this string reach updateReceiver_; senders must use
        // the same literal.
        intentFilter1_.addAction("update_survey_status");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the parent sees the view before fields are bound. notifyViewChanged
        // then calls onViewChanged, passing this fragment as the HasViews source, and lookups go
        // through contentView_.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_; an id that is missing from the inflated layout leaves
        // its field null, with no error raised.
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        ivAvatar = hasViews.internalFindViewById(R.id.ivAvatar);
        tvUserName = hasViews.internalFindViewById(R.id.tvUserName);
        tvNumberOfReviews = hasViews.internalFindViewById(R.id.tvNumberOfReviews);
        ratingView = hasViews.internalFindViewById(R.id.ratingView);
        tvUserType = hasViews.internalFindViewById(R.id.tvUserType);
        tvMakeModel = hasViews.internalFindViewById(R.id.tvMakeModel);
        tvAddressLocation = hasViews.internalFindViewById(R.id.tvAddressLocation);
        tvYear = hasViews.internalFindViewById(R.id.tvYear);
        ivVehicleRules = hasViews.internalFindViewById(R.id.ivVehicleRules);
        ivInsuranceRules = hasViews.internalFindViewById(R.id.ivInsuranceRules);
        llStatusContainer = hasViews.internalFindViewById(R.id.llStatusContainer);
        ivVehicleSurvey = hasViews.internalFindViewById(R.id.ivVehicleSurvey);
        tvPriceBreakdownLabel = hasViews.internalFindViewById(R.id.tvPriceBreakdownLabel);
        tvAddMessageButton = hasViews.internalFindViewById(R.id.tvAddMessageButton);
        tvPaymentMethod = hasViews.internalFindViewById(R.id.tvPaymentMethod);
        tvNights = hasViews.internalFindViewById(R.id.tvNights);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvComprehensiveInsurance = hasViews.internalFindViewById(R.id.tvComprehensiveInsurance);
        tvTotalFeeLabel = hasViews.internalFindViewById(R.id.tvTotalFeeLabel);
        tvCharged = hasViews.internalFindViewById(R.id.tvCharged);
        tvBreakdownCover = hasViews.internalFindViewById(R.id.tvBreakdownCover);
        tvSecurityDeposit = hasViews.internalFindViewById(R.id.tvSecurityDeposit);
        tvPriceBreakdownGeneralDesc = hasViews.internalFindViewById(R.id.tvPriceBreakdownGeneralDesc);
        tvOnDemandSelectedValue = hasViews.internalFindViewById(R.id.tvOnDemandSelectedValue);
        tvOnDemandUnSelectedValue = hasViews.internalFindViewById(R.id.tvOnDemandUnSelectedValue);
        tvStatusValue = hasViews.internalFindViewById(R.id.tvStatusValue);
        tvQuotationError = hasViews.internalFindViewById(R.id.tvQuotationError);
        tvDiscountCode = hasViews.internalFindViewById(R.id.tvDiscountCode);
        llInsurance = hasViews.internalFindViewById(R.id.llInsurance);
        tvDrivingHistoryLabel = hasViews.internalFindViewById(R.id.tvDrivingHistoryLabel);
        vDrivingHistoryBottomDivider = hasViews.internalFindViewById(R.id.vDrivingHistoryBottomDivider);
        llLocation = hasViews.internalFindViewById(R.id.llLocation);
        rlAgreeToRules = hasViews.internalFindViewById(R.id.rlAgreeToRules);
        rlAgreeToInsuranceRules = hasViews.internalFindViewById(R.id.rlAgreeToInsuranceRules);
        rlHostMessage = hasViews.internalFindViewById(R.id.rlHostMessage);
        rlPaymentMethod = hasViews.internalFindViewById(R.id.rlPaymentMethod);
        rlVehicleSurvey = hasViews.internalFindViewById(R.id.rlVehicleSurvey);
        rlSurveyDescription = hasViews.internalFindViewById(R.id.rlSurveyDescription);
        rlOnDemandTime = hasViews.internalFindViewById(R.id.rlOnDemandTime);
        rlOnDemandLocation = hasViews.internalFindViewById(R.id.rlOnDemandLocation);
        rlDiscountCode = hasViews.internalFindViewById(R.id.rlDiscountCode);
        llSignature = hasViews.internalFindViewById(R.id.llSignature);
        tvPickUpDay = hasViews.internalFindViewById(R.id.tvPickUpDay);
        tvPickUpDate = hasViews.internalFindViewById(R.id.tvPickUpDate);
        tvDropOffDay = hasViews.internalFindViewById(R.id.tvDropOffDay);
        tvDropOffDate = hasViews.internalFindViewById(R.id.tvDropOffDate);
        tvPickUpTime = hasViews.internalFindViewById(R.id.tvPickUpTime);
        tvDropOffTime = hasViews.internalFindViewById(R.id.tvDropOffTime);
        tvPickUpLocation = hasViews.internalFindViewById(R.id.tvPickUpLocation);
        tvDropOffLocation = hasViews.internalFindViewById(R.id.tvDropOffLocation);
        switchOnDemand = hasViews.internalFindViewById(R.id.switchOnDemand);
        rlOwnerRenter = hasViews.internalFindViewById(R.id.rlOwnerRenter);
        rlOnDemand = hasViews.internalFindViewById(R.id.rlOnDemand);
        ivInfo = hasViews.internalFindViewById(R.id.ivInfo);
        ivClearDiscount = hasViews.internalFindViewById(R.id.ivClearDiscount);
        llLicenseDetail = hasViews.internalFindViewById(R.id.llLicenseDetail);
        tvLicenseNumber = hasViews.internalFindViewById(R.id.tvLicenseNumber);
        tvLicenseType = hasViews.internalFindViewById(R.id.tvLicenseType);
        tvLicenseIssueDate = hasViews.internalFindViewById(R.id.tvLicenseIssueDate);
        tvLicenseCountryOfReg = hasViews.internalFindViewById(R.id.tvLicenseCountryOfReg);
        tvRenterSignatureLabel = hasViews.internalFindViewById(R.id.tvRenterSignatureLabel);
        tvOwnerSignatureLabel = hasViews.internalFindViewById(R.id.tvOwnerSignatureLabel);
        ivRenterSignatureImage = hasViews.internalFindViewById(R.id.ivRenterSignatureImage);
        ivOwnerSignatureImage = hasViews.internalFindViewById(R.id.ivOwnerSignatureImage);
        btnRequest = hasViews.internalFindViewById(R.id.btnRequest);
        btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        btnSwapVehicle = hasViews.internalFindViewById(R.id.btnSwapVehicle);
        btnCheckIn = hasViews.internalFindViewById(R.id.btnCheckIn);
        btnCheckOut = hasViews.internalFindViewById(R.id.btnCheckOut);
        btnAcceptBooking = hasViews.internalFindViewById(R.id.btnAcceptBooking);
        btnRejectBooking = hasViews.internalFindViewById(R.id.btnRejectBooking);
        llPickUpTime = hasViews.internalFindViewById(R.id.llPickUpTime);
        llDropOffTime = hasViews.internalFindViewById(R.id.llDropOffTime);
        llPickUpLocation = hasViews.internalFindViewById(R.id.llPickUpLocation);
        llDropOffLocation = hasViews.internalFindViewById(R.id.llDropOffLocation);
        progressQuotation = hasViews.internalFindViewById(R.id.progressQuotation);
        llTimeNotes = hasViews.internalFindViewById(R.id.llTimeNotes);
        tvTimesNotes = hasViews.internalFindViewById(R.id.tvTimesNotes);
        rlSkipDeposit = hasViews.internalFindViewById(R.id.rlSkipDeposit);
        ivSkipDeposit = hasViews.internalFindViewById(R.id.ivSkipDeposit);
        // These three views are kept only as locals: they receive click listeners below but are
        // not stored as fields, so nothing else can reach them.
        View view_rlCarSurvey = hasViews.internalFindViewById(R.id.rlCarSurvey);
        View view_tvSignatureLabel = hasViews.internalFindViewById(R.id.tvSignatureLabel);
        View view_tvGetDirection = hasViews.internalFindViewById(R.id.tvGetDirection);
        // A listener is attached only when its view was found, so a layout without one of these
        // ids skips that handler instead of crashing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.ivBack();
                }
            });
        }
        if (ivInfo != null) {
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.ivInfo();
                }
            });
        }
        if (view_rlCarSurvey != null) {
            view_rlCarSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.rlCarSurvey();
                }
            });
            view_rlCarSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.rlCarSurvey();
                }
            });
        }
        if (tvPriceBreakdownLabel != null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.tvPriceBreakdownLabel();
                }
            });
        }
        if (view_tvSignatureLabel != null) {
            view_tvSignatureLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.tvSignatureLabel();
                }
            });
        }
        if (llPickUpLocation != null) {
            llPickUpLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.llPickUpLocation();
                }
            });
        }
        if (llDropOffLocation != null) {
            llDropOffLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.llDropOffLocation();
                }
            });
        }
        if (view_tvGetDirection != null) {
            view_tvGetDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.tvGetDirection();
                }
            });
        }
        // btnCancel is the only button given a listener in this method; the other buttons are
        // bound to fields only, and any behaviour they have has to be set up elsewhere.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenterBookingSummaryFragment_.this.btnCancel();
                }
            });
        }
        // afterViews runs last, after every field is bound and every listener is attached, so it
        // can rely on both.
        afterViews();
    }

    /**
     * booking keeps its existing value when there are no arguments or the key is absent. A
     * fragment built without calling FragmentBuilder_.booking therefore leaves the field as the
     * parent initialised it.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(BOOKING_ARG)) {
                booking = args_.getParcelable(BOOKING_ARG);
            }
        }
    }

    @Override
    public void onStart() {
        // Registration comes after super.onStart and is paired with the unregister in onStop, so
        // the receiver is active only while the fragment is started.
        super.onStart();
        Activity activity = getActivity();
        activity.registerReceiver(updateReceiver_, intentFilter1_);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay paired one to one.
        getActivity().unregisterReceiver(updateReceiver_);
        super.onStop();
    }

    /**
     * Arguments accumulate in the args bundle inherited from FragmentBuilder, and build hands that
     * bundle to the new fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RenterBookingSummaryFragment> {

        @Override
        public RenterBookingSummaryFragment build() {
            // Builds this subclass rather than the parent, so the lifecycle wiring above runs. The
            // arguments are set here, before the fragment is attached, which is when setArguments
            // must be called.
            RenterBookingSummaryFragment_ fragment_ = new RenterBookingSummaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ booking(Booking booking) {
            // Passing null still stores the key, so containsKey is true in
            // injectFragmentArguments_ and booking becomes null there.
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }
    }
}
