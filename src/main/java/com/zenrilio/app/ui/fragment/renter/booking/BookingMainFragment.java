/*
 * Top-level booking screen. It creates its concrete subclass with an empty argument bundle, and
 * initView places BookingListFragment into bookingContainer through the child fragment manager.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class BookingMainFragment extends BaseFragment {

    public static BookingMainFragment newInstance() {
        BookingMainFragment_ fragment_ = new BookingMainFragment_();
        fragment_.setArguments(new Bundle());
        return fragment_;
    }

    public BookingMainFragment() {
    }

    public void initView() {
        // If a fragment is already in the container, for example after state restoration, initView
        // keeps it rather than adding a second list.
        if (getChildFragmentManager().findFragmentById(R.id.bookingContainer) == null) {
            SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.bookingContainer, BookingListFragment.newInstance(), false, 0);
        }
    }
}
