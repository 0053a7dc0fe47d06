/*
 * Concrete subclass that binds the six annotated views, attaches click listeners to the switch and
 * add buttons, and calls initView once the view exists. It also registers a broadcast receiver for
 * update_owner_listing_list on the activity in onCreate and unregisters it in onDestroy, so reload
 * requests reach reloadData for the whole life of the fragment, not just its view. delayUpdate is
 * overridden so that the base method runs on the main thread one second after it is called. The
 * notifier swap in onCreate works as in the other fragments: init_ registers with this instance's
 * notifier, and onViewCreated fires it.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.zenrilio.app.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMyListingsListFragment_ extends OwnerMyListingsListFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier so it can be restored once this fragment's registration and
        // super.onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must follow init_, which adds the action to intentFilter1_; registering earlier would
        // use a filter with no actions.
        getActivity().registerReceiver(reloadDataReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null while no content view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_owner_my_listings_list only when the base class returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_my_listings_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All six view references are cleared here, but the broadcast receiver stays registered
        // until onDestroy.
        ivAdd = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyState = null;
        ivSwitchToRenter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The filter gets its single action here, before onCreate registers the receiver with it.
        intentFilter1_.addAction("update_owner_listing_list");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up before listeners are attached and before initView reads them.
        ivAdd = hasViews.internalFindViewById(R.id.ivAdd);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = hasViews.internalFindViewById(R.id.progressBarLoadMore);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        ivSwitchToRenter = hasViews.internalFindViewById(R.id.ivSwitchToRenter);
        {
            // Each listener is attached only if its button was found in the layout; a missing id
            // leaves that button without a click handler.
            if (ivSwitchToRenter != null) {
                ivSwitchToRenter.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        OwnerMyListingsListFragment_.this.ivSwitchToRenter();
                    }
                });
            }
            if (ivAdd != null) {
                ivAdd.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        OwnerMyListingsListFragment_.this.ivAdd();
                    }
                });
            }
        }
        // initView runs last, after all views and click listeners are in place.
        initView();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier registered in init_, which calls onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMyListingsListFragment_.FragmentBuilder_ builder() {
        return new OwnerMyListingsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; both go through getActivity().
        getActivity().unregisterReceiver(reloadDataReceiver_);
        super.onDestroy();
    }

    @Override
    public void delayUpdate() {
        // Posts the base delayUpdate to the main thread after 1000 ms under an empty id; calling
        // the base method through super inside the Runnable avoids looping back into this
        // override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OwnerMyListingsListFragment_.super.delayUpdate();
            }
        }, 1000L);
    }

    /**
     * Created together with the instance, so it exists before onCreate registers it; every
     * matching broadcast is passed to reloadData.
     */
    private final BroadcastReceiver reloadDataReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData(intent);
        }
    };

    /**
     * Starts with no actions; init_ adds update_owner_listing_list to it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerMyListingsListFragment_.FragmentBuilder_, OwnerMyListingsListFragment> {

        @Override
        public OwnerMyListingsListFragment build() {
            OwnerMyListingsListFragment_ fragment_ = new OwnerMyListingsListFragment_();
            // Passes the builder's argument bundle to the fragment; newInstance puts nothing into
            // it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
