/*
 * Subclass of SearchResultSettingsFragment that supplies the view plumbing through the
 * AndroidAnnotations HasViews and OnViewChangedNotifier API. It reads the ListingSearchRequest
 * argument, inflates the settings layout, binds the parent's view fields and wires three click
 * handlers. During onCreate it registers itself with its own notifier and copies the argument into
 * the parent's field. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged to look up each view, attach the listeners and finally call the parent's initView.
 * The nested builder creates an instance with its argument bundle filled.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultSettingsFragment_
        extends SearchResultSettingsFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder, which writes the request, and injectFragmentArguments_,
     * which reads it back, so both sides must use the same string.
     */
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Per-instance notifier; onViewChanged runs only when this one is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before that call and again after
     * onDestroyView, so every lookup returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration in init_ lands
        // on it, then restores the previous one so other instances are not affected. Arguments are
        // injected before super.onCreate, so the parent already sees listingSearchRequest there.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups are scoped to this fragment's own root view, not the activity's.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority. The settings layout is inflated only when the
        // parent returns null, and it is not attached because the fragment manager adds the
        // returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so the destroyed hierarchy is not held while the
        // fragment instance lives on; code that touches these fields after this point sees null.
        contentView_ = null;
        ivBack = null;
        tvReset = null;
        spinnerSortBy = null;
        spinnerType = null;
        spinnerMake = null;
        spinnerModel = null;
        spinnerYear = null;
        spinnerFuel = null;
        spinnerTransmission = null;
        spinnerPassengers = null;
        spinnerDoors = null;
        recyclerView = null;
        tvLocation = null;
        tvDates = null;
        switchOnDemand = null;
        btnApplyFilters = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so binding and initView below happen once the
        // view is fully created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout lacks that id, and the cast fails if the id belongs to
        // an incompatible view type.
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvReset = (TextView) hasViews.internalFindViewById(R.id.tvReset);
        spinnerSortBy = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerSortBy);
        spinnerType = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerType);
        spinnerMake = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerMake);
        spinnerModel = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerModel);
        spinnerYear = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerYear);
        spinnerFuel = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerFuel);
        spinnerTransmission = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerTransmission);
        spinnerPassengers = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerPassengers);
        spinnerDoors = (SHOSpinner) hasViews.internalFindViewById(R.id.spinnerDoors);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        tvLocation = (TextView) hasViews.internalFindViewById(R.id.tvLocation);
        tvDates = (TextView) hasViews.internalFindViewById(R.id.tvDates);
        switchOnDemand = (SwitchCompat) hasViews.internalFindViewById(R.id.switchOnDemand);
        btnApplyFilters = (Button) hasViews.internalFindViewById(R.id.btnApplyFilters);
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
        {
            View view = hasViews.internalFindViewById(R.id.btnApplyFilters);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        btnApplyFilters();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvReset);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tvReset();
                    }

                });
            }
        }
        // Called last so initView can rely on every field above being bound and every click
        // listener attached.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // When there are no arguments or the key is absent, listingSearchRequest keeps
            // whatever value it already had.
            if (args_.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args_.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    public static SearchResultSettingsFragment_.FragmentBuilder_ builder() {
        return new SearchResultSettingsFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SearchResultSettingsFragment_.FragmentBuilder_, SearchResultSettingsFragment>
    {


        @Override
        public SearchResultSettingsFragment build() {
            // Builds the concrete subclass so the binding above takes effect, then attaches the
            // bundle filled by the setter methods.
            SearchResultSettingsFragment_ fragment_ = new SearchResultSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchResultSettingsFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

    }

}
