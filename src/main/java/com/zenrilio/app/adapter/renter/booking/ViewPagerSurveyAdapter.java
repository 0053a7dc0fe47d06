/*
 * Builds a two-page pager over one Booking, giving each page a BookingSurveyItemListFragment and a
 * title from a matching string resource. Page 0 is in BEGIN_OF_RENTAL mode and any other position
 * is in END_OF_RENTAL mode.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyItemListFragment;

/**
 * The vehicle survey of one booking in two tabs: the start-of-rental survey first, the
 * end-of-rental survey second.
 */
public class ViewPagerSurveyAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * The same booking object is passed to both pages; only the ViewMode differs between them.
     */
    private Booking booking;

    public ViewPagerSurveyAdapter(FragmentManager fm, Context context, Booking booking) {
        super(fm);
        this.context = context;
        this.booking = booking;
    }

    @Override
    public Fragment getItem(int position) {
        return BookingSurveyItemListFragment.newInstance(booking, position == 0
                ? BookingSurveyItemListFragment.ViewMode.BEGIN_OF_RENTAL
                : BookingSurveyItemListFragment.ViewMode.END_OF_RENTAL);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which map position 0 to the start
        // survey and every other position to the end survey.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.adapters_survey_tab_begin_of_rental : R.string.adapters_survey_tab_end_of_rental);
    }
}
