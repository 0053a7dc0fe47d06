/*
 * Hosts the home screen: onCreate stops the soft keyboard from resizing the window, and initView,
 * called once a view exists, opens a HomeFeedFragment in the homeContainer child container.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.os.Bundle;
import android.view.WindowManager;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class HomeMainFragment extends BaseFragment{

    public static HomeMainFragment newInstance() {
        return HomeMainFragment_.builder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies to the whole activity window, so it stays in force after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );

    }

    public void initView() {

        SHOFragmentUtils.openFragmentInFragment(getChildFragmentManager(), R.id.homeContainer, HomeFeedFragment.newInstance(), false, 0);

    }

}
