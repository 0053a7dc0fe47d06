/*
 * Binds the vehicle location step's map, search list and toolbar views to
 * OwnerAddVehicleLocationFragment and passes it the values put into the builder. Arguments are
 * copied into the base fields inside onCreate, before the base onCreate runs. View binding waits
 * until onViewCreated fires this fragment's notifier, which calls onViewChanged and then initView.
 * The three key constants tie the builder setters to the injection step. onDestroyView clears the
 * bound views, so each new view is bound again.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the purpose, openMode and createListing arguments, binds the views and
 * wires the clicks, then runs initView. The base class inflates the layout itself (Mapbox must be
 * set up first), so that view is kept.
 */
public final class OwnerAddVehicleLocationFragment_ extends OwnerAddVehicleLocationFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys that the builder setters write and injectFragmentArguments_ reads back; both
     * sides must use the same constant.
     */
    public static final String PURPOSE_ARG = "purpose";
    public static final String OPEN_MODE_ARG = "openMode";
    public static final String CREATE_LISTING_ARG = "createListing";

    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so the registration in init_ goes to it; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so purpose, openMode and createListing are already set
        // when the base onCreate uses the fragment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, instead of failing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout (after the Mapbox token is set) and returns it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation here is only a fallback for when the base returns no view; attachToRoot is
        // false because the framework attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_add_vehicle_location, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the map, search and toolbar references lets the old hierarchy go while the
        // fragment stays alive.
        contentView_ = null;
        mapView = null;
        ivBack = null;
        tvTopLabel = null;
        searchView = null;
        rvResults = null;
        tvToolbarRightButton = null;
        mapLocker = null;
        llSearchResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier after super.onViewCreated binds the views and runs initView on every
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerAddVehicleLocationFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleLocationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mapView = (MapView) hasViews.internalFindViewById(R.id.mapView);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvTopLabel = (TextView) hasViews.internalFindViewById(R.id.tvTopLabel);
        searchView = (SearchView) hasViews.internalFindViewById(R.id.searchView);
        rvResults = (RecyclerView) hasViews.internalFindViewById(R.id.rvResults);
        tvToolbarRightButton = (TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton);
        mapLocker = hasViews.internalFindViewById(R.id.mapLocker);
        llSearchResults = (LinearLayout) hasViews.internalFindViewById(R.id.llSearchResults);
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // A listener is attached only when the view is present in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerAddVehicleLocationFragment_.this.ivBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvToolbarRightButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerAddVehicleLocationFragment_.this.tvToolbarRightButton();
                    }
                });
            }
        }
        // initView comes last so it sees every bound view and click listener.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle nothing is injected, and the three fields keep whatever values
        // they start with.
        if (args_ != null) {
            // Each key is read only when present, so a builder that set only some values leaves
            // the other fields untouched. A stored value that is not of the cast type throws
            // ClassCastException here.
            if (args_.containsKey(PURPOSE_ARG)) {
                purpose = (Purpose) args_.getSerializable(PURPOSE_ARG);
            }
            if (args_.containsKey(OPEN_MODE_ARG)) {
                openMode = (OpenMode) args_.getSerializable(OPEN_MODE_ARG);
            }
            if (args_.containsKey(CREATE_LISTING_ARG)) {
                createListing = args_.getParcelable(CREATE_LISTING_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OwnerAddVehicleLocationFragment> {

        @Override
        public OwnerAddVehicleLocationFragment build() {
            // The instance is this subclass, which does the argument injection and binding; it
            // receives the bundle filled by the setters below.
            OwnerAddVehicleLocationFragment_ fragment_ = new OwnerAddVehicleLocationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under its key and returns the builder so the calls can be
         * chained, for example builder().purpose(p).openMode(m).createListing(c).build().
         */
        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ purpose(Purpose purpose) {
            args.putSerializable(PURPOSE_ARG, purpose);
            return this;
        }

        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ openMode(OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerAddVehicleLocationFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }
    }
}
