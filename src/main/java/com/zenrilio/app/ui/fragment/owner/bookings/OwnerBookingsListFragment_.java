/*
 * Supplies the views and lifecycle wiring for OwnerBookingsListFragment. It inflates
 * fragment_owner_bookings_list, binds each view by id once the view exists, hooks the notification
 * icon to ivNotifications(), then calls initView. It also listens for the update_bookings
 * broadcast from onCreate until onDestroy and reloads the list each time one arrives.
 * OnViewChangedNotifier links the steps: the fragment registers itself in onCreate and is notified
 * from onViewCreated.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerBookingsListFragment_
        extends OwnerBookingsListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and
     * internalFindViewById returns null while it is null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Gets its update_bookings action in init_, which runs before the receiver is registered with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Every matching broadcast restarts loading through updateBookings.
     */
    private final BroadcastReceiver updateBookingsReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerBookingsListFragment_.this.updateBookings();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers the listener with it. The
        // previous notifier is put back at the end so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity here and removed in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(this.updateBookingsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Falls back to inflating the layout when super returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment holds none from the destroyed view; they are
        // bound again when a new view is created.
        contentView_ = null;
        ivNotifications = null;
        carSpinner = null;
        vDark = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyStateView = null;
        tvEmptyMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("update_bookings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs initView only after the view
        // exists, so the lookups can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerBookingsListFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in contentView_, and an id missing from the layout yields null.
        ivNotifications = (ImageView) hasViews.internalFindViewById(R.id.ivNotifications);
        carSpinner = (SHOSpinner) hasViews.internalFindViewById(R.id.carSpinner);
        vDark = hasViews.internalFindViewById(R.id.vDark);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore);
        emptyStateView = (LinearLayout) hasViews.internalFindViewById(R.id.emptyStateView);
        tvEmptyMessage = (TextView) hasViews.internalFindViewById(R.id.tvEmptyMessage);
        if (ivNotifications != null) {
            ivNotifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OwnerBookingsListFragment_.this.ivNotifications();
                }
            });
        }
        // Runs after all views are bound, since initView uses them.
        initView();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(this.updateBookingsReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the subclass and passes on any arguments set on the builder.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<OwnerBookingsListFragment_.FragmentBuilder_, OwnerBookingsListFragment> {


        @Override
        public OwnerBookingsListFragment build() {
            OwnerBookingsListFragment_ fragment_ = new OwnerBookingsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
