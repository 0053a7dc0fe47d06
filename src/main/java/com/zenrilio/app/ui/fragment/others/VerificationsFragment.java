/*
 * Shows a checklist of account verification steps for a renter or an owner, ticks each step the
 * server no longer requires, and tells a caller whether the user is fully verified. onCreate
 * checks the cached DataManager user data first. If the user is already fully verified and the
 * fragment need not stay open, it removes the fragment at once and clears shouldProceed so nothing
 * else runs. Otherwise initView fetches fresh user info, and each fetch refreshes sections and
 * ticks, caches the data and reports validated or not validated. Tapping a row opens a sub-screen
 * whose completion sets shouldShowSuccessToast and fetches again.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.verification.AddDrivingLicenseManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsRenterFragment;
import com.zenrilio.app.ui.fragment.account.businessdetails.BusinessDetailsFragment;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.AddPhoneFragment;
import com.zenrilio.app.ui.fragment.account.userdetails.UserDetailsFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class VerificationsFragment extends BaseFragment
{
    /**
     * Chooses renter or owner rules for visible sections, ticks and the full-verification test. It
     * is read from the fragment arguments before this class's onCreate body runs, and it is used
     * there without a null check.
     */
    protected Mode mode;

    /**
     * When true, the fragment stays on screen even for a fully verified user, and initView skips
     * its opening alert.
     */
    protected boolean shouldKeepFragmentOpen;

    /**
     * Latest user info from the server. It stays null until a fetch returns a body, and the email,
     * licence and payout taps ignore input while it is null.
     */
    private UserInfoData userInfoData;

    /**
     * Set only by sub-screen completion callbacks, so the verified toast appears after a step
     * finished here and not after the first load.
     */
    private boolean shouldShowSuccessToast;
    /**
     * Cleared by onCreate once it has already removed the fragment, so initView neither alerts nor
     * fetches.
     */
    private boolean shouldProceed = true;

    protected RelativeLayout rlPayouts;
    protected RelativeLayout rlPayments;
    protected RelativeLayout rlBusinessDetails;

    protected TextView tvUserDetails;
    protected TextView tvEmail;
    protected TextView tvPhone;
    protected TextView tvDriversLicence;
    protected TextView tvPaymentMethod;
    protected TextView tvPayoutMethod;
    protected TextView tvBusinessDetails;

    protected ImageView ivTickUserDetails;
    protected ImageView ivTickEmail;
    protected ImageView ivTickPhone;
    protected ImageView ivTickDriversLicence;
    protected ImageView ivTickPaymentMethod;
    protected ImageView ivTickPayoutMethod;
    protected ImageView ivTickBusinessDetails;

    protected ImageView ivBack;

    /**
     * Held in a plain field rather than in the arguments, so only the instance built by
     * newInstance has it. Any other instance has it null, and each use checks for null.
     */
    private Callback callback;

    /**
     * The builder stores mode and shouldKeepFragmentOpen as arguments, and the callback is
     * attached directly. The object returned is the VerificationsFragment_ subclass, which binds
     * the views and later calls initView.
     */
    public static VerificationsFragment newInstance(final Mode mode, final Callback callback, final boolean shouldKeepFragmentOpen)
    {
        final VerificationsFragment fragment = VerificationsFragment_
                .builder()
                    .mode(mode)
                    .shouldKeepFragmentOpen(shouldKeepFragmentOpen)
                    .build();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Uses cached data, not a fresh fetch. Renters are checked against
        // getVerificationsRequired and owners against getOwnerVerificationsRequired, and both
        // checks need cached data to exist. Example: an owner who is fully verified in the cache,
        // with shouldKeepFragmentOpen false, gets the fragment removed and onUserValidated called
        // here, with no network call.
        if (((DataManager.getInstance().getUserInfoData() != null && mode.equals(Mode.RENTER) && FLEUtils.isRenterFullVerified(DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired()))
                || (DataManager.getInstance().getUserInfoData() != null && mode.equals(Mode.OWNER) && FLEUtils.isOwnerFullVerified(DataManager.getInstance().getUserInfoData().getUser().getOwnerVerificationsRequired())))
                && !shouldKeepFragmentOpen
        ) {
            SHOFragmentUtils.removeThisFragment(this, true);
            if (callback != null) {
                callback.onUserValidated();
            }
            // initView runs later, once the view exists. This flag stops it from prompting and
            // fetching for a fragment that is already removed.
            shouldProceed = false;
        }
    }

    /**
     * Runs after the views are bound. Unless the fragment is kept open, it first shows an
     * explanatory alert; in the vendor version in owner mode, pressing OK on that alert also goes
     * back. The fetch starts right away in every case where shouldProceed holds, even while the
     * alert is still showing.
     */
    protected void initView()
    {
        if (shouldProceed) {
            if (!shouldKeepFragmentOpen) {
                if (FLEUtils.isVendorVersion() && mode.equals(Mode.OWNER)) {
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.identity_verification_vendor_prompt), (dialog, which) -> {
                        onBackPressed();
                    });
                }
                else {
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.identity_verification_prompt), null);
                }
            }
            getUserInfo();
        }
    }

    /**
     * Renters see payments and never payouts or business details. Owners see payouts, and they see
     * business details only when an account type is set and is not INDIVIDUAL. userInfoData is
     * read without a null check, so this runs only after a fetch has stored data.
     */
    private void setupViewsByMode()
    {
        switch (mode) {
            case RENTER:
                rlPayouts.setVisibility(View.GONE);
                rlPayments.setVisibility(View.VISIBLE);
                rlBusinessDetails.setVisibility(View.GONE);
                break;
            case OWNER:
                rlPayouts.setVisibility(View.VISIBLE);
                rlPayments.setVisibility(View.GONE);
                if (userInfoData.getUser().getAccountType() != null && !userInfoData.getUser().getAccountType().equals(User.AccountType.INDIVIDUAL)) {
                    rlBusinessDetails.setVisibility(View.VISIBLE);
                }
                else {
                    rlBusinessDetails.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A tick shows when its requirement flag is false, meaning the server no longer needs that
     * step. Email, phone and licence use the general requirements in both modes, and the remaining
     * rows depend on the mode.
     */
    private void setupItemsStates()
    {
        final User user = userInfoData.getUser();

        if (user.getVerificationsRequired().isEmail()) {
            ivTickEmail.setVisibility(View.GONE);
        } else {
            ivTickEmail.setVisibility(View.VISIBLE);
        }

        if (user.getVerificationsRequired().isPhoneNumber()) {
            ivTickPhone.setVisibility(View.GONE);
        } else {
            ivTickPhone.setVisibility(View.VISIBLE);
        }

        if (user.getVerificationsRequired().isIdentification()) {
            ivTickDriversLicence.setVisibility(View.GONE);
        } else {
            ivTickDriversLicence.setVisibility(View.VISIBLE);
        }

        switch (mode) {
            case RENTER:
                if (user.getVerificationsRequired().isGender() || user.getVerificationsRequired().isDateOfBirth()) {
                    ivTickUserDetails.setVisibility(View.GONE);
                } else {
                    ivTickUserDetails.setVisibility(View.VISIBLE);
                }

                if (user.getVerificationsRequired().isPaymentMethod()) {
                    ivTickPaymentMethod.setVisibility(View.GONE);
                } else {
                    ivTickPaymentMethod.setVisibility(View.VISIBLE);
                }
                break;
            case OWNER:
                // Owners need more than renters for the user details tick: gender and date of
                // birth no longer required, plus a non-null country and account type.
                if (user.getVerificationsRequired().isGender() || user.getVerificationsRequired().isDateOfBirth() || user.getCountry() == null || user.getAccountType() == null) {
                    ivTickUserDetails.setVisibility(View.GONE);
                } else {
                    ivTickUserDetails.setVisibility(View.VISIBLE);
                }

                // The payout tick follows the owner-specific requirements. The business tick
                // depends only on whether a business details object is present, not on any flag.
                if (user.getOwnerVerificationsRequired().isBankAccount()) {
                    ivTickPayoutMethod.setVisibility(View.GONE);
                } else {
                    ivTickPayoutMethod.setVisibility(View.VISIBLE);
                }

                if (user.getBusinessDetails() == null) {
                    ivTickBusinessDetails.setVisibility(View.GONE);
                } else {
                    ivTickBusinessDetails.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //--------------------------------------------------------------------
    // Click listeners
    //--------------------------------------------------------------------

    protected void ivBack()
    {
        onBackPressed();
    }

    protected void tvUserDetails()
    {
        // Opens user details for the current mode on top of this screen. The licence and payout
        // prompts also reach this row through performClick.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), UserDetailsFragment.newInstance(mode, () -> {
            shouldShowSuccessToast = true;
            getUserInfo();
        }), true);
    }

    protected void tvEmail()
    {
        // Email editing starts from the current email, so a tap before the first fetch returns
        // does nothing.
        if (userInfoData == null) {
            return;
        }

        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SetEmailFragment.newInstance(userInfoData.getUser().getEmail(), () -> {
            shouldShowSuccessToast = true;
            getUserInfo();
        }), true);
    }

    protected void tvPhone()
    {
        // Unlike the other rows, this one goes on the back stack under its own named tag.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), DataManager.getInstance().getContainerId(), AddPhoneFragment.newInstance(() -> {
            shouldShowSuccessToast = true;
            getUserInfo();
        }), "new_phone_number_flow");
    }

    protected void tvDriversLicence()
    {
        if (userInfoData == null) {
            return;
        }

        // A licence can be added only once the profile image is no longer required. Until then,
        // the alert's OK button taps the user details row instead.
        if (userInfoData.getUser().getVerificationsRequired().isProfileImage()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.user_details_missing_prompt), (dialog, which) -> tvUserDetails.performClick());
        } else {
            // The manager is created and not kept. Its completion callback refetches, just as the
            // other rows do.
            new AddDrivingLicenseManager(getActivity(), this, () -> {
                shouldShowSuccessToast = true;
                getUserInfo();
            });
        }
    }

    protected void tvPaymentMethod()
    {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SettingsPaymentsRenterFragment.newInstance(() -> {
            shouldShowSuccessToast = true;
            // The payment and payout rows call onBackPressed before refetching, while the other
            // rows only refetch.
            onBackPressed();
            getUserInfo();
        }), true);
    }

    protected void tvPayoutMethod()
    {
        if (userInfoData == null) {
            return;
        }

        // Payouts need a country of residence first. While the country is still required, the
        // alert sends the user to user details.
        if (userInfoData.getUser().getOwnerVerificationsRequired().isCountry()) {
            FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.country_of_residence_prompt), (dialog, which) -> tvUserDetails.performClick());
        } else {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SettingsPaymentsOwnerFragment.newInstance(() -> {
                shouldShowSuccessToast = true;
                onBackPressed();
                getUserInfo();
            }), true);
        }
    }

    protected void tvBusinessDetails()
    {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), BusinessDetailsFragment.newInstance(() -> {
            shouldShowSuccessToast = true;
            getUserInfo();
        }), true);
    }

    //--------------------------------------------------------------------
    // Networking
    //--------------------------------------------------------------------

    private void getUserInfo()
    {
        // The request is asynchronous, so its result arrives later in one of the two callbacks
        // below.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true)
        {
            @Override
            public void onSuccess(final Call<SHOBaseResponse<UserInfoData>> call, final Response<SHOBaseResponse<UserInfoData>> response)
            {
                // The code below touches views, the activity and the fragment stack, so the result
                // is dropped once the fragment is no longer available.
                if (!VerificationsFragment.this.isFragmentStillAvailable()) {
                    return;
                }

                final SHOBaseResponse<UserInfoData> body = response.body();
                // A null body keeps the previous userInfoData and skips the view refresh.
                if (body != null) {
                    userInfoData = body.data;
                    setupViewsByMode();
                    setupItemsStates();
                }
                // Still null here means no fetch has ever returned data, so the caller is told the
                // user is not validated.
                if (userInfoData == null) {
                    if (callback != null) {
                        callback.onUserNotValidated();
                    }
                    return;
                }
                // This runs even when the body is null, and then stores the previous userInfoData.
                // A first fetch with no body returns before this point.
                DataManager.getInstance().setUserInfoData(userInfoData);

                // This is the same test as in onCreate, but on fresh data. Removal respects
                // shouldKeepFragmentOpen, while onUserValidated fires either way. Example: a
                // renter who becomes fully verified with shouldKeepFragmentOpen true stays on this
                // screen and gets onUserValidated, plus the toast if a sub-screen triggered this
                // fetch.
                if ((mode.equals(Mode.RENTER) && FLEUtils.isRenterFullVerified(userInfoData.getUser().getVerificationsRequired())) || (mode.equals(Mode.OWNER) && FLEUtils.isOwnerFullVerified(userInfoData.getUser().getOwnerVerificationsRequired()))) {
                    if (!shouldKeepFragmentOpen) {
                        SHOFragmentUtils.removeThisFragment(VerificationsFragment.this);
                    }
                    if (callback != null) {
                        callback.onUserValidated();
                    }

                    if (shouldShowSuccessToast) {
                        Toast.makeText(VerificationsFragment.this.getActivity(), R.string.toast_identity_verified, Toast.LENGTH_SHORT).show();
                    }
                } else if (callback != null) {
                    callback.onUserNotValidated();
                }
            }

            // Any failure reports not validated and leaves the views and the cached data
            // unchanged.
            @Override
            public void onError(final Call<SHOBaseResponse<UserInfoData>> call, final SHOBaseResponse response)
            {
                if (callback != null) {
                    callback.onUserNotValidated();
                }
            }
        });
    }

    /**
     * Stored in the fragment arguments as a Serializable, and it decides which requirement set is
     * checked.
     */
    public enum Mode
    {
        RENTER,
        OWNER
    }

    /**
     * onUserValidated fires when full verification is seen, either in onCreate or after a fetch.
     * onUserNotValidated fires after a fetch that fails, returns no data or still shows required
     * steps. Either one can fire several times over the fragment's life.
     */
    public interface Callback
    {
        void onUserValidated();

        void onUserNotValidated();
    }
}
