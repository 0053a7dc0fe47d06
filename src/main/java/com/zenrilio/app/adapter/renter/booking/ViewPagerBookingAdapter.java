/*
 * Supplies a fixed two-page pager. Page 0 gets a BookingListPageFragment created with true and the
 * current-bookings title, and every other position gets one created with false and the
 * previous-bookings title.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.renter.booking.BookingListPageFragment;

/**
 * The renter's two booking tabs: current bookings first, previous bookings second.
 */
public class ViewPagerBookingAdapter extends FragmentPagerAdapter {
    private Context context;

    public ViewPagerBookingAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the page yet, so
        // normally each page is built once per fragment manager.
        return BookingListPageFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.adapters_bookings_tab_current : R.string.adapters_bookings_tab_previous);
    }
}
