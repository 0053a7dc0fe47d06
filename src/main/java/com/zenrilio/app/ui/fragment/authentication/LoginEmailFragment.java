/*
 * Shows the username and password sign-in form and runs the login chain: both fields must be
 * filled, a token is requested, the access token is saved, the user is loaded with
 * GetLoginUserUseCase, the features are loaded with GetFeaturesUseCase, and then MainActivity_
 * opens. Each step starts only from the success callback of the step before it. Creating the
 * fragment also fetches the app configuration into DataManager, separately from login. The view
 * fields are only filled in by LoginEmailFragment_, which is why newInstance builds that subclass.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.login.TokenRequest;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Login Fragment for signing in with username and password.
 */

public class LoginEmailFragment extends BaseFragment {

    /**
     * These view references are assigned in LoginEmailFragment_.onViewChanged and set back to null
     * in its onDestroyView, so they can be used only while the view exists.
     */
    protected EditText etUsername;
    protected EditText etPassword;
    protected Button btnLogin;
    protected TextView tvForgotPassword;
    protected TextView tvSignUp;
    protected ImageView ivPowered;

    protected RelativeLayout rlMain;
    protected LinearLayout rlBottom;

    /**
     * Creates LoginEmailFragment_ instead of this class because only the subclass inflates the
     * layout and binds the fields and click listeners. An empty arguments Bundle is attached.
     */
    public static LoginEmailFragment newInstance() {
        LoginEmailFragment_ fragment = new LoginEmailFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With resize mode the window shrinks when the soft keyboard opens, so the form is resized
        // rather than covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts the configuration request at creation, before any user input. Its result reaches
        // DataManager asynchronously and does not block login.
        getConfiguration();
    }

    /**
     * Called by the subclass once every view field is bound. ivPowered is made visible only when
     * FLEUtils.isVendorVersion() is true; otherwise it keeps the visibility set in the layout.
     */
    protected void initView(){
        if(FLEUtils.isVendorVersion()){
            ivPowered.setVisibility(View.VISIBLE);
        }
    }

    public void btnLogin(){
        // If FLEUtils.checkButtonClickThreshold() returns false, the tap is ignored. The same
        // guard opens every click handler here.
        if (!FLEUtils.checkButtonClickThreshold()) return;
        // The text is compared with "" without trimming, so a field holding only spaces passes
        // this check; for example, a username of " " still sends a token request.
        if(!etUsername.getText().toString().equals("") && !etPassword.getText().toString().equals("")){
            login();
        }
        else{
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops),
                    getString(R.string.alert_validation_empty_fields), null);
        }
    }

    public void tvForgotPassword(){
        if (!FLEUtils.checkButtonClickThreshold()) return;
        // The container id is taken from this fragment's parent view, so the reset screen is added
        // into the same container this fragment occupies.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup)getView().getParent()).getId(), PasswordResetFragment.newInstance(), true);
    }

    public void tvSignUp(){
        if (!FLEUtils.checkButtonClickThreshold()) return;
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                ((ViewGroup)getView().getParent()).getId(), SignUpFragment.newInstance(), true);
    }

    private void login(){
        // The token request is built from the client id and secret in Constants, the two fixed
        // strings shown, and the text in the fields when the button is pressed.
        SHOApiBuilder.getApiBuilder(getActivity(), true).requestToken(new TokenRequest(Constants.CLIENT_ID,
                Constants.CLIENT_SECRET, "password", "basic", etUsername.getText().toString(),
                etPassword.getText().toString())).enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The access token is stored before GetLoginUserUseCase is created, so the token
                // is saved by the time the user request starts.
                FLESharedPreferences.getInstance().saveToken(getActivity(), response.body().data.getToken().getAccessToken());
                new GetLoginUserUseCase(getActivity(), new UseCaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        // Features load only after the user load succeeds. The error callbacks
                        // here do nothing, so a failure ends the chain and leaves the login screen
                        // showing.
                        getFeatures();
                    }

                    @Override
                    public void onError(String message) {
                    }
                }).getUser();
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse response) {
            }
        });
    }

    private void getFeatures(){
        new GetFeaturesUseCase(getContext(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // The activity is read again and checked for null because this callback runs after
                // asynchronous work, when the fragment may no longer be attached. After
                // MainActivity_ starts, the current activity is finished, so going back does not
                // return to the login screen.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity_.class);
                    startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onError(String message) {
            }
        }).execute();
    }

    private void getConfiguration() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration()
                .enqueue(new SHOCallback<ConfigurationData>(getActivity(), false, false) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                        // The configuration is written to the DataManager singleton, where other
                        // code can read it after this response arrives.
                        DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse response) {
                    }
                });
    }
}
