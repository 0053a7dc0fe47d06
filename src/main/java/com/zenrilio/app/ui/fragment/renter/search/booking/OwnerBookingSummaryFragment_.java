/*
 * Adds view binding, argument injection and broadcast handling to the booking summary fragment,
 * tied to the Android lifecycle. During onCreate it reads the "booking" parcelable from the
 * arguments and prepares two intent filters. After the layout is inflated, onViewCreated fires the
 * notifier. That runs onViewChanged, which looks up every view field, attaches click handlers that
 * call same-named superclass methods, and finally calls afterViews. Between onStart and onStop,
 * two receivers forward "update_booking" and "update_survey_status" broadcasts to refreshBooking
 * and reloadData. onDestroyView drops every view reference, and FragmentBuilder_ creates instances
 * with the booking already placed in the arguments.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.model.booking.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass that the builder instantiates; it is both the view source (HasViews) and the
 * listener that binds fields once views exist (OnViewChangedListener).
 */
public final class OwnerBookingSummaryFragment_
    extends OwnerBookingSummaryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key for the booking. injectFragmentArguments_ and FragmentBuilder_.booking use the
     * literal "booking" rather than this constant, so all three strings must stay identical or the
     * booking silently never arrives.
     */
    public final static String BOOKING_ARG = "booking";
    /**
     * Root view of the fragment. internalFindViewById searches only inside it, so every lookup
     * yields null before onCreateView runs and again after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. init_ registers this fragment on it while it is the current
     * notifier, and onViewCreated fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filter holding the "update_survey_status" action added in init_; onStart pairs it with
     * reloadDataReceiver_.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver reloadDataReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole intent is passed on, so any extras the sender attached reach reloadData
            // unchanged.
            reloadData(intent);
        }

    }
    ;
    /**
     * Filter holding the "update_booking" action added in init_; onStart pairs it with
     * refreshBookingReceiver_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver refreshBookingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any matching broadcast simply triggers a refresh.
            refreshBooking();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registerOnViewChangedListener
        // call inside init_ attaches to it rather than to whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the booking field is already filled from the
        // arguments by the time the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that other components being created afterwards
        // register with their own notifier, not with this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view yet. The unchecked cast means the
        // field's declared type must match the real view class, or a ClassCastException appears at
        // the assignment in onViewChanged.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority. Only when it returns null is
        // fragment_booking_summary inflated, with attach set to false because the fragment manager
        // adds the returned view to the container itself.
        contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(com.zenrilio.app.R.layout.fragment_booking_summary, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, so its own teardown can still use the view fields before they
        // are cleared below.
        super.onDestroyView();
        // Clearing the root and every bound view lets the old view hierarchy be released while the
        // fragment instance lives on, for example on the back stack. onViewChanged reassigns all
        // of them when a new view is created.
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
     * Called once from onCreate, while this fragment's notifier is current. It registers the
     * listener, copies arguments into fields and fills the intent filters used later by onStart.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Action strings must match exactly what senders broadcast; a different spelling means the
        // receiver never fires.
        intentFilter1_.addAction("update_booking");
        intentFilter2_.addAction("update_survey_status");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass handles the view first. Notifying afterwards runs onViewChanged, and
        // therefore afterViews, on a fully created view.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().booking(b).build().
     */
    public static OwnerBookingSummaryFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingSummaryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout lacks that id. Such fields stay null,
        // and the click wiring below skips them.
        ivBack = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivBack);
        ivAvatar = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivAvatar);
        tvUserName = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvUserName);
        tvNumberOfReviews = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvNumberOfReviews);
        ratingView = hasViews.internalFindViewById(com.zenrilio.app.R.id.ratingView);
        tvUserType = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvUserType);
        tvMakeModel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvMakeModel);
        tvAddressLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvAddressLocation);
        tvYear = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvYear);
        ivVehicleRules = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivVehicleRules);
        ivInsuranceRules = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivInsuranceRules);
        llStatusContainer = hasViews.internalFindViewById(com.zenrilio.app.R.id.llStatusContainer);
        ivVehicleSurvey = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivVehicleSurvey);
        tvPriceBreakdownLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPriceBreakdownLabel);
        tvAddMessageButton = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvAddMessageButton);
        tvPaymentMethod = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPaymentMethod);
        tvNights = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvNights);
        tvPrice = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPrice);
        tvComprehensiveInsurance = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvComprehensiveInsurance);
        tvTotalFeeLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvTotalFeeLabel);
        tvCharged = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvCharged);
        tvBreakdownCover = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvBreakdownCover);
        tvSecurityDeposit = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvSecurityDeposit);
        tvPriceBreakdownGeneralDesc = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPriceBreakdownGeneralDesc);
        tvOnDemandSelectedValue = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvOnDemandSelectedValue);
        tvOnDemandUnSelectedValue = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvOnDemandUnSelectedValue);
        tvStatusValue = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvStatusValue);
        tvQuotationError = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvQuotationError);
        tvDiscountCode = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDiscountCode);
        llInsurance = hasViews.internalFindViewById(com.zenrilio.app.R.id.llInsurance);
        tvDrivingHistoryLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDrivingHistoryLabel);
        vDrivingHistoryBottomDivider = hasViews.internalFindViewById(com.zenrilio.app.R.id.vDrivingHistoryBottomDivider);
        llLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.llLocation);
        rlAgreeToRules = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlAgreeToRules);
        rlAgreeToInsuranceRules = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlAgreeToInsuranceRules);
        rlHostMessage = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlHostMessage);
        rlPaymentMethod = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlPaymentMethod);
        rlVehicleSurvey = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlVehicleSurvey);
        rlSurveyDescription = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlSurveyDescription);
        rlOnDemandTime = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlOnDemandTime);
        rlOnDemandLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlOnDemandLocation);
        rlDiscountCode = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlDiscountCode);
        llSignature = hasViews.internalFindViewById(com.zenrilio.app.R.id.llSignature);
        tvPickUpDay = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPickUpDay);
        tvPickUpDate = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPickUpDate);
        tvDropOffDay = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDropOffDay);
        tvDropOffDate = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDropOffDate);
        tvPickUpTime = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPickUpTime);
        tvDropOffTime = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDropOffTime);
        tvPickUpLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvPickUpLocation);
        tvDropOffLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvDropOffLocation);
        switchOnDemand = hasViews.internalFindViewById(com.zenrilio.app.R.id.switchOnDemand);
        rlOwnerRenter = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlOwnerRenter);
        rlOnDemand = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlOnDemand);
        ivInfo = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivInfo);
        ivClearDiscount = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivClearDiscount);
        llLicenseDetail = hasViews.internalFindViewById(com.zenrilio.app.R.id.llLicenseDetail);
        tvLicenseNumber = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvLicenseNumber);
        tvLicenseType = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvLicenseType);
        tvLicenseIssueDate = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvLicenseIssueDate);
        tvLicenseCountryOfReg = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvLicenseCountryOfReg);
        tvRenterSignatureLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvRenterSignatureLabel);
        tvOwnerSignatureLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvOwnerSignatureLabel);
        ivRenterSignatureImage = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivRenterSignatureImage);
        ivOwnerSignatureImage = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivOwnerSignatureImage);
        btnRequest = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnRequest);
        btnCancel = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnCancel);
        btnSwapVehicle = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnSwapVehicle);
        btnCheckIn = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnCheckIn);
        btnCheckOut = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnCheckOut);
        btnAcceptBooking = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnAcceptBooking);
        btnRejectBooking = hasViews.internalFindViewById(com.zenrilio.app.R.id.btnRejectBooking);
        llPickUpTime = hasViews.internalFindViewById(com.zenrilio.app.R.id.llPickUpTime);
        llDropOffTime = hasViews.internalFindViewById(com.zenrilio.app.R.id.llDropOffTime);
        llPickUpLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.llPickUpLocation);
        llDropOffLocation = hasViews.internalFindViewById(com.zenrilio.app.R.id.llDropOffLocation);
        progressQuotation = hasViews.internalFindViewById(com.zenrilio.app.R.id.progressQuotation);
        llTimeNotes = hasViews.internalFindViewById(com.zenrilio.app.R.id.llTimeNotes);
        tvTimesNotes = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvTimesNotes);
        rlSkipDeposit = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlSkipDeposit);
        ivSkipDeposit = hasViews.internalFindViewById(com.zenrilio.app.R.id.ivSkipDeposit);
        // These four views are needed only as click targets, so they are kept in locals rather
        // than fields and are not part of the onDestroyView clearing.
        View view_rlCarSurvey = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlCarSurvey);
        View view_tvSignatureLabel = hasViews.internalFindViewById(com.zenrilio.app.R.id.tvSignatureLabel);
        View view_rlRenterSignature = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlRenterSignature);
        View view_rlOwnerSignature = hasViews.internalFindViewById(com.zenrilio.app.R.id.rlOwnerSignature);
        // Each handler delegates to the superclass method named after its view. The null check
        // means a layout without that id simply gets no handler instead of a NullPointerException.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivBack();
                }

            }
            );
        }
        // Opens whatever the superclass ivInfo method shows; the view is also a field, so the
        // superclass can change its visibility.
        if (ivInfo!= null) {
            ivInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivInfo();
                }

            }
            );
        }
        // rlCarSurvey has no field; its taps reach rlCarSurvey() only through this listener.
        if (view_rlCarSurvey!= null) {
            view_rlCarSurvey.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlCarSurvey();
                }

            }
            );
        }
        // Tapping the breakdown label calls the superclass handler of the same name.
        if (tvPriceBreakdownLabel!= null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvPriceBreakdownLabel();
                }

            }
            );
        }
        // The signature label is a local view, so this listener is the only route by which taps
        // reach tvSignatureLabel().
        if (view_tvSignatureLabel!= null) {
            view_tvSignatureLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvSignatureLabel();
                }

            }
            );
        }
        if (view_tvSignatureLabel!= null) {
            view_tvSignatureLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvSignatureLabel();
                }

            }
            );
        }
        // Discount controls: the clear icon and the discount row each route to their own
        // superclass handler.
        if (ivClearDiscount!= null) {
            ivClearDiscount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivClearDiscount();
                }

            }
            );
        }
        if (rlDiscountCode!= null) {
            rlDiscountCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlDiscountCode();
                }

            }
            );
        }
        // Tapping the skip-deposit icon is forwarded to ivSkipDeposit() in the superclass.
        if (ivSkipDeposit!= null) {
            ivSkipDeposit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivSkipDeposit();
                }

            }
            );
        }
        // Pick-up and drop-off location rows each route to a separate handler, so the superclass
        // can tell which end of the trip was tapped.
        if (llPickUpLocation!= null) {
            llPickUpLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    llPickUpLocation();
                }

            }
            );
        }
        if (llDropOffLocation!= null) {
            llDropOffLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    llDropOffLocation();
                }

            }
            );
        }
        // Booking action buttons are all wired whenever present. Which ones the user can see is
        // left to the superclass, which holds them as fields.
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCancel();
                }

            }
            );
        }
        if (btnAcceptBooking!= null) {
            btnAcceptBooking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnAcceptBooking();
                }

            }
            );
        }
        if (btnRejectBooking!= null) {
            btnRejectBooking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnRejectBooking();
                }

            }
            );
        }
        if (btnSwapVehicle!= null) {
            btnSwapVehicle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSwapVehicle();
                }

            }
            );
        }
        if (btnCheckIn!= null) {
            btnCheckIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCheckIn();
                }

            }
            );
        }
        if (btnCheckOut!= null) {
            btnCheckOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCheckOut();
                }

            }
            );
        }
        // Renter and owner signature rows are local views that map to separate handlers.
        if (view_rlRenterSignature!= null) {
            view_rlRenterSignature.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlRenterSignature();
                }

            }
            );
        }
        if (view_rlOwnerSignature!= null) {
            view_rlOwnerSignature.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlOwnerSignature();
                }

            }
            );
        }
        // Runs last, once every field and listener is in place, so afterViews can rely on any view
        // that exists in the layout.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no "booking" key, the booking field keeps whatever value it
        // already had.
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is present with a null value, as FragmentBuilder_.booking(null) stores
            // it, containsKey is true and booking is set to null. A value of another Parcelable
            // type would fail the cast with ClassCastException.
            if (args_.containsKey("booking")) {
                booking = ((Booking) args_.getParcelable("booking"));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered on the hosting activity only while the fragment is started.
        // Each registration is balanced by exactly one unregistration in onStop, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(refreshBookingReceiver_, intentFilter1_);
        getActivity().registerReceiver(reloadDataReceiver_, intentFilter2_);
    }

    @Override
    public void onStop() {
        // Both receivers are unregistered before super.onStop, so no broadcast is delivered to a
        // fragment that is stopping. This assumes getActivity() still returns the same activity
        // used in onStart.
        getActivity().unregisterReceiver(refreshBookingReceiver_);
        getActivity().unregisterReceiver(reloadDataReceiver_);
        super.onStop();
    }

    /**
     * Accumulates arguments in the args bundle inherited from FragmentBuilder and applies them in
     * build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerBookingSummaryFragment_.FragmentBuilder_, OwnerBookingSummaryFragment>
    {


        @Override
        public OwnerBookingSummaryFragment build() {
            // Always instantiates the subclass so that all the wiring above runs, while callers
            // see only the base fragment type.
            OwnerBookingSummaryFragment_ fragment_ = new OwnerBookingSummaryFragment_();
            // Every value set on the builder so far, including the booking, becomes the fragment's
            // arguments, which injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the booking under the "booking" key and returns the builder so calls can be
         * chained. Calling it again replaces the earlier value.
         */
        public OwnerBookingSummaryFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable("booking", booking);
            return this;
        }

    }

}
