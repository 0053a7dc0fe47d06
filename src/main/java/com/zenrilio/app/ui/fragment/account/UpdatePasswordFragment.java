/*
 * Lets the user change their password. The update click hides the keyboard, then checks that all
 * three fields are filled and that the new password equals its confirmation, and only then sends
 * the current and new passwords to the server. On success the access token from the response is
 * written to shared preferences. If the fragment is still attached, an alert shows the server's
 * message, and its OK button leaves the screen. The view fields are never assigned in this class;
 * the UpdatePasswordFragment_ subclass, which newInstance returns, binds them and routes the two
 * clicks here.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordRequest;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.SHOUtils;

import retrofit2.Call;
import retrofit2.Response;

public class UpdatePasswordFragment extends BaseFragment {
    /******************************************************************************************
     * STATIC
     ******************************************************************************************/
    public static UpdatePasswordFragment newInstance() {
        // Creates the subclass directly rather than through its builder, so setArguments is never
        // called and the fragment carries no arguments.
        return new UpdatePasswordFragment_();
    }

    /******************************************************************************************
     * VIEW CONNECTION
     ******************************************************************************************/
    protected ImageView ivBack;
    /**
     * Set in UpdatePasswordFragment_.onViewChanged and nulled in its onDestroyView, so these are
     * only usable while the fragment's view exists.
     */
    protected TextView tvUpdate;
    protected EditText etCurrentPassword;
    protected EditText etNewPassword;
    protected EditText etConfirmNewPassword;

    /******************************************************************************************
     * CLICK LISTENER
     ******************************************************************************************/
    public void ivBack() {
        // etCurrentPassword is passed to SHOUtils.dismissKeyboard together with the activity
        // before the screen is popped.
        SHOUtils.dismissKeyboard(getActivity(), etCurrentPassword);
        onBackPressed();
    }

    public void tvUpdate() {
        SHOUtils.dismissKeyboard(getActivity(), etCurrentPassword);
        // Nothing is sent when validation fails, because isValidated has already shown the alert
        // that explains why.
        if (isValidated()) {
            updatePassword();
        }
    }

    /******************************************************************************************
     * INIT METHODS
     ******************************************************************************************/
    void initView() {

    }

    /******************************************************************************************
     * PRIVATE METHODS
     ******************************************************************************************/
    private boolean isValidated() {
        // Emptiness is checked before matching, so a form with current "a" and both new fields
        // empty reports missing fields, not a mismatch. Text is not trimmed, so a field holding
        // only spaces counts as filled.
        if (etCurrentPassword.getText().toString().equals("") ||
                etNewPassword.getText().toString().equals("") ||
                etConfirmNewPassword.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.please_complete_all_fields), null);
            return false;

        } else {
            // The comparison is exact and case-sensitive: "abc" and "ABC" are rejected as not
            // matching. No length or strength rule is applied here.
            if (!etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString())) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.passwords_dont_match), null);
                return false;
            }
        }
        return true;
    }

    /**
     * Update password call
     */
    private void updatePassword() {
        // Only the current and new passwords go into the request. The confirmation field is not
        // sent, since isValidated has already required it to equal the new password.
        UpdatePasswordUser updatePasswordUser = new UpdatePasswordUser(etCurrentPassword.getText().toString(), etNewPassword.getText().toString());
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(updatePasswordUser);

        // enqueue returns at once and the callback runs later, which may be after the user has
        // left this screen.
        SHOApiBuilder.getApiBuilder(getActivity(), true).updatePassword(updatePasswordRequest).enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The token is saved before the alert is shown, so it is kept even if the user
                // never dismisses the dialog or has left the screen.
                FLESharedPreferences.getInstance().saveToken(FacebookSdk.getApplicationContext(), response.body().data.getToken().getAccessToken());
                // After the token is stored, the UI step is skipped once the fragment is gone,
                // since getString and getActivity need an attached host.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // The alert body is the server's own message from the response; confirming it pops
                // this fragment back to the previous screen.
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.password_update), response.body().message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse error) {

            }
        });
    }
}
