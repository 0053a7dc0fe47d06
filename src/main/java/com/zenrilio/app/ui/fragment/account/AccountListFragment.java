/*
 * Account menu screen that shows the user's first name and credit balance and adapts its rows to
 * the stored owner or renter view mode and to vendor builds. initView picks where the user data
 * comes from: a driving-licence flow requested by MainActivity, user data cached in DataManager,
 * or a fetch from the server. The fetch caches the response and then calls populateUserInfo, which
 * sets the user field before matchListToViewMode reads it. Most row handlers guard against double
 * taps and push a new fragment into the container holding this fragment's view.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.main.MainActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AccountListFragment extends BaseFragment {

    protected TextView tvName;

    protected RelativeLayout rlTopView;

    protected TextView tvRentalCredits;

    protected TextView tvModeSwitch;

    protected TextView tvFreeRentals;

    protected TextView tvWishLists;

    protected TextView tvSettings;

    protected TextView tvSupport;

    protected TextView tvTerms;

    protected TextView tvSwitchVendor;

    protected ImageView freeRentalDivider;

    protected TextView tvRateApp;

    private User user;

    public static AccountListFragment newInstance() {

        return AccountListFragment_.builder().build();
    }

    void initView() {
        // The MainActivity flag is read and then cleared, so the licence overlay appears once per
        // request even if the view is rebuilt later.
        boolean showDLOverlay = false;
        if (getActivity() instanceof MainActivity) {
            showDLOverlay = ((MainActivity) getActivity()).isNeedToShowVerificationScreen;
            ((MainActivity) getActivity()).isNeedToShowVerificationScreen = false;
        }
        if (showDLOverlay){
            // When the licence flow calls back, the user is fetched again from the server instead
            // of being read from the cache.
            new AddDrivingLicenseManager(getActivity(), AccountListFragment.this, () -> {
                getUserInfo();
            });
        } else if (DataManager.getInstance().getUserInfoData() != null) {
            populateUserInfo();
        } else {
            getUserInfo();
        }
    }

    private void matchListToViewMode() {
        // Only owner mode changes rows here; renter mode keeps the layout's own visibility and
        // text. getViewMode must not return null, since equals is called on its result.
        if (FLESharedPreferences.getInstance().getViewMode(getActivity()).equals("owner")) {
            tvRentalCredits.setVisibility(View.GONE);
            tvWishLists.setVisibility(View.GONE);
            tvFreeRentals.setVisibility(View.GONE);
            tvModeSwitch.setText(getString(R.string.switch_to_renter));
            // Here user.getPermissions() is null-checked, as populateUserInfo checks it
            // further down.
            if (FLEUtils.isVendorVersion() && user.getPermissions() != null && user.getPermissions().isSwapLocations()) {
                tvSwitchVendor.setVisibility(View.VISIBLE);
            }
        }
    }

    private void populateUserInfo() {
        // user must be set before matchListToViewMode, which reads its permissions in owner mode
        // on vendor builds.
        user = DataManager.getInstance().getUserInfoData().getUser();
        matchListToViewMode();
        // Credits show only when both the balance and its amount exist. Otherwise the credits row,
        // the free-rentals row and its divider are hidden together.
        if (user.getCreditBalance() != null && user.getCreditBalance().getAmount() != null) {
            tvRentalCredits.setText(String.format(getString(R.string.you_have_credits), SHOUtils.getMoneyFormattedFromUnit(user.getCreditBalance().getAmount().getFractional(), true, user.getCreditBalance().getAmount().getCurrency())));
        } else {
            tvRentalCredits.setVisibility(View.GONE);
            tvFreeRentals.setVisibility(View.GONE);
            freeRentalDivider.setVisibility(View.GONE);
        }
        tvName.setText(DataManager.getInstance().getUserInfoData().getUser().getFirstName());

        // Non-vendor builds always show the mode switch. Vendor builds show it only with the
        // owner-mode permission and hide it otherwise, including when permissions are null.
        if (!FLEUtils.isVendorVersion()) {
            tvModeSwitch.setVisibility(View.VISIBLE);
        } else if (FLEUtils.isVendorVersion() && user.getPermissions() != null && user.getPermissions().isCanAccessOwnerMode()) {
            tvModeSwitch.setVisibility(View.VISIBLE);
        } else {
            tvModeSwitch.setVisibility(View.GONE);
        }

    }

    public void rlTopView() {
        if (SHODoubleTapPreventer.check()) {
            // The target container is the parent of this fragment's view, found with
            // getView().getParent(). The view must therefore be attached when a row is tapped, and
            // this holds for every navigation handler below.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), EditProfileFragment.newInstance(), true);
        }
    }

    public void tvSwitchVendor() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SwitchVendorFragment.newInstance(), true);
        }
    }

    public void tvWishLists() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WishListsFragment.newInstance(), true);
        }
    }

    public void tvSettings() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsFragment.newInstance(), true);
        }
    }

    public void tvSupport() {
        if (SHODoubleTapPreventer.check()) {
            FLEUtils.isVendorVersion();
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance("https://www.motor-dealer.example/contact-us/", getString(R.string.support), false), true);
        }
    }

    public void tvFreeRentals() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), FreeRentalsFragment.newInstance(), true);
        }
    }

    public void tvTerms() {
        // The address is a fixed host followed by the path from the terms_url string resource.
        String url = "https://api.rental.example//" + getString(R.string.terms_url);
        if (SHODoubleTapPreventer.check()) {

            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(url, getString(R.string.terms_amp_conditions), false), true);
        }
    }

    public void tvRateApp() {
        // The market: scheme is tried first. If no app handles it, ActivityNotFoundException leads
        // to the store's web page for this package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "&reviewId=0");
            Intent webPlayStore = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webPlayStore);
        }
    }

    public void tvModeSwitch() {

        // A stored "renter" becomes "owner", and any other stored value, "owner" included, becomes
        // "renter".
        FLESharedPreferences.getInstance().saveViewMode(getActivity(),
                FLESharedPreferences.getInstance().getViewMode(getActivity()).equals("renter") ?
                        "owner" :
                        "renter");
        FLESharedPreferences.getInstance().viewModeServerNotifier(getActivity(), false);
        Intent intent = new Intent(getActivity(),MainActivity_.class);
        // NEW_TASK together with CLEAR_TASK ends the current task and starts MainActivity_ afresh,
        // so every screen is rebuilt under the new mode.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);


    }

    private void getUserInfo() {
        SHOCallback<UserInfoData> callback = new SHOCallback<UserInfoData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The data must be cached before populateUserInfo runs, because populateUserInfo
                // reads the user back from DataManager rather than from this response.
                DataManager.getInstance().setUserInfoData(response.body().data);
                populateUserInfo();

            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorBody) {

            }
        };

        Call<SHOBaseResponse<UserInfoData>> call = SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo();
        call.enqueue(callback);

    }
}
