/*
 * Subclass of OwnerSetPriceFragment that supplies its view and event wiring. FragmentBuilder_
 * stores the open mode and CreateListing in the arguments, and onCreate reads them back into the
 * parent's fields. After the view is created, onViewChanged binds the four views, wires two click
 * handlers and calls initView to build the price pager. Four receivers carry price broadcasts into
 * the parent's update methods. Unlike the details screen, they stay registered from onCreate to
 * onDestroy, so values keep arriving while the view is destroyed or the fragment is stopped.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerSetPriceFragment_
    extends OwnerSetPriceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by both FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String CREATE_LISTING_ARG = "createListing";
    public final static String OPEN_MODE_ARG = "openMode";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each receiver hands its intent to the matching parent update method, which writes the value
     * into createListing.
     */
    private final BroadcastReceiver updateDailyPriceReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateDailyPrice(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver updateMonthlyPriceReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateMonthlyPrice(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver updateCleaningPriceReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateCleaningPrice(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver updateOnDemandPriceReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            OwnerSetPriceFragment_.this.updateOnDemandPrice(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of init_ and super.onCreate, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after init_ has added the actions, because a filter changed after
        // registration would not affect it. Registration on the activity must be undone in
        // onDestroy.
        ContextCompat.registerReceiver(getActivity(), updateDailyPriceReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateMonthlyPriceReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateCleaningPriceReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateOnDemandPriceReceiver_, intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no view is attached; the unchecked cast defers any type mismatch to the
     * caller.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_owner_set_price without attaching it, unless the parent's onCreateView
        // already returned a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_set_price, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references so a fragment kept on the back stack holds no dead views. The
        // receivers and createListing stay untouched.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvToolbarRightButton = null;
        vPager = null;
        slidingTabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers for view binding and reads the arguments before the filters get their actions.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("daily_price");
        intentFilter2_.addAction("monthly_price");
        intentFilter3_.addAction("cleaning_price");
        intentFilter4_.addAction("on_demand_price");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerSetPriceFragment_.FragmentBuilder_ builder() {
        return new OwnerSetPriceFragment_.FragmentBuilder_();
    }

    /**
     * initView runs last and builds the pager at once, so the layout must contain vPager and
     * slidingTabs or setupViewPagerAndTabs fails with NullPointerException.
     */
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        slidingTabs = ((TabLayout) hasViews.internalFindViewById(R.id.slidingTabs));
        // Null checks let the layout omit either clickable view without a crash here.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerSetPriceFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvToolbarRightButton!= null) {
            tvToolbarRightButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OwnerSetPriceFragment_.this.tvToolbarRightButton();
                }

            }
            );
        }
        initView();
    }

    private void injectFragmentArguments_() {
        // Without arguments, openMode and createListing stay null, and initView then fails on the
        // switch.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(OPEN_MODE_ARG)) {
                openMode = ((OwnerSetPriceFragment.OpenMode) args.getSerializable(OPEN_MODE_ARG));
            }
            if (args.containsKey(CREATE_LISTING_ARG)) {
                createListing = ((CreateListing) args.getParcelable(CREATE_LISTING_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy while getActivity still returns the host. Each
        // receiver must have been registered in onCreate, or unregisterReceiver throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(updateDailyPriceReceiver_);
        getActivity().unregisterReceiver(updateMonthlyPriceReceiver_);
        getActivity().unregisterReceiver(updateCleaningPriceReceiver_);
        getActivity().unregisterReceiver(updateOnDemandPriceReceiver_);
        super.onDestroy();
    }

    /**
     * Chained setters fill the inherited args Bundle, and build attaches it to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OwnerSetPriceFragment>
    {


        @Override
        public OwnerSetPriceFragment build() {
            // Creates this subclass, so the returned OwnerSetPriceFragment has the wiring above.
            OwnerSetPriceFragment_ fragment_ = new OwnerSetPriceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerSetPriceFragment_.FragmentBuilder_ openMode(OwnerSetPriceFragment.OpenMode openMode) {
            // OpenMode is stored as a Serializable, and injectFragmentArguments_ casts it back to
            // OwnerSetPriceFragment.OpenMode.
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerSetPriceFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }

    }

}
