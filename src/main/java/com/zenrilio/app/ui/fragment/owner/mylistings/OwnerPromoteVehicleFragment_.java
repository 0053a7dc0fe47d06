/*
 * Subclass that is actually instantiated and that wires the parent fragment to its arguments and
 * views. At creation it registers itself for view callbacks and copies the "listing" argument into
 * the inherited field. After the view exists, it looks up every view by id, attaches the three
 * click handlers and calls `initView`. When the view is destroyed it clears all view references.
 * Its builder is the only shown way to put the listing into the argument bundle.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerPromoteVehicleFragment_
    extends OwnerPromoteVehicleFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key as the parent's argument annotation; the builder writes it and
     * `injectFragmentArguments_` reads it.
     */
    public final static String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in `init_` lands on it, then
        // restores the previous notifier so other registrations are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout when the base class supplied no view. `attachToRoot` is false
        // because the fragment manager adds the view to the container itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_promote_vehicle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old view hierarchy be freed while the fragment
        // instance lives on, for example on the back stack. The `listing` field is kept.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        btnPurchaseBump = null;
        btnPurchaseSpotlight = null;
        tvBumpTitle = null;
        tvBumpDescription = null;
        tvSpotlightTitle = null;
        tvSpotlightDescription = null;
        tvPriceBump = null;
        tvPriceSpotlight = null;
        tvEndDateBump = null;
        tvEndDateSpotlight = null;
        llBumpSetup = null;
        llSpotlightSetup = null;
        rlBumpStatus = null;
        rlSpotlightStatus = null;
    }

    /**
     * Runs before `super.onCreate`, so `listing` is already set when the base class creates
     * itself.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires `onViewChanged` once per view creation, which binds the views and ends in
        // `initView`.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerPromoteVehicleFragment_.FragmentBuilder_ builder() {
        return new OwnerPromoteVehicleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is reassigned from the current view. An id not found in the layout leaves
        // that field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        btnPurchaseBump = ((Button) hasViews.internalFindViewById(R.id.btnPurchaseBump));
        btnPurchaseSpotlight = ((Button) hasViews.internalFindViewById(R.id.btnPurchaseSpotlight));
        tvBumpTitle = ((TextView) hasViews.internalFindViewById(R.id.tvBumpTitle));
        tvBumpDescription = ((TextView) hasViews.internalFindViewById(R.id.tvBumpDescription));
        tvSpotlightTitle = ((TextView) hasViews.internalFindViewById(R.id.tvSpotlightTitle));
        tvSpotlightDescription = ((TextView) hasViews.internalFindViewById(R.id.tvSpotlightDescription));
        tvPriceBump = ((TextView) hasViews.internalFindViewById(R.id.tvPriceBump));
        tvPriceSpotlight = ((TextView) hasViews.internalFindViewById(R.id.tvPriceSpotlight));
        tvEndDateBump = ((TextView) hasViews.internalFindViewById(R.id.tvEndDateBump));
        tvEndDateSpotlight = ((TextView) hasViews.internalFindViewById(R.id.tvEndDateSpotlight));
        llBumpSetup = ((LinearLayout) hasViews.internalFindViewById(R.id.llBumpSetup));
        llSpotlightSetup = ((LinearLayout) hasViews.internalFindViewById(R.id.llSpotlightSetup));
        rlBumpStatus = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBumpStatus));
        rlSpotlightStatus = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSpotlightStatus));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // A handler is only attached when the view exists; otherwise the tap simply has no
            // effect.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerPromoteVehicleFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnPurchaseBump);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerPromoteVehicleFragment_.this.btnPurchaseBump();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnPurchaseSpotlight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerPromoteVehicleFragment_.this.btnPurchaseSpotlight();
                    }

                }
                );
            }
        }
        // Called last, because `populateViews` uses every field bound above.
        initView();
    }

    private void injectFragmentArguments_() {
        // With no arguments or no "listing" key, the field keeps its current value, which is null
        // on a fresh instance.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(LISTING_ARG)) {
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerPromoteVehicleFragment_.FragmentBuilder_, OwnerPromoteVehicleFragment>
    {


        @Override
        public OwnerPromoteVehicleFragment build() {
            // Each `build` call makes a new fragment that carries the builder's argument bundle.
            OwnerPromoteVehicleFragment_ fragment_ = new OwnerPromoteVehicleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerPromoteVehicleFragment_.FragmentBuilder_ listing(Listing listing) {
            // Stores the listing as a parcelable, so the `Listing` model must be parcelable. The
            // builder is returned so calls can be chained before `build`.
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }
}
