package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.BuildConfig;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.delete.DeleteAccountFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

/**
 * Settings menu opened from the account list: payment method (cards for renters, payout accounts
 * for owners), notification settings, log out, the app version and account deletion.
 * SettingsFragment_ binds the views and clicks before calling initView.
 */
public class SettingsFragment extends BaseFragment {

    protected ImageView ivBack;

    protected TextView tvPaymentMethod;

    protected TextView tvNotifications;

    protected TextView tvLogOut;

    protected TextView tvAppVersion;

    protected TextView tvDeleteAccount;

    public static SettingsFragment newInstance() {
        return SettingsFragment_.builder().build();
    }

    /**
     * Runs only after SettingsFragment_ has bound the views, so tvAppVersion is not null here; the
     * label is filled from BuildConfig.VERSION_NAME.
     */
    void initView() {
        tvAppVersion.setText(getString(R.string.settings_app_version, BuildConfig.VERSION_NAME));
    }

    void ivBack() {
        onBackPressed();
    }

    void tvPaymentMethod() {
        // Each row acts only when SHODoubleTapPreventer.check() returns true; otherwise the tap is
        // ignored.
        if (SHODoubleTapPreventer.check()) {
            // Renters keep cards, owners keep payout accounts; the add screens close themselves.
            BaseFragment fragment = "owner".equals(FLESharedPreferences.getInstance().getViewMode(getActivity()))
                    ? SettingsPaymentsOwnerFragment.newInstance(null)
                    : SettingsPaymentsRenterFragment.newInstance(null);
            // The screen goes into the same container as this fragment, found through the id of
            // this view's parent; getView() must not be null when this is called.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), fragment, true);
        }
    }

    void tvNotifications() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsNotificationsFragment.newInstance(), true);
        }
    }

    void tvLogOut() {
        if (SHODoubleTapPreventer.check()) {
            FLEUtils.logOut(getActivity());
        }
    }

    void tvAppVersion() {
        // The row only shows the version.
    }

    void tvDeleteAccount() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), DeleteAccountFragment.newInstance(), true);
        }
    }
}
