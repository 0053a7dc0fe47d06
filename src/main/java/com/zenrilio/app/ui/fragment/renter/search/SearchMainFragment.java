/*
 * Hosts the search flow: on creation it stops the window from resizing for the soft keyboard, and
 * once its view exists it places a SearchLocationFragment into searchContainer.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.WindowManager;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class SearchMainFragment extends BaseFragment {
    public static SearchMainFragment newInstance() {
        // Returns the subclass with an empty argument bundle, so that views are wired up and
        // initView gets called.
        SearchMainFragment_ fragment = new SearchMainFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the layout fixed when the keyboard opens; it applies to the whole
        // activity window, not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void initView() {
        // Runs from the subclass after the view is created, so searchContainer exists in the
        // inflated layout by then.
        SHOFragmentUtils.openFragment(getActivity(), R.id.searchContainer, SearchLocationFragment.newInstance(), false, 0);
    }
}
