package com.zenrilio.app.ui.fragment.account.email;

import android.content.Intent;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Email step of the verifications: shows the user's
 * email, saves it with updateUserInfo when it was changed, then asks the backend to send the
 * verification email (requestEmailVerification). When done it sends "update_user_info_after_email"
 * (Edit Profile reloads on it), closes itself and tells the listener, when given, once.
 * SetEmailFragment_ binds the views, injects currentEmail and calls initView.
 */
public class SetEmailFragment extends BaseFragment {

    protected String currentEmail;

    protected ImageView ivBack;

    protected EditText etEmail;

    private Listener listener;

    public interface Listener {
        void onEmailUpdated();
    }

    /**
     * @param currentEmail the user's email now, shown for editing
     * @param listener     told once when the verification email was sent; may be null
     */
    public static SetEmailFragment newInstance(String currentEmail, Listener listener) {
        SetEmailFragment fragment = SetEmailFragment_.builder().currentEmail(currentEmail).build();
        // The listener is kept only in the field and not in the arguments. A fragment recreated by
        // the system therefore has none, and the null check below covers that case.
        fragment.listener = listener;
        return fragment;
    }

    void initView() {
        etEmail.setText(currentEmail);
    }

    void ivBack() {
        onBackPressed();
    }

    void btnSendVerification() {
        String email = etEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.email_invalid), null);
            return;
        }
        // When the email is unchanged, the update call is skipped and only the verification
        // request is sent.
        if (email.equals(currentEmail)) {
            requestEmailVerification(email);
        } else {
            updateEmail(email);
        }
    }

    private void updateEmail(String email) {
        UpdateUser updateUser = new UpdateUser();
        updateUser.setEmail(email);
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The user data and currentEmail are updated before the availability check, so
                // they hold even if the screen has gone. A second tap then sees the email as
                // unchanged and only asks for verification.
                DataManager.getInstance().setUserInfoData(response.body().data);
                currentEmail = email;
                if (!isFragmentStillAvailable()) {
                    return;
                }
                requestEmailVerification(email);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    private void requestEmailVerification(String email) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).requestEmailVerification().enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The broadcast goes out before the availability check, so Edit Profile reloads
                // even when this screen is already gone.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info_after_email"));
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // The screen closes once the user has read where the email went.
                FLEAlertUtils.showAlertOK(getActivity(), null, getString(R.string.email_verification_sent, email), (dialog, which) -> {
                    // The dialog may be answered later, so the fragment is checked again before it
                    // removes itself.
                    if (!isFragmentStillAvailable()) {
                        return;
                    }
                    SHOFragmentUtils.removeThisFragment(SetEmailFragment.this);
                    if (listener != null) {
                        listener.onEmailUpdated();
                    }
                });
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }
}
