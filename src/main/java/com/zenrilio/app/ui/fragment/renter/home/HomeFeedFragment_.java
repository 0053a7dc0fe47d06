/*
 * Adds view binding, click wiring and two broadcast receivers to HomeFeedFragment. onCreate
 * registers with the notifier and fills the two intent filters. onCreateView inflates
 * fragment_home_feed when the parent returns no view. onViewCreated triggers onViewChanged, which
 * binds seven views, attaches the search, map and notifications clicks, then calls initView to
 * load the feed. From onStart to onStop, "update_listings_after_wishlist" goes to
 * updateSearchResult and "update_last_location" goes to refreshData.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFeedFragment_
    extends HomeFeedFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Null outside onCreateView to onDestroyView, and internalFindViewById returns null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Empty until init_ adds its action, which happens in onCreate, before onStart registers the
     * receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateSearchResult(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver refreshDataReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_'s registration attach here; the
        // previous notifier is restored afterwards.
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
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // Inflates the layout only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The receivers were already unregistered in onStop, which precedes onDestroyView, so no
        // broadcast reaches these cleared fields.
        super.onDestroyView();
        contentView_ = null;
        tvName = null;
        ivNotifications = null;
        rlSearch = null;
        rlMap = null;
        emptyState = null;
        swipeRefreshLayout = null;
        rvHomeFeed = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Maps the wishlist broadcast to updateSearchResult and the location broadcast to
        // refreshData.
        intentFilter1_.addAction("update_listings_after_wishlist");
        intentFilter2_.addAction("update_last_location");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the binding in onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; the click targets are null-checked, but initView
        // uses swipeRefreshLayout and rvHomeFeed without checks.
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        ivNotifications = ((ImageView) hasViews.internalFindViewById(R.id.ivNotifications));
        rlSearch = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSearch));
        rlMap = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMap));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvHomeFeed = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvHomeFeed));
        if (rlSearch!= null) {
            rlSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlSearch();
                }

            }
            );
        }
        if (rlMap!= null) {
            rlMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMap();
                }

            }
            );
        }
        if (ivNotifications!= null) {
            ivNotifications.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivNotifications();
                }

            }
            );
        }
        // Runs last so setupRecyclerView finds the bound views.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so broadcasts sent while the fragment is stopped are not received
        // and are not replayed later.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshDataReceiver_, intentFilter2_);
    }

    @Override
    public void onStop() {
        // Each receiver is registered once per onStart, so these unregister calls match it
        // one-for-one.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(refreshDataReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , HomeFeedFragment>
    {


        @Override
        public HomeFeedFragment build() {
            // Builds this subclass so the binding and receivers are in place.
            HomeFeedFragment_ fragment_ = new HomeFeedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
