/*
 * Shows the account business-details screens over a given fragment, all under the tag
 * "account_business_info_flow". The constructor opens the business-info screen right away, passing
 * the given `Business`. The account-type screen either finishes the flow for an individual account
 * or opens the business-info screen with no business. Every finishing path goes through
 * `popFragmentsAndCallback`, which removes the flow's screens and then calls `onDetailsAdded`.
 */
package com.zenrilio.app.manager.verification;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrilio.app.model.user.me.Business;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetUserAccountTypeFragment;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetUserBusinessInfoFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class BusinessInfoManager {

    private FragmentActivity context;
    private Fragment fragment;
    private Callback callback;

    /**
     * The flow opens during construction, so the overlapped fragment's view must already be
     * attached to a parent `ViewGroup`.
     */
    public BusinessInfoManager(FragmentActivity context, Fragment fragmentToBeOverlapped, Business business, Callback callback) {
        this.context = context;
        this.fragment = fragmentToBeOverlapped;
        this.callback = callback;

        openBusinessInfoFragment(business);
    }

    private void openSetAccountTypeFragment() {
        Fragment accountTypeFragment = SetUserAccountTypeFragment.newInstance(new SetUserAccountTypeFragment.Listener() {
            @Override
            public void onChooseAccountTypeIndividual() {
                popFragmentsAndCallback();
            }

            @Override
            public void onChooseAccountTypeBusiness() {
                // A null business is passed here, so the info screen opens with no existing
                // details.
                openBusinessInfoFragment(null);
            }
        });

        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context,((ViewGroup) fragment.getView().getParent()).getId(), accountTypeFragment,
                "account_business_info_flow");
    }

    /**
     * `business` may be null, which happens on the path from the account-type screen.
     */
    private void openBusinessInfoFragment(Business business) {
        Fragment businessInfoFragment = SetUserBusinessInfoFragment.newInstance(business, new SetUserBusinessInfoFragment.Listener() {
            @Override
            public void onChooseBusinessInfo() {
                popFragmentsAndCallback();
            }
        });

        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), businessInfoFragment,
                "account_business_info_flow");
    }

    /**
     * Pops the screens added under the flow's tag, then notifies the callback.
     */
    private void popFragmentsAndCallback() {
        // With the inclusive flag, the back-stack entry named by the tag is popped along with
        // every entry added after it.
        context.getSupportFragmentManager().popBackStack("account_business_info_flow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        callback.onDetailsAdded();
    }

    public interface Callback {
        void onDetailsAdded();
    }
}
