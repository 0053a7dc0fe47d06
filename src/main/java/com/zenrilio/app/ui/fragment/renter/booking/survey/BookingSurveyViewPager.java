/*
 * Shows a booking's survey pages in a ViewPager with linked tabs. The adapter is built from the
 * child fragment manager and the booking, the tabs follow the pager, and an in-progress booking
 * opens on the second page.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.adapter.renter.booking.ViewPagerSurveyAdapter;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

public class BookingSurveyViewPager extends BaseFragment {

    protected Booking booking;


    protected TabLayout slidingTabs;
    protected ImageView ivBack;
    protected ViewPager vPager;

    private ViewPagerSurveyAdapter viewPagerSurveyAdapter;

    public static BookingSurveyViewPager newInstance(Booking booking) {
        return BookingSurveyViewPager_.builder()
                .booking(booking)
                .build();
    }

    void initView() {
        setupViewPagerAndTabs();
    }

    private void setupViewPagerAndTabs() {
        viewPagerSurveyAdapter = new ViewPagerSurveyAdapter(getChildFragmentManager(), getActivity(), booking);
        // Keeps one page on each side of the current one alive.
        vPager.setOffscreenPageLimit(1);
        vPager.setAdapter(viewPagerSurveyAdapter);
        slidingTabs.setupWithViewPager(vPager);
        if(booking.getStatus() == Booking.Status.BOOKING_STATE_IN_PROGRESS) {
            // Index 1 is the second page; every other status starts on the first page.
            vPager.setCurrentItem(1);
        }
    }

    public void ivBack(){
        onBackPressed();
    }

}
