/*
 * Subclass that supplies view binding, click wiring and argument handling for
 * OwnerAddVehicleDetailsFragment, using the AndroidAnnotations runtime. FragmentBuilder_ stores
 * openMode and createListing in the arguments Bundle, and onCreate reads them back into the
 * fields. onViewCreated fires the notifier; its onViewChanged callback looks up every annotated
 * view, attaches the two click handlers and finally calls initView. onDestroyView clears every
 * view reference again.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerAddVehicleDetailsFragment_ extends OwnerAddVehicleDetailsFragment
        implements HasViews, OnViewChangedListener {

    public static final String OPEN_MODE_ARG = "openMode";
    public static final String CREATE_LISTING_ARG = "createListing";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while init_ runs, so the listener registration in
        // init_ goes to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so openMode and createListing are already filled in when the
        // base fragment's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, since contentView_ is null at
        // those times.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise inflates the fragment layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_add_vehicle_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released; onViewChanged
        // binds them again when a new view is created.
        contentView_ = null;
        ivBack = null;
        tvTopLabel = null;
        tvToolbarRightButton = null;
        tvMakeValue = null;
        tvModelValue = null;
        tvYearValue = null;
        tvPassengersValue = null;
        tvDoorsValue = null;
        tvTransmissionValue = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source, which binds the fields and
        // then runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerAddVehicleDetailsFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvTopLabel = (TextView) hasViews.internalFindViewById(R.id.tvTopLabel);
        tvToolbarRightButton = (TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton);
        tvMakeValue = (TextView) hasViews.internalFindViewById(R.id.tvMakeValue);
        tvModelValue = (TextView) hasViews.internalFindViewById(R.id.tvModelValue);
        tvYearValue = (TextView) hasViews.internalFindViewById(R.id.tvYearValue);
        tvPassengersValue = (TextView) hasViews.internalFindViewById(R.id.tvPassengersValue);
        tvDoorsValue = (TextView) hasViews.internalFindViewById(R.id.tvDoorsValue);
        tvTransmissionValue = (TextView) hasViews.internalFindViewById(R.id.tvTransmissionValue);
        // Each lookup returns null when the id is absent from the current layout.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // A click handler is attached only when the view exists, so a layout without this id
            // simply gets no handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerAddVehicleDetailsFragment_.this.ivBack();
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
                        OwnerAddVehicleDetailsFragment_.this.tvToolbarRightButton();
                    }
                });
            }
        }
        // initView runs only after every field and click handler is set, which is the order
        // @AfterViews promises.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or missing key leaves the field at its current value.
        if (args_ != null) {
            if (args_.containsKey(OPEN_MODE_ARG)) {
                // openMode is read as Serializable and createListing as Parcelable, matching how
                // the builder stored them.
                openMode = (OpenMode) args_.getSerializable(OPEN_MODE_ARG);
            }
            if (args_.containsKey(CREATE_LISTING_ARG)) {
                createListing = args_.getParcelable(CREATE_LISTING_ARG);
            }
        }
    }

    /**
     * Collects arguments in the inherited args bundle. build creates the concrete subclass and
     * attaches that bundle, so the arguments survive when the framework recreates the fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OwnerAddVehicleDetailsFragment> {

        @Override
        public OwnerAddVehicleDetailsFragment build() {
            OwnerAddVehicleDetailsFragment_ fragment_ = new OwnerAddVehicleDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OwnerAddVehicleDetailsFragment_.FragmentBuilder_ openMode(OpenMode openMode) {
            args.putSerializable(OPEN_MODE_ARG, openMode);
            return this;
        }

        public OwnerAddVehicleDetailsFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
            args.putParcelable(CREATE_LISTING_ARG, createListing);
            return this;
        }
    }
}
