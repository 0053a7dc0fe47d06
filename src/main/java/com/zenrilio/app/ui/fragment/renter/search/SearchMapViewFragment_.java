/*
 * Extends SearchMapViewFragment to bind its views and fragment arguments. During onCreate, init_
 * registers this object with a notifier that is installed as the current one only for that call,
 * and copies the parcelable arguments into listingsData and listingSearchRequest. After
 * onViewCreated the notifier calls onViewChanged, which looks up the views in the stored content
 * view, attaches click handlers and then calls initView. onDestroyView drops the view references
 * between view lifecycles. FragmentBuilder_ stores the two arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMapViewFragment_ extends SearchMapViewFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder writes and injectFragmentArguments_ reads under these keys, so both sides must
     * keep using the same constants.
     */
    public static final String LISTINGS_DATA_ARG = "listingsData";
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    /**
     * Owned by this instance; it collects the listeners registered while it is installed during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used for lookups; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be restored below; the
        // registration inside init_ reaches onViewChangedNotifier_ only because it runs between
        // these two swaps.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from landing on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails at the caller's cast; with no
        // content view every lookup yields null.
        return (contentView_ == null) ? null : ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated here, so if the base returns null every later lookup returns null
        // and all view fields stay null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields keeps the destroyed view hierarchy from being held until the next
        // onCreateView.
        rvSearchResult = null;
        progressBar = null;
        ivEmptyState = null;
        btnSearchThisArea = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated lets the base class finish its own setup before
        // onViewChanged binds views and calls initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchMapViewFragment_.FragmentBuilder_ builder() {
        return new SearchMapViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups yields null when the id is absent from the layout; only the two
        // views that get click handlers are null-checked below.
        rvSearchResult = ((RecyclerView) hasViews.internalFindViewById(R.id.rvSearchResult));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        ivEmptyState = ((ImageView) hasViews.internalFindViewById(R.id.ivEmptyState));
        btnSearchThisArea = ((Button) hasViews.internalFindViewById(R.id.btnSearchThisArea));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchMapViewFragment_.this.ivBack();
                }
            });
        }
        if (btnSearchThisArea!= null) {
            btnSearchThisArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchMapViewFragment_.this.btnSearchThisArea();
                }
            });
        }
        // Called last, so initView sees every bound field and both click handlers already in
        // place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without a given key, the matching field keeps its current value.
        if (args!= null) {
            // containsKey only checks presence; a key stored with a null value still injects null.
            if (args.containsKey(LISTINGS_DATA_ARG)) {
                listingsData = ((ListingsData) args.getParcelable(LISTINGS_DATA_ARG));
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SearchMapViewFragment_.FragmentBuilder_, SearchMapViewFragment> {

        @Override
        public SearchMapViewFragment build() {
            SearchMapViewFragment_ fragment_ = new SearchMapViewFragment_();
            // The args bundle filled by the chained setters becomes the fragment's arguments, read
            // back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns this builder so calls can be chained before build.
         */
        public SearchMapViewFragment_.FragmentBuilder_ listingsData(ListingsData listingsData) {
            args.putParcelable(LISTINGS_DATA_ARG, listingsData);
            return this;
        }

        public SearchMapViewFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }
    }
}
