/*
 * Subclass of VehicleRulesFragment that provides its view layer. It restores the Listing from the
 * fragment arguments, inflates the rules layout, binds the parent's view fields and attaches the
 * back and agree click handlers. onCreate registers this instance with its own
 * OnViewChangedNotifier and injects the argument. onViewCreated then fires the notifier, and
 * onViewChanged does the lookups and ends by calling initView. Instances come from the nested
 * builder, which stores the listing in the argument bundle so it is restored when the system
 * recreates the fragment.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleRulesFragment_
        extends VehicleRulesFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the builder stores the Listing and from which injectFragmentArguments_ reads
     * it; the two must stay in step.
     */
    public static final String LISTING_ARG = "listing";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Briefly makes this fragment's notifier the current one so init_ registers with it, then
        // puts the previous notifier back. Because injection happens before super.onCreate,
        // listing is already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation used only when the parent supplies no view; attachToRoot is false
            // because the fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_rules, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes later lookups return null, and clearing the fields keeps the
        // destroyed views from being held by the fragment.
        contentView_ = null;
        ivBack = null;
        etRules = null;
        tvCheckIn = null;
        tvCheckOut = null;
        tvCheckInLabel = null;
        tvCheckOutLabel = null;
        llTimeNotes = null;
        tvTimesNotes = null;
        pickDropTimes = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        etRules = (TextView) hasViews.internalFindViewById(R.id.etRules);
        tvCheckIn = (TextView) hasViews.internalFindViewById(R.id.tvCheckIn);
        tvCheckOut = (TextView) hasViews.internalFindViewById(R.id.tvCheckOut);
        tvCheckInLabel = (TextView) hasViews.internalFindViewById(R.id.tvCheckInLabel);
        tvCheckOutLabel = (TextView) hasViews.internalFindViewById(R.id.tvCheckOutLabel);
        llTimeNotes = (LinearLayout) hasViews.internalFindViewById(R.id.llTimeNotes);
        tvTimesNotes = (TextView) hasViews.internalFindViewById(R.id.tvTimesNotes);
        pickDropTimes = (View) hasViews.internalFindViewById(R.id.pickDropTimes);
        // btnAgree is not stored in a field. It is looked up only to attach its listener, so
        // without that id in the layout there is no way to agree.
        View btnAgree = hasViews.internalFindViewById(R.id.btnAgree);
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivBack();
                    }

                });
            }
        }
        if (btnAgree!= null) {
            btnAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnAgree();
                }

            });
        }
        // Runs after every field is bound, so the parent's loadData can write to the views; a
        // missing id would leave a null field there.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, listing keeps its previous value, which is null for a fresh
            // instance, and loadData dereferences it.
            if (args_.containsKey(LISTING_ARG)) {
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
        }
    }

    public static VehicleRulesFragment_.FragmentBuilder_ builder() {
        return new VehicleRulesFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<VehicleRulesFragment_.FragmentBuilder_, VehicleRulesFragment>
    {


        @Override
        public VehicleRulesFragment build() {
            // Returns the concrete subclass typed as the parent, so newInstance can then set the
            // parent's own fields such as the listener.
            VehicleRulesFragment_ fragment_ = new VehicleRulesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VehicleRulesFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

    }

}
