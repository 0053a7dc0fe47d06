/*
 * Container fragment for the owner's messages tab: each time its view is created it opens a new
 * OwnerMessageListingsFragment inside its messageContainer view, using the child fragment manager
 * so the listings fragment belongs to this fragment.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_owner_message_main)
public class OwnerMessageMainFragment extends BaseFragment {

    public OwnerMessageMainFragment() {
    }

    public static OwnerMessageMainFragment newInstance() {
        return OwnerMessageMainFragment_.builder().build();
    }

    @AfterViews
    public void initView() {
        // Runs from onViewCreated, so every new view of this fragment gets a fresh listings
        // fragment; the false and 0 are passed through unchanged to openFragmentInFragment.
        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.messageContainer, OwnerMessageListingsFragment.newInstance(), false, 0);
    }

}
