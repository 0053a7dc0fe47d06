/*
 * Shows an email form for resetting the password of an existing account. If the field is not
 * empty, the email is wrapped in a ResetPasswordUser inside a ResetPasswordRequest and sent. On
 * success the server's message appears in an OK dialog whose listener calls onBackPressed. A
 * sign-up link adds SignUpFragment into the same container. The views are bound by
 * PasswordResetFragment_, which newInstance creates.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordRequest;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment to Reset Password of a Existing User.
 */

public class PasswordResetFragment extends BaseFragment {

    protected EditText etEmail;
    protected Button btnReset;
    protected TextView tvSignUp;
    protected ImageView ivPowered;

    /**
     * Returns the subclass PasswordResetFragment_, because only it inflates the layout and binds
     * the views. An empty arguments Bundle is attached.
     */
    public static PasswordResetFragment newInstance() {
        PasswordResetFragment_ fragment = new PasswordResetFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Called after the views are bound; ivPowered is shown only when FLEUtils.isVendorVersion() is
     * true.
     */
    protected void initView(){
        if(FLEUtils.isVendorVersion()){
            ivPowered.setVisibility(View.VISIBLE);
        }
    }

    public void tvSignUp(){
        if (!FLEUtils.checkButtonClickThreshold()) return;
        // The parent of this fragment's view supplies the container id for the added
        // SignUpFragment.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup)getView().getParent()).getId(), SignUpFragment.newInstance(), true);
    }

    public void btnReset(){
        if (!FLEUtils.checkButtonClickThreshold()) return;
        // No trimming is done, so an email of only spaces is sent to the server.
        if(!etEmail.getText().toString().equals("")){
            ResetPasswordUser resetPasswordUser = new ResetPasswordUser(etEmail.getText().toString());
            ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(resetPasswordUser);
            SHOApiBuilder.getApiBuilder(getActivity(), true).resetPassword(resetPasswordRequest).enqueue(new SHOCallback<ResetPasswordData>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ResetPasswordData>> call, Response<SHOBaseResponse<ResetPasswordData>> response) {
                    // The dialog has no title and shows the message field of the response body.
                    // The screen is left only from the dialog's click listener.
                    FLEAlertUtils.showAlertOK(getActivity(), null, response.body().message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                }
                @Override
                public void onError(Call<SHOBaseResponse<ResetPasswordData>> call, SHOBaseResponse response) {

                }
            });
        }
        else{
            // An empty field shows the same empty-fields alert the login screen uses, and no
            // request is sent.
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                    getString(R.string.alert_validation_empty_fields), null);
        }
    }
}
