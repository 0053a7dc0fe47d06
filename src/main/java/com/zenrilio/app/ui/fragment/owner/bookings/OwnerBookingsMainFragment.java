/*
 * Container screen for the owner's bookings. Once its view exists, initView places a new
 * OwnerBookingsListFragment into the bookingsContainer view through the child fragment manager, so
 * the list lives inside this fragment.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class OwnerBookingsMainFragment extends BaseFragment {

    public static OwnerBookingsMainFragment newInstance() {
        return OwnerBookingsMainFragment_.builder()
                .build();
    }

    public void initView() {
        SHOFragmentUtils.openFragmentInFragment(
                getChildFragmentManager(),
                R.id.bookingsContainer,
                OwnerBookingsListFragment.newInstance(),
                false,
                0);
    }
}
