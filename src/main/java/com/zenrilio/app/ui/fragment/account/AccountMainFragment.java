/*
 * Account tab holder. newInstance creates the AccountMainFragment_ subclass with an empty argument
 * bundle, and initView opens a new AccountListFragment inside R.id.accountContainer.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class AccountMainFragment extends BaseFragment {

    public static AccountMainFragment newInstance() {
        AccountMainFragment_ fragment_ = new AccountMainFragment_();
        fragment_.setArguments(new Bundle());
        return fragment_;
    }

    public void initView(){
        SHOFragmentUtils.openFragment(getActivity(),R.id.accountContainer, AccountListFragment.newInstance(),false, 0);
    }

}
