/*
 * Concrete BookingListFragment used by newInstance, which inflates fragment_booking_list. onCreate
 * registers the fragment with its own notifier. onViewCreated then triggers onViewChanged, which
 * looks up the pager and tab strip and calls initView. onDestroyView clears the layout and both
 * view fields, and the next view creation binds them again. No arguments are read, so the builder
 * only sets an empty argument bundle.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingListFragment_ extends BookingListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_, so registration lands on this
        // instance's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no layout exists, that is, before onCreateView or after
        // onDestroyView.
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
        // The inflated view is not attached to the container; the fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the layout and view references releases the old view tree. initView runs again
        // on the next view creation.
        contentView_ = null;
        vPager = null;
        slidingTabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vPager = hasViews.internalFindViewById(R.id.vPager);
        slidingTabs = hasViews.internalFindViewById(R.id.slidingTabs);
        // initView needs both vPager and slidingTabs assigned, so it is called after both lookups.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BookingListFragment> {

        @Override
        public BookingListFragment build() {
            BookingListFragment_ fragment_ = new BookingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
