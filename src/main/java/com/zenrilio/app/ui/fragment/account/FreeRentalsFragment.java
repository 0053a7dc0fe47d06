/*
 * Shows the signed-in user's referral code and referral title and lets them share an invite link,
 * open the referral terms or open the free-rentals history. Data comes from the DataManager
 * singleton when already cached, otherwise from API calls whose results are stored back into it.
 * Loading is chained: initView ensures user info, populateUserInfo shows the code and then ensures
 * configuration, and populateConfigurationData fills the title. Views are assigned from outside by
 * FreeRentalsFragment_, which is also what newInstance returns. Sharing builds a Branch link
 * asynchronously and hands the resulting URL to SHOShareUtils.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Bonus;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.share.SHOShareUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import retrofit2.Call;
import retrofit2.Response;

public class FreeRentalsFragment extends BaseFragment {

    /**
     * Returns the subclass because that is what inflates the layout and assigns the view fields; a
     * plain instance of this class would leave them null.
     */
    public static FreeRentalsFragment newInstance() {
        return new FreeRentalsFragment_();
    }

    /**
     * Assigned by FreeRentalsFragment_.onViewChanged and cleared in its onDestroyView, so they are
     * non-null only while the view exists.
     */
    protected ImageView ivBack;
    protected EditText etCopyReferral;
    protected TextView tvTerms;
    protected Button btnSendInvites;
    protected TextView tvViewFreeRentals;
    protected TextView tvReferralText;

    /**
     * Runs after the views are bound. Configuration is loaded only after user info is available,
     * so if the user-info request fails, neither the code nor the title is filled.
     */
    void initView() {
        if (DataManager.getInstance().getUserInfoData() != null) {
            populateUserInfo();
        } else {
            getUserInfo();
        }
    }

    public void ivBack() {
        onBackPressed();
    }

    /**
     * Acts only when SHODoubleTapPreventer.check() returns true, and silently does nothing while
     * configuration has not been loaded.
     */
    public void tvTerms() {
        if (SHODoubleTapPreventer.check()) {
            if (DataManager.getInstance().getConfiguration() == null) {
                return;
            }
            // The terms page is placed in the container holding this fragment's own view, whose id
            // is read from the parent, so getView() must be non-null here.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(DataManager.getInstance().getConfiguration().getBonuses().getReferral().getTermsUrl(), getString(R.string.terms_amp_conditions), false), true);
        }
    }

    public void tvViewFreeRentals() {
        if (SHODoubleTapPreventer.check()) {
            // Opens the history screen in the same container as this fragment, gated the same way
            // as tvTerms.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), FreeRentalsHistoryFragment.newInstance(), true);
        }
    }

    public void btnSendInvites() {
        // Nothing happens until both configuration and user info have been loaded by initView.
        if (DataManager.getInstance().getConfiguration() == null || DataManager.getInstance().getUserInfoData() == null) {
            return;
        }
        // Final because the link callback below reads the social title and description after this
        // method has returned.
        final Bonus referral = DataManager.getInstance().getConfiguration().getBonuses().getReferral();

        // The canonical identifier joins "referral_" with the user id, e.g. id 42 gives
        // "referral_42". The referral code travels as metadata.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("referral_" + DataManager.getInstance().getUserInfoData().getUser().getId())
                .setTitle(referral.getSocial().getTitle())
                .setContentDescription(referral.getSocial().getDescription())
                .setContentImageUrl(referral.getSocial().getImage())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("referral_code", DataManager.getInstance().getUserInfoData().getUser().getReferralCode());

        LinkProperties linkProperties = new LinkProperties()
                .setFeature("Invite");
        // The desktop fallback URL ends with the user's referral code.
        linkProperties.addControlParameter("$desktop_url", "https://api.rental-app.example//referral/" + DataManager.getInstance().getUserInfoData().getUser().getReferralCode());

        // generateShortUrl reports back asynchronously. Only an error-free result is shared and
        // logged; a BranchError is dropped with no message. User info is read from DataManager
        // again at callback time.
        buo.generateShortUrl(getActivity(), linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    SHOShareUtils.shareContent(getActivity(), referral.getSocial().getTitle(), referral.getSocial().getDescription(), url);
                    SHOAnalyticsManager.logEventReferralCodeShared(DataManager.getInstance().getUserInfoData().getUser().getReferralCode());
                }
            }
        });
    }

    private void populateUserInfo() {
        // Needs etCopyReferral to be bound, so this path assumes the view still exists when
        // called, including from the request callback.
        etCopyReferral.setText(DataManager.getInstance().getUserInfoData().getUser().getReferralCode());
        if (DataManager.getInstance().getConfiguration() != null) {
            populateConfigurationData();
        } else {
            getConfiguration();
        }
    }

    private void populateConfigurationData() {
        // Shows the referral bonus title from the cached configuration; populateUserInfo calls
        // this only after configuration is present.
        tvReferralText.setText(DataManager.getInstance().getConfiguration().getBonuses().getReferral().getTitle());
    }

    private void getUserInfo() {
        // On success the user info is cached in DataManager before populateUserInfo reads it back
        // from there. onError does nothing, so the chain stops at this point.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                DataManager.getInstance().setUserInfoData(response.body().data);
                populateUserInfo();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse shoBaseResponse) {
            }
        });
    }

    private void getConfiguration() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration().enqueue(new SHOCallback<ConfigurationData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                // Stores only the configuration part of the response data in the cache, which
                // populateConfigurationData and the click handlers then read.
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
                populateConfigurationData();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse shoBaseResponse) {
            }
        });
    }
}
