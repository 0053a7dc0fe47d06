/*
 * Landing screen offering Facebook login, email login and sign-up. initView stores any referral
 * code from the launching intent and sets this fragment as the listener of both TermsCheckbox_
 * views. The Facebook path runs: terms check, SDK login asking for email and public_profile, a
 * Graph "me" request for profile fields, a token request to the app's API, an optional account
 * merge, then saving the token and loading the user and feature flags before opening MainActivity_
 * and finishing the current activity. Email login, sign-up and the terms link each add another
 * fragment to the same container as this one.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.facebook.MergeFacebookAccountRequest;
import com.zenrilio.app.model.user.facebook.TokenFBRequest;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.register.RegisterUserRequestUser;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.ui.view.auth.Listener;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Landing fragment - root fragment in user registration/login progress.
 * On this screen people can see different login options.
 */
public class LandingFragment extends BaseFragment implements Listener {

    /**
     * Created anew on each Facebook button press and null until the first press; onActivityResult
     * forwards results to it so the SDK can deliver the login outcome.
     */
    private CallbackManager callbackManager;

    /**
     * These widgets are bound by LandingFragment_ in onViewChanged and cleared in onDestroyView,
     * so they are null outside the view's lifetime.
     */
    protected Button btnLoginWithFacebook;

    protected Button btnLoginWithEmail;

    protected Button btnSignUp;

    protected TermsCheckbox_ checkboxTerms;

    protected ImageView ivPowered;

    protected TermsCheckbox_ checkboxPromotionalEmails;

    /**
     * Handle views after creation
     */
    void initView() {
        FLEUtils.isVendorVersion();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Only a non-null extra is stored, so an earlier referral code in DataManager is kept
            // when the intent carries none.
            String referralCode = intent.getStringExtra("intent_referral");
            if (referralCode != null) {
                DataManager.getInstance().setReferralCode(intent.getStringExtra("intent_referral"));
            }
        }

        // Both checkboxes report taps on their terms text to onTermsClick through this fragment's
        // Listener.
        checkboxTerms.setTvTermsAndConditions(getString(R.string.i_agree_to_terms_conditions));
        checkboxTerms.setListener(this);

        checkboxPromotionalEmails.setTvTermsAndConditions(getString(R.string.i_want_to_receive_updates_and_promotional_emails));
        checkboxPromotionalEmails.setListener(this);
    }

    /**
     * Method for obtain new instance of {@link LandingFragment_}
     *
     * @return instance of new {@link LandingFragment_}
     */
    public static LandingFragment newInstance() {
        // Builds the LandingFragment_ subclass, which inflates the layout and binds the views,
        // with an empty argument bundle attached.
        LandingFragment_ fragment = new LandingFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Without this forwarding the Facebook SDK never receives the login activity result
            // and the callback registered in btnLoginWithFacebook is not invoked.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Method for handle click on facebook login button
     */
    public void btnLoginWithFacebook() {
        // Repeated taps inside the click threshold are ignored.
        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }

        // The Facebook flow does not start until the terms checkbox is ticked; an alert explains
        // this instead.
        if (!checkboxTerms.isChecked()) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.you_must_agree_terms_conditions), null);
            return;
        }

        callbackManager = CallbackManager.Factory.create();
        // Logging out first clears any earlier Facebook session, so the login below starts afresh
        // with the new callback manager.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Set<String> grantedPermissions = loginResult.getRecentlyGrantedPermissions();
                // Both permissions must be among those just granted; if the user declined either
                // one, only an alert is shown and no profile request is made.
                if (!grantedPermissions.contains("email") || !grantedPermissions.contains("public_profile")) {
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.you_have_no_permissions_facebook), null);
                } else {
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (jsonObject, response) -> {
                        // The Graph callback arrives later, so it stops if the fragment is gone,
                        // the current access token was cleared, or no JSON came back.
                        if (!isFragmentStillAvailable() || AccessToken.getCurrentAccessToken() == null || jsonObject == null) {
                            return;
                        }
                        String fbUid = AccessToken.getCurrentAccessToken().getUserId();
                        String fbToken = AccessToken.getCurrentAccessToken().getToken();

                        String firstName = null;
                        String lastName = null;
                        String email = null;
                        String gender = null;
                        String photoUrl = null;

                        // getString throws on a missing field, so if first_name, last_name or
                        // email is absent the exception is caught, the fields after it stay null,
                        // and the user request is still built and sent with those nulls; gender
                        // and the picture URL use opt lookups and fall back to an empty string or
                        // null.
                        try {
                            firstName = jsonObject.getString("first_name");
                            lastName = jsonObject.getString("last_name");
                            email = jsonObject.getString("email");
                            gender = jsonObject.optString("gender");
                            JSONObject picture = jsonObject.optJSONObject("picture");
                            if (picture != null) {
                                JSONObject data = picture.optJSONObject("data");
                                if (data != null) {
                                    photoUrl = data.optString("url");
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        // The promotional-emails checkbox is read at this moment, when the Graph
                        // response arrives, not when the button was pressed.
                        RegisterUserRequestUser user = new RegisterUserRequestUser(
                                null, email, firstName, lastName, gender, null, photoUrl, checkboxPromotionalEmails.isChecked());
                        tryLoginWithFacebook(fbUid, fbToken, user);
                    });

                    Bundle parameters = new Bundle();
                    // picture.type(large) requests the large profile image, which is read back
                    // from picture.data.url above.
                    parameters.putString("fields", "first_name, last_name, gender, email, picture.type(large)");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
                // Nothing to do here
            }

            @Override
            public void onError(FacebookException exception) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), exception.getLocalizedMessage(), null);
            }
        });
        // Starts the SDK login; its result comes back through onActivityResult into
        // callbackManager and from there to the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Method for handle click on login button
     */
    public void btnLoginWithEmail() {
        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }

        // The next screen is added to the same container as this fragment, found from the id of
        // this view's parent.
        View view = getView();
        ViewGroup parentView = (ViewGroup) view.getParent();
        int parentId = parentView.getId();

        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), parentId, LoginEmailFragment.newInstance(), true);
    }

    /**
     * Method for handle click on sign up button
     */
    public void btnSignUp() {
        if (!FLEUtils.checkButtonClickThreshold()) {
            return;
        }

        View view = getView();
        ViewGroup parentView = (ViewGroup) view.getParent();
        int parentId = parentView.getId();

        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), parentId, SignUpFragment.newInstance(), true);
    }


    private void tryLoginWithFacebook(String fbUid, String fbToken, RegisterUserRequestUser user) {
        // The referral code saved in initView travels with the Facebook token and profile data to
        // the token endpoint.
        TokenFBRequest request = new TokenFBRequest(Constants.CLIENT_ID, Constants.CLIENT_SECRET, "facebook", "basic", fbToken, DataManager.getInstance().getReferralCode(), user);
        SHOApiBuilder.getApiBuilder(getActivity(), true).requestTokenFacebook(request).enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // A response code of 1337 is treated as the merge case: the server's message is
                // shown and, once the user taps OK, the returned access token is used to merge
                // accounts; any other code goes straight to proceedLogin with the token.
                if (response.body().code == 1337) {  // if you need to merge this account with existed account
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), response.body().message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mergeAccounts(fbUid, fbToken, response.body().data.getToken().getAccessToken());
                        }
                    });

                } else { // otherwise continue login
                    proceedLogin(response.body().data.getToken().getAccessToken());
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse response) {
            }
        });
    }

    private void mergeAccounts(String fbUid, String fbToken, String accessToken) {
        // temporary save token in shared prefs to mergeFacebookAccount
        FLESharedPreferences.getInstance().saveToken(getActivity(), accessToken);

        MergeFacebookAccountRequest requestModel = new MergeFacebookAccountRequest(fbUid, fbToken);
        Call<SHOBaseResponse<TokenData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).mergeFacebookAccount(requestModel);
        call.enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The access token from the merge response is the one proceedLogin saves,
                // replacing the token stored above.
                proceedLogin(response.body().data.getToken().getAccessToken());
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse response) {
            }
        });

    }


    private void proceedLogin(String accessToken) {
        if (!isFragmentStillAvailable()) {
            return;
        }
        //send logEvent
        SHOAnalyticsManager.logEventSignUp(SHOAnalyticsManager.methodFacebook);
        // The token is stored before GetLoginUserUseCase runs; the main screen opens only after
        // the user and then the feature flags load, and an error in either step leaves the user on
        // this screen.
        FLESharedPreferences.getInstance().saveToken(getActivity(), accessToken);
        GetLoginUserUseCase loginUserUseCase = new GetLoginUserUseCase(getActivity(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

                getFeatures();
            }

            @Override
            public void onError(String message) {
                // do nothing
            }
        });
        loginUserUseCase.getUser();
    }

    private void getFeatures() {
        // Get feature flags on the fly
        GetFeaturesUseCase featuresUseCase = new GetFeaturesUseCase(getContext(), "confirm_password", new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The activity is checked because this callback can arrive after the fragment is
                // detached; finishing it after starting MainActivity_ removes the landing screen
                // from the task.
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
        });
        // Only the "confirm_password" feature is requested, and the main screen opens only if that
        // request succeeds.
        featuresUseCase.execute();
    }

    @Override
    public void onTermsClick() {
        // The terms URL joins a fixed prefix with the terms_url string resource.
        String url = "https://api.app.example//" + getString(R.string.terms_url);
        View view = getView();
        ViewGroup parentView = (ViewGroup) view.getParent();
        int parentId = parentView.getId();
        // The terms page opens in the same container as this fragment, titled with the localized
        // terms string.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), parentId,
                WebViewFragment.newInstance(url, getString(R.string.terms_amp_conditions), false), true);
    }
}
