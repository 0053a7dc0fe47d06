package com.zenrilio.app.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.json.JSONObject;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Launcher activity (AuthenticationActivity_ is the one started). With a saved token it loads
 * the user's feature flags and goes on to MainActivity_; otherwise it hosts the login and
 * sign-up screens in authContainer, starting with LandingFragment. It also opens the
 * Branch session, so a referral link's code reaches LandingFragment, and loads the
 * "confirm_password" feature that SignUpFragment reads while nobody is logged in.
 */
public class AuthenticationActivity extends BaseActivity {

    /** Intent extra that LandingFragment reads the referral code from. */
    public static final String INTENT_REFERRAL = "intent_referral";
    /** Key of the referral code in the Branch link's data (FreeRentalsFragment sets it). */
    private static final String BRANCH_REFERRAL_CODE = "referral_code";

    /**
     * One listener instance serves both init in onStart and reInit in onNewIntent, so a referral
     * code reaches onBranchSession either way.
     */
    private final Branch.BranchReferralInitListener branchListener = this::onBranchSession;

    /** Screens read the flags from FeaturesManager when they need them; nothing waits for the load. */
    private final UseCaseCallback<Void> featuresLoaded = new UseCaseCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
        }

        @Override
        public void onError(String message) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a null token leads to the login screens; any non-null token skips them.
        if (FLESharedPreferences.getInstance().getToken(this) != null) {
            // The signed-in user's flags, as the login and sign-up screens load them.
            new GetFeaturesUseCase(getApplicationContext(), featuresLoaded).execute();
            startActivity(new Intent(this, MainActivity_.class));
            finish();
            // Returning before setContentView means AuthenticationActivity_ never calls initView
            // on this path.
            return;
        }

        // AuthenticationActivity_ calls initView once the layout is set.
        setContentView(R.layout.activity_authentication);
    }

    void initView() {
        // After a recreation the fragment manager restores the screens itself.
        if (getSupportFragmentManager().findFragmentById(R.id.authContainer) == null) {
            SHOFragmentUtils.openFragment(this, R.id.authContainer, LandingFragment.newInstance(), false, 0);
        }
        // Without a token only the single flag SignUpFragment asks for can be loaded.
        new GetFeaturesUseCase(this, "confirm_password", featuresLoaded).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No session is opened once finish() has been called, as on the signed-in path, or when
        // Branch has no instance.
        if (!isFinishing() && Branch.getInstance() != null) {
            Branch.sessionBuilder(this).withCallback(branchListener).withData(getIntent() != null ? getIntent().getData() : null).init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: a link opened while this activity runs arrives here.
        setIntent(intent);
        // A new intent reopens the session only when it carries "branch_force_new_session" set to
        // true.
        if (Branch.getInstance() != null && intent != null && intent.getBooleanExtra("branch_force_new_session", false)) {
            Branch.sessionBuilder(this).withCallback(branchListener).reInit();
        }
    }

    private void onBranchSession(JSONObject referringParams, BranchError error) {
        // Errors and empty results are ignored, so any referral code stored earlier stays in
        // place.
        if (error != null || referringParams == null) {
            return;
        }
        String referralCode = referringParams.optString(BRANCH_REFERRAL_CODE, null);
        // A missing key gives null and an empty value is skipped, so neither overwrites a stored
        // code.
        if (referralCode != null && !referralCode.isEmpty()) {
            // The extra covers a LandingFragment that is still to be shown; DataManager covers the
            // one already on screen (it copies the extra there in initView).
            getIntent().putExtra(INTENT_REFERRAL, referralCode);
            DataManager.getInstance().setReferralCode(referralCode);
        }
    }
}
