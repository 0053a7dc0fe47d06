/*
 * Subclass of RenterNewBookingFragment that connects the booking summary screen to its base class.
 * It copies a Listing and a ListingSearchRequest from the fragment arguments into base fields,
 * uses the base view or inflates fragment_booking_summary, binds each widget to a base field and
 * routes clicks to base methods before calling afterViews. Three broadcast receivers forward
 * payment and insurance-terms events to base methods while the fragment is started. The setup runs
 * in a set order: onCreate runs init_ (argument injection and listener registration), then
 * onCreateView stores the root, and onViewCreated fires the notifier that triggers onViewChanged.
 * The nested builder creates this subclass with its arguments.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RenterNewBookingFragment_
    extends RenterNewBookingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; if one side changes
     * without the other, containsKey fails and the field is left unset without any error.
     */
    public final static String LISTING_ARG = "listing";
    public final static String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Root view kept from onCreateView; internalFindViewById searches only inside it, and it is
     * cleared in onDestroyView so lookups made before creation or after destruction return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance: onCreate makes it current only while init_ runs, so the
     * listener registration in init_ attaches to it, and onViewCreated later fires it to start
     * widget binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Matches the "update_payments" action, which init_ adds before onStart registers the
     * receiver; the receiver itself only forwards to the base updatePaymentMethodInfo, and because
     * it is registered without a handler it runs on the main thread.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updatePaymentMethodInfoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.updatePaymentMethodInfo();
        }

    }
    ;
    /**
     * Matches "insurance_terms_accepted"; paired with the receiver below, which calls the base
     * insuranceTermsAccepted.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.insuranceTermsAccepted();
        }

    }
    ;
    /**
     * Matches "insurance_terms_not_accepted"; paired with the receiver below, which calls the base
     * insuranceTermsNotAccepted.
     */
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsNotAcceptedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RenterNewBookingFragment_.this.insuranceTermsNotAccepted();
        }

    }
    ;

    /**
     * The process-wide current notifier is swapped for this fragment's own, so
     * registerOnViewChangedListener inside init_ attaches to onViewChangedNotifier_. The previous
     * one is restored afterwards so later registrations by other components are unaffected. init_
     * runs before super.onCreate, so listing and listingSearchRequest already hold their argument
     * values when the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Used by onViewChanged to resolve ids; the cast is unchecked, so a widget whose type differs
     * from the expected one fails with ClassCastException at the caller's cast, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    /**
     * The base class may build its own view; only when it returns null is the layout inflated,
     * with attachToRoot false because the fragment framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        }
        return contentView_;
    }

    /**
     * After the base cleanup, the root and every bound widget reference are dropped so the
     * destroyed hierarchy is not held while the fragment instance lives on, for example on the
     * back stack. onViewChanged assigns them again when a new view is created, and base code
     * running in between sees null fields.
     */
    @Override
    public void onDestroyView() {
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
        rvInsuranceCriteria = null;
        vNameDivider = null;
    }

    /**
     * Runs once per onCreate, before any view exists: it registers this fragment for view-change
     * callbacks, fills the argument fields, and adds each action to its filter so the filters are
     * complete before onStart first uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("update_payments");
        intentFilter2_.addAction("insurance_terms_accepted");
        intentFilter3_.addAction("insurance_terms_not_accepted");
    }

    /**
     * super.onViewCreated runs first, then notifyViewChanged calls onViewChanged(this), which
     * resolves widgets through internalFindViewById against the contentView_ stored in
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the screen, for example
     * builder().listing(l).listingSearchRequest(r).build(); instances created this way are this
     * subclass, which is what adds the binding and the receivers.
     */
    public static RenterNewBookingFragment_.FragmentBuilder_ builder() {
        return new RenterNewBookingFragment_.FragmentBuilder_();
    }

    /**
     * Binds every widget field by id, then attaches click handlers. An id missing from the layout
     * leaves its field null, and the null checks below then skip its listener, so a trimmed layout
     * does not crash here. afterViews is called last, so base code can rely on the bound fields
     * and attached listeners.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tvUserName));
        tvNumberOfReviews = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviews));
        ratingView = ((RatingView) hasViews.internalFindViewById(R.id.ratingView));
        tvUserType = ((TextView) hasViews.internalFindViewById(R.id.tvUserType));
        tvMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvMakeModel));
        tvAddressLocation = ((TextView) hasViews.internalFindViewById(R.id.tvAddressLocation));
        tvYear = ((TextView) hasViews.internalFindViewById(R.id.tvYear));
        ivVehicleRules = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleRules));
        ivInsuranceRules = ((ImageView) hasViews.internalFindViewById(R.id.ivInsuranceRules));
        llStatusContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.llStatusContainer));
        ivVehicleSurvey = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleSurvey));
        tvPriceBreakdownLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPriceBreakdownLabel));
        tvAddMessageButton = ((TextView) hasViews.internalFindViewById(R.id.tvAddMessageButton));
        tvPaymentMethod = ((TextView) hasViews.internalFindViewById(R.id.tvPaymentMethod));
        tvNights = ((TextView) hasViews.internalFindViewById(R.id.tvNights));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvComprehensiveInsurance = ((TextView) hasViews.internalFindViewById(R.id.tvComprehensiveInsurance));
        tvTotalFeeLabel = ((TextView) hasViews.internalFindViewById(R.id.tvTotalFeeLabel));
        tvCharged = ((TextView) hasViews.internalFindViewById(R.id.tvCharged));
        tvBreakdownCover = ((TextView) hasViews.internalFindViewById(R.id.tvBreakdownCover));
        tvSecurityDeposit = ((TextView) hasViews.internalFindViewById(R.id.tvSecurityDeposit));
        tvPriceBreakdownGeneralDesc = ((TextView) hasViews.internalFindViewById(R.id.tvPriceBreakdownGeneralDesc));
        tvOnDemandSelectedValue = ((TextView) hasViews.internalFindViewById(R.id.tvOnDemandSelectedValue));
        tvOnDemandUnSelectedValue = ((TextView) hasViews.internalFindViewById(R.id.tvOnDemandUnSelectedValue));
        tvStatusValue = ((TextView) hasViews.internalFindViewById(R.id.tvStatusValue));
        tvQuotationError = ((TextView) hasViews.internalFindViewById(R.id.tvQuotationError));
        tvDiscountCode = ((TextView) hasViews.internalFindViewById(R.id.tvDiscountCode));
        llInsurance = ((LinearLayout) hasViews.internalFindViewById(R.id.llInsurance));
        tvDrivingHistoryLabel = ((TextView) hasViews.internalFindViewById(R.id.tvDrivingHistoryLabel));
        // Kept as a plain View, with no cast, since the field only needs generic View behaviour.
        vDrivingHistoryBottomDivider = hasViews.internalFindViewById(R.id.vDrivingHistoryBottomDivider);
        llLocation = ((LinearLayout) hasViews.internalFindViewById(R.id.llLocation));
        rlAgreeToRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAgreeToRules));
        rlAgreeToInsuranceRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAgreeToInsuranceRules));
        rlHostMessage = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlHostMessage));
        rlPaymentMethod = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPaymentMethod));
        rlVehicleSurvey = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlVehicleSurvey));
        rlSurveyDescription = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSurveyDescription));
        rlOnDemandTime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOnDemandTime));
        rlOnDemandLocation = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOnDemandLocation));
        rlDiscountCode = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDiscountCode));
        llSignature = ((LinearLayout) hasViews.internalFindViewById(R.id.llSignature));
        tvPickUpDay = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpDay));
        tvPickUpDate = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpDate));
        tvDropOffDay = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffDay));
        tvDropOffDate = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffDate));
        tvPickUpTime = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpTime));
        tvDropOffTime = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffTime));
        tvPickUpLocation = ((TextView) hasViews.internalFindViewById(R.id.tvPickUpLocation));
        tvDropOffLocation = ((TextView) hasViews.internalFindViewById(R.id.tvDropOffLocation));
        switchOnDemand = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchOnDemand));
        rlOwnerRenter = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOwnerRenter));
        rlOnDemand = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlOnDemand));
        ivInfo = ((ImageView) hasViews.internalFindViewById(R.id.ivInfo));
        ivClearDiscount = ((ImageView) hasViews.internalFindViewById(R.id.ivClearDiscount));
        llLicenseDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.llLicenseDetail));
        tvLicenseNumber = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseNumber));
        tvLicenseType = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseType));
        tvLicenseIssueDate = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseIssueDate));
        tvLicenseCountryOfReg = ((TextView) hasViews.internalFindViewById(R.id.tvLicenseCountryOfReg));
        tvRenterSignatureLabel = ((TextView) hasViews.internalFindViewById(R.id.tvRenterSignatureLabel));
        tvOwnerSignatureLabel = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerSignatureLabel));
        ivRenterSignatureImage = ((ImageView) hasViews.internalFindViewById(R.id.ivRenterSignatureImage));
        ivOwnerSignatureImage = ((ImageView) hasViews.internalFindViewById(R.id.ivOwnerSignatureImage));
        btnRequest = ((Button) hasViews.internalFindViewById(R.id.btnRequest));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btnCancel));
        btnSwapVehicle = ((Button) hasViews.internalFindViewById(R.id.btnSwapVehicle));
        btnCheckIn = ((Button) hasViews.internalFindViewById(R.id.btnCheckIn));
        btnCheckOut = ((Button) hasViews.internalFindViewById(R.id.btnCheckOut));
        btnAcceptBooking = ((Button) hasViews.internalFindViewById(R.id.btnAcceptBooking));
        btnRejectBooking = ((Button) hasViews.internalFindViewById(R.id.btnRejectBooking));
        llPickUpTime = ((LinearLayout) hasViews.internalFindViewById(R.id.llPickUpTime));
        llDropOffTime = ((LinearLayout) hasViews.internalFindViewById(R.id.llDropOffTime));
        llPickUpLocation = ((LinearLayout) hasViews.internalFindViewById(R.id.llPickUpLocation));
        llDropOffLocation = ((LinearLayout) hasViews.internalFindViewById(R.id.llDropOffLocation));
        progressQuotation = ((ProgressBar) hasViews.internalFindViewById(R.id.progressQuotation));
        llTimeNotes = ((LinearLayout) hasViews.internalFindViewById(R.id.llTimeNotes));
        tvTimesNotes = ((TextView) hasViews.internalFindViewById(R.id.tvTimesNotes));
        rlSkipDeposit = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSkipDeposit));
        ivSkipDeposit = ((ImageView) hasViews.internalFindViewById(R.id.ivSkipDeposit));
        rvInsuranceCriteria = ((RecyclerView) hasViews.internalFindViewById(R.id.rvInsuranceCriteria));
        vNameDivider = hasViews.internalFindViewById(R.id.vNameDivider);
        {
            // rlCarSurvey is not kept in a field; it is looked up in a block-scoped local only to
            // attach its click handler, and skipped if the layout lacks it.
            View view = hasViews.internalFindViewById(R.id.rlCarSurvey);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RenterNewBookingFragment_.this.rlCarSurvey();
                    }

                }
                );
            }
        }
        {
            // tvSignatureLabel, like rlCarSurvey above, is found only to attach a click handler
            // that calls the base tvSignatureLabel method.
            View view = hasViews.internalFindViewById(R.id.tvSignatureLabel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RenterNewBookingFragment_.this.tvSignatureLabel();
                    }

                }
                );
            }
        }
        // From here on, listeners are attached through the fields bound above, each guarded
        // against a missing view.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.ivBack();
                }

            }
            );
        }
        if (ivInfo!= null) {
            ivInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.ivInfo();
                }

            }
            );
        }
        if (tvPriceBreakdownLabel!= null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.tvPriceBreakdownLabel();
                }

            }
            );
        }
        if (tvPriceBreakdownLabel!= null) {
            tvPriceBreakdownLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.tvPriceBreakdownLabel();
                }

            }
            );
        }
        // ivClearDiscount and rlDiscountCode get separate handlers, so clearing a code and opening
        // the code entry are distinct base actions.
        if (ivClearDiscount!= null) {
            ivClearDiscount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.ivClearDiscount();
                }

            }
            );
        }
        if (rlDiscountCode!= null) {
            rlDiscountCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlDiscountCode();
                }

            }
            );
        }
        // Tapping the payment method text calls the base tvPaymentMethod; an update announced
        // later by an "update_payments" broadcast arrives through updatePaymentMethodInfo instead.
        if (tvPaymentMethod!= null) {
            tvPaymentMethod.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.tvPaymentMethod();
                }

            }
            );
        }
        // A click listener rather than a checked-change listener, so switchOnDemand runs only on
        // user taps and not when code calls setChecked on the switch.
        if (switchOnDemand!= null) {
            switchOnDemand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.switchOnDemand();
                }

            }
            );
        }
        // The four pick-up and drop-off time and location rows each call their own base method, so
        // each can open its own picker.
        if (llPickUpTime!= null) {
            llPickUpTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llPickUpTime();
                }

            }
            );
        }
        if (llDropOffTime!= null) {
            llDropOffTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llDropOffTime();
                }

            }
            );
        }
        if (llPickUpLocation!= null) {
            llPickUpLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llPickUpLocation();
                }

            }
            );
        }
        if (llDropOffLocation!= null) {
            llDropOffLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.llDropOffLocation();
                }

            }
            );
        }
        // The two agreement rows call separate base methods; the insurance-terms outcome is then
        // reported back through the accepted and not-accepted broadcasts.
        if (rlAgreeToRules!= null) {
            rlAgreeToRules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlAgreeToRules();
                }

            }
            );
        }
        if (rlAgreeToInsuranceRules!= null) {
            rlAgreeToInsuranceRules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.rlAgreeToInsuranceRules();
                }

            }
            );
        }
        // btnRequest is the only booking action button given a handler here; the other buttons
        // bound above have no listener set in this method.
        if (btnRequest!= null) {
            btnRequest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.btnRequest();
                }

            }
            );
        }
        if (tvAddMessageButton!= null) {
            tvAddMessageButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RenterNewBookingFragment_.this.tvAddMessageButton();
                }

            }
            );
        }
        // Called only after every lookup and listener above, so base setup logic sees a fully
        // bound screen.
        afterViews();
    }

    /**
     * With no arguments Bundle both fields keep their current values; a key that is absent leaves
     * its field unchanged, and a key stored with a null value sets the field to null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(LISTING_ARG)) {
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
            if (args_.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args_.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    /**
     * Receivers are registered against the hosting activity after super.onStart, so the three
     * events are delivered only between start and stop. RECEIVER_NOT_EXPORTED keeps other apps
     * from delivering these actions to the receivers.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContextCompat.registerReceiver(getActivity(), updatePaymentMethodInfoReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsAcceptedReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsNotAcceptedReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregistering comes before super.onStop and mirrors the three registrations in onStart, so
     * each receiver is registered once per started period; broadcasts sent while stopped are not
     * delivered to this fragment.
     */
    @Override
    public void onStop() {
        getActivity().unregisterReceiver(updatePaymentMethodInfoReceiver_);
        getActivity().unregisterReceiver(insuranceTermsAcceptedReceiver_);
        getActivity().unregisterReceiver(insuranceTermsNotAcceptedReceiver_);
        super.onStop();
    }

    /**
     * Builder that collects the two parcelable arguments in the inherited args Bundle under the
     * same keys that injectFragmentArguments_ reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RenterNewBookingFragment_.FragmentBuilder_, RenterNewBookingFragment>
    {


        /**
         * Always returns the subclass, not the base type, with the collected Bundle as its
         * arguments, so injection in init_ finds the values.
         */
        @Override
        public RenterNewBookingFragment build() {
            RenterNewBookingFragment_ fragment_ = new RenterNewBookingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Passing null stores a null under the key, and injection later sets listing to null
         * rather than skipping it.
         */
        public RenterNewBookingFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        /**
         * Same pattern as listing: the request is stored under LISTING_SEARCH_REQUEST_ARG and the
         * builder is returned for chaining.
         */
        public RenterNewBookingFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
