/*
 * Extends SearchResultFragment to bind its views and its single argument, and to tie three
 * broadcast actions to its reload methods. onCreate installs this fragment's notifier just long
 * enough for init_ to register the listener, inject listingSearchRequest and add the actions to
 * three filters. onCreateView falls back to inflating fragment_search_result when the base returns
 * no view, and after onViewCreated the notifier calls onViewChanged, which binds views, attaches
 * click handlers and calls initView. The receivers are registered in onStart and unregistered in
 * onStop, so broadcasts only reach the fragment while it is started.
 */
package com.zenrilio.app.ui.fragment.renter.search;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_ extends SearchResultFragment implements HasViews, OnViewChangedListener {

    /**
     * Shared by the builder and injectFragmentArguments_; both must use the same key.
     */
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ reaches onViewChangedNotifier_ only because it runs while that
        // notifier is installed; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the request is injected and the filters are filled before
        // the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails at the caller's cast; with no content
        // view every lookup is null.
        return (contentView_ == null) ? null : ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback layout when the base class supplies none; attachToRoot is false because the
        // fragment's container attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed hierarchy is not retained until the next
        // onCreateView.
        contentView_ = null;
        ivBack = null;
        ivSettings = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
        ivList = null;
        tvLocation = null;
        tvNumberOfCars = null;
        tvDates = null;
        progressBarLoadMore = null;
        llFilter = null;
        ivFilter = null;
        ivMapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Maps "delete_update_listings" to deleteFromWishList, "update_listings_after_wishlist" to
        // updateSearchResult and "update_listings" to updateListingsAfterSearchSettings, which
        // needs a "search_request" extra.
        intentFilter1_.addAction("delete_update_listings");
        intentFilter2_.addAction("update_listings_after_wishlist");
        intentFilter3_.addAction("update_listings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base class has finished its own onViewCreated work.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultFragment_.FragmentBuilder_ builder() {
        return new SearchResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are cast without null checks; the ones initView and setupRecyclerView use directly
        // must exist in the layout.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivSettings = ((ImageView) hasViews.internalFindViewById(R.id.ivSettings));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        ivList = ((ImageView) hasViews.internalFindViewById(R.id.ivList));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        tvNumberOfCars = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfCars));
        tvDates = ((TextView) hasViews.internalFindViewById(R.id.tvDates));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        llFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llFilter));
        ivFilter = ((Button) hasViews.internalFindViewById(R.id.ivFilter));
        ivMapView = ((Button) hasViews.internalFindViewById(R.id.ivMapView));
        // Each handler is attached only if its view was found, and forwards to the same-named
        // method in the base class.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivBack();
                }
            });
        }
        if (llFilter != null) {
            llFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.llFilter();
                }
            });
        }
        if (tvDates != null) {
            tvDates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.tvDates();
                }
            });
        }
        if (ivMapView != null) {
            ivMapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivMapView();
                }
            });
        }
        if (ivFilter != null) {
            ivFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivFilter();
                }
            });
        }
        if (ivList != null) {
            ivList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.ivList();
                }
            });
        }
        // Called last, so it starts the first page load with all views bound and handlers
        // attached.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, listingSearchRequest keeps its current value, and initView
        // then needs it to be non-null.
        if (args!= null) {
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = ((ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG));
            }
        }
    }

    /**
     * Each filter and receiver is a single final instance, so the objects registered in onStart
     * are the same ones unregistered in onStop.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver deleteFromWishListReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.deleteFromWishList();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.updateSearchResult(intent);
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver updateListingsAfterSearchSettingsReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchResultFragment_.this.updateListingsAfterSearchSettings(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; broadcasts sent while the
        // fragment is stopped are not received.
        ContextCompat.registerReceiver(getActivity(), deleteFromWishListReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateSearchResultReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateListingsAfterSearchSettingsReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Each call must match a registration from onStart, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(deleteFromWishListReceiver_);
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(updateListingsAfterSearchSettingsReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SearchResultFragment_.FragmentBuilder_, SearchResultFragment> {

        @Override
        public SearchResultFragment build() {
            // The builder's args bundle becomes the fragment's arguments, which onCreate injects
            // into listingSearchRequest.
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchResultFragment_.FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            // Returns this builder so the call can be chained before build.
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }
    }
}
