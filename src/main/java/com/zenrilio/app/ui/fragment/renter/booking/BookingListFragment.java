/*
 * Shows the renter's bookings as swipeable pages with a tab strip. initView runs once the views
 * are bound; it sets a ViewPagerBookingAdapter on the pager and links the TabLayout to it, so the
 * tabs are taken from the adapter's pages.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.adapter.renter.booking.ViewPagerBookingAdapter;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

public class BookingListFragment extends BaseFragment {

    protected ViewPager vPager;

    protected TabLayout slidingTabs;

    private ViewPagerBookingAdapter viewPagerBookingAdapter;

    public static BookingListFragment newInstance() {
        return BookingListFragment_.builder().build();
    }

    public BookingListFragment() {
    }

    void initView() {
        setupViewPagerAndTabs();
    }

    private void setupViewPagerAndTabs() {
        // The pages are created through the child fragment manager, so they belong to this
        // fragment rather than the activity.
        viewPagerBookingAdapter = new ViewPagerBookingAdapter(getChildFragmentManager(), getActivity());
        // With a limit of 1, one page on each side of the visible page stays alive.
        vPager.setOffscreenPageLimit(1);
        vPager.setAdapter(viewPagerBookingAdapter);
        slidingTabs.setupWithViewPager(vPager);
    }
}
