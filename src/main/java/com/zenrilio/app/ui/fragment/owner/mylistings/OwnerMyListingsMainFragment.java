/*
 * Container fragment for the owner's listings tab: each time its view is created it opens a new
 * OwnerMyListingsListFragment in its myListingsContainer view, using the child fragment manager so
 * the list fragment belongs to this fragment.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_owner_my_listings_main)
public class OwnerMyListingsMainFragment extends BaseFragment {

    public OwnerMyListingsMainFragment() {
    }

    public static OwnerMyListingsMainFragment newInstance() {
        return OwnerMyListingsMainFragment_.builder().build();
    }

    @AfterViews
    public void initView() {
        // Runs from onViewCreated, so each recreated view gets a fresh list fragment; the false
        // and 0 are passed through unchanged to openFragmentInFragment.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.myListingsContainer, OwnerMyListingsListFragment.newInstance(), false, 0);
    }

}
