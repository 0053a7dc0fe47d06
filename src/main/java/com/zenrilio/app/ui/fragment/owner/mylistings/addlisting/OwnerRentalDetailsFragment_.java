/*
 * Subclass of OwnerRentalDetailsFragment that supplies its view and event wiring. FragmentBuilder_
 * stores the open mode, listing and create-listing request in an argument Bundle, and
 * injectFragmentArguments_ copies them back into the parent's fields during onCreate. Once the
 * view exists, onViewChanged binds the parent's view fields, attaches the click handlers and then
 * calls initView. Five broadcast receivers forward app-internal actions to parent methods. They
 * are registered in onStart and unregistered in onStop, so they only fire while the fragment is
 * started.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.util.showoff.view.SHOAddMultipleImageSlider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerRentalDetailsFragment_
    extends OwnerRentalDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_. Both sides use these
     * constants, so each value is read back under the key it was written with.
     */
    public final static String LISTING_ARG = "listing";
    public final static String OPEN_MODE_ARG = "openMode";
    public final static String CREATE_LISTING_REQUEST_ARG = "createListingRequest";
    /**
     * Root view returned from onCreateView. internalFindViewById searches only inside it, so
     * lookups return null before onCreateView and after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Collects the listeners registered in init_ and calls onViewChanged on them when
     * notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each IntentFilter and receiver pair handles one action added in init_. This receiver passes
     * the whole intent on, so updateScreenAfterPromoting reads whatever extras the sender
     * attached.
     */
    private final BroadcastReceiver updateScreenAfterPromotingReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.updateScreenAfterPromoting(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver validateImageReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.validateImage(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * The intent is ignored here. "update_listing" is the action OwnerSetPriceFragment broadcasts
     * after an edit, which ends in applyChangesAndHitUpdate on this screen.
     */
    private final BroadcastReceiver applyChangesAndHitUpdateReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.applyChangesAndHitUpdate();
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsAcceptedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.insuranceTermsAccepted();
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver insuranceTermsNotAcceptedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerRentalDetailsFragment_.this.insuranceTermsNotAccepted();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so that registerOnViewChangedListener
        // in init_ attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards so that any other component set up at the same time keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields and filter actions are already
        // set when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when no view is attached. The cast is unchecked, so a view of the wrong type
     * fails with ClassCastException at the caller's assignment, not here.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent's onCreateView takes priority; the layout is inflated only
        // when that returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_owner_rental_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old view tree be collected while the fragment
        // instance lives on, for example in the back stack. onViewChanged rebinds all of them on
        // the next onViewCreated.
        contentView_ = null;
        ivBack = null;
        tvListingName = null;
        rlSetVehicleDetails = null;
        rlSetPrice = null;
        rlSetAddress = null;
        rlSetYourRules = null;
        rlSetInsuranceTerms = null;
        tvToolbarPreview = null;
        btnSubmit = null;
        btnPromote = null;
        btnDelete = null;
        ivVehicleDetails = null;
        ivSetAddress = null;
        ivSetPrice = null;
        ivSetYourRules = null;
        ivSetInsuranceTerms = null;
        addMultipleImageSlider = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Senders must use exactly these action strings; a broadcast with any other name reaches
        // none of the receivers.
        intentFilter1_.addAction("update_after_promoting");
        intentFilter2_.addAction("validate_image");
        intentFilter3_.addAction("update_listing");
        intentFilter4_.addAction("insurance_terms_accepted");
        intentFilter5_.addAction("insurance_terms_not_accepted");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the parent has finished its own setup before
        // fields are bound and initView is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerRentalDetailsFragment_.FragmentBuilder_ builder() {
        return new OwnerRentalDetailsFragment_.FragmentBuilder_();
    }

    /**
     * Looks up each field by id, wires clicks and then runs initView, so initView sees every field
     * already set. Any id missing from the layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvListingName = ((TextView) hasViews.internalFindViewById(R.id.tvListingName));
        rlSetVehicleDetails = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetVehicleDetails));
        rlSetPrice = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetPrice));
        rlSetAddress = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetAddress));
        rlSetYourRules = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetYourRules));
        rlSetInsuranceTerms = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSetInsuranceTerms));
        tvToolbarPreview = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarPreview));
        btnSubmit = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        btnPromote = ((Button) hasViews.internalFindViewById(R.id.btnPromote));
        btnDelete = ((Button) hasViews.internalFindViewById(R.id.btnDelete));
        ivVehicleDetails = ((ImageView) hasViews.internalFindViewById(R.id.ivVehicleDetails));
        ivSetAddress = ((ImageView) hasViews.internalFindViewById(R.id.ivSetAddress));
        ivSetPrice = ((ImageView) hasViews.internalFindViewById(R.id.ivSetPrice));
        ivSetYourRules = ((ImageView) hasViews.internalFindViewById(R.id.ivSetYourRules));
        ivSetInsuranceTerms = ((ImageView) hasViews.internalFindViewById(R.id.ivSetInsuranceTerms));
        addMultipleImageSlider = ((SHOAddMultipleImageSlider) hasViews.internalFindViewById(R.id.addMultipleImageSlider));
        // Each null check skips only that view's click wiring, so a layout without one of these
        // ids still loads.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.ivBack();
                }

            }
            );
        }
        if (rlSetVehicleDetails!= null) {
            rlSetVehicleDetails.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetVehicleDetails();
                }

            }
            );
        }
        if (rlSetPrice!= null) {
            rlSetPrice.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetPrice();
                }

            }
            );
        }
        if (rlSetAddress!= null) {
            rlSetAddress.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetAddress();
                }

            }
            );
        }
        if (rlSetYourRules!= null) {
            rlSetYourRules.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetYourRules();
                }

            }
            );
        }
        if (rlSetInsuranceTerms!= null) {
            rlSetInsuranceTerms.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.rlSetInsuranceTerms();
                }

            }
            );
        }
        if (btnSubmit!= null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnSubmit();
                }

            }
            );
        }
        if (btnPromote!= null) {
            btnPromote.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnPromote();
                }

            }
            );
        }
        if (btnDelete!= null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.btnDelete();
                }

            }
            );
        }
        if (tvToolbarPreview!= null) {
            tvToolbarPreview.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerRentalDetailsFragment_.this.tvToolbarPreview();
                }

            }
            );
        }
        // Called on every view creation, not once per fragment, so initView runs again each time
        // the fragment returns from the back stack with a new view.
        initView();
    }

    private void injectFragmentArguments_() {
        // Without arguments, or without a given key, the matching field keeps its previous value,
        // which is null on a fresh instance.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OwnerRentalDetailsFragment.OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
            if (args.containsKey(LISTING_ARG)) {
                listing = ((Listing) args.getParcelable(LISTING_ARG));
            }
            if (args.containsKey(CREATE_LISTING_REQUEST_ARG)) {
                createListingRequest = ((CreateListing) args.getParcelable(CREATE_LISTING_REQUEST_ARG));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered on the hosting activity with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach them. Broadcasts sent while the fragment is stopped are
        // not delivered and are not queued.
        ContextCompat.registerReceiver(getActivity(), updateScreenAfterPromotingReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), validateImageReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), applyChangesAndHitUpdateReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsAcceptedReceiver_, intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), insuranceTermsNotAcceptedReceiver_, intentFilter5_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Must unregister from the same activity used in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this relies on onStop
        // always following onStart.
        getActivity().unregisterReceiver(updateScreenAfterPromotingReceiver_);
        getActivity().unregisterReceiver(validateImageReceiver_);
        getActivity().unregisterReceiver(applyChangesAndHitUpdateReceiver_);
        getActivity().unregisterReceiver(insuranceTermsAcceptedReceiver_);
        getActivity().unregisterReceiver(insuranceTermsNotAcceptedReceiver_);
        super.onStop();
    }

    /**
     * Collects values into the inherited args Bundle through chained setters. build then attaches
     * that Bundle to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OwnerRentalDetailsFragment>
    {


        @Override
        public OwnerRentalDetailsFragment build() {
            // Builds this subclass rather than the parent class, so the view binding and receiver
            // wiring above take effect.
            OwnerRentalDetailsFragment_ fragment_ = new OwnerRentalDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerRentalDetailsFragment_.FragmentBuilder_ openMode(OwnerRentalDetailsFragment.OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerRentalDetailsFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public OwnerRentalDetailsFragment_.FragmentBuilder_ createListingRequest(CreateListing createListingRequest) {
            args.putParcelable(CREATE_LISTING_REQUEST_ARG, createListingRequest);
            return this;
        }

    }

}
