/*
 * Concrete BookingListPageFragment used by newInstance, which inflates fragment_booking_list_page
 * and reads isCurrent from the arguments. Views are found and initView is called through the
 * instance notifier once the view is created. Two broadcast receivers, one for
 * "update_bookings_list" and one for "update_bookings", call updateSearchResult and
 * updateBookings. They are registered with the activity in onStart and unregistered in onStop, so
 * reloads from broadcasts happen only while the fragment is started. onDestroyView clears the
 * layout and view fields for the next binding.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingListPageFragment_ extends BookingListPageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The key written by FragmentBuilder_.isCurrent and read back in injectFragmentArguments_.
     */
    public static final String IS_CURRENT_ARG = "isCurrent";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Triggered by the "update_bookings_list" action. It forwards the intent to
     * updateSearchResult.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BookingListPageFragment_.this.updateSearchResult(intent);
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Triggered by the "update_bookings" action, which AddReviewFragment also sends. It calls
     * updateBookings.
     */
    private final BroadcastReceiver updateBookingsReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BookingListPageFragment_.this.updateBookings();
        }
    };
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this fragment with its own notifier; the earlier
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no layout before onCreateView or after onDestroyView, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_list_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references frees the destroyed view tree. The receivers are not affected,
        // since they are tied to onStart and onStop.
        contentView_ = null;
        swipeRefreshLayout = null;
        rvBookings = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each filter gets its action once, here in onCreate, before onStart registers the
        // receivers with it.
        intentFilter1_.addAction("update_bookings_list");
        intentFilter2_.addAction("update_bookings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        rvBookings = hasViews.internalFindViewById(R.id.rvBookings);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        // setupRecyclerView uses all three views, so initView runs only after they are assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(IS_CURRENT_ARG)) {
                // Without the key, isCurrent keeps its default of false, which means the previous
                // page.
                isCurrent = args.getBoolean(IS_CURRENT_ARG);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every registration here is matched by an unregistration in onStop. Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered, so the
        // two calls must stay paired.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
        getActivity().registerReceiver(updateBookingsReceiver_, intentFilter2_);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        getActivity().unregisterReceiver(updateBookingsReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BookingListPageFragment> {

        @Override
        public BookingListPageFragment build() {
            // The builder's args bundle becomes the fragment's arguments; its isCurrent value is
            // read back in onCreate.
            BookingListPageFragment_ fragment_ = new BookingListPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isCurrent(boolean isCurrent) {
            args.putBoolean(IS_CURRENT_ARG, isCurrent);
            return this;
        }
    }
}
