/*
 * Process-wide singleton that holds the current session's state in memory. For the access token,
 * configuration and user info, a getter falls back to `FLESharedPreferences` when the in-memory
 * field is null. The configuration and user-info setters write through to those preferences.
 * Setting user info also tags Crashlytics reports with that user's id, email and name.
 * `updateUserInfo` fetches the user from the API and stores it the same way. `resetDataManager`
 * clears part of the state, in memory and on disk.
 */
package com.zenrilio.app.manager;

import android.graphics.Bitmap;
import android.location.Location;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Configuration;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Response;

public class DataManager {

    private static DataManager instance;

    private String accessToken;
    private String viewMode;
    private UserInfoData userInfoData;
    private int conversationIdToBeOpened;
    private Location lastKnownLocation;
    private Configuration configuration;
    /**
     * Written only by `resetDataManager`, which sets it to null.
     */
    private Bitmap bitmapSignature;
    private String referralCode;
    private int containerId;

    /**
     * Created lazily on first use with no locking, so each caller gets the same object until
     * `setInstance` replaces it.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }

        return instance;
    }

    /**
     * Every later `getInstance` call returns the object passed here; passing null makes the next
     * call create a fresh one.
     */
    public static void setInstance(DataManager dataManager) {
        instance = dataManager;
    }

    private DataManager(){}

    /**
     * The in-memory value wins; once it is null, for example after a reset, the token stored in
     * preferences is returned instead.
     */
    public String getAccessToken() {
        return accessToken != null ? accessToken :
                FLESharedPreferences.getInstance().getToken(FLEApplication.getInstance());
    }

    /**
     * Only the in-memory copy changes, and preferences are not written.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public int getConversationIdToBeOpened() {
        return conversationIdToBeOpened;
    }

    public void setConversationIdToBeOpened(int conversationIdToBeOpened) {
        this.conversationIdToBeOpened = conversationIdToBeOpened;
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Location lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
    }

    public Configuration getConfiguration() {
        return configuration != null ? configuration :
                FLESharedPreferences.getInstance().getConfiguration(FLEApplication.getInstance());
    }

    /**
     * Checks only the persisted copy, ignoring the in-memory field, so a configuration held only
     * in memory counts as not saved.
     */
    public Boolean isConfigurationSaved() {
        if (FLESharedPreferences.getInstance().getConfiguration(FLEApplication.getInstance()) == null) {
            return false;
        }
        return true;
    }

    /**
     * Written both in memory and to preferences, so `getConfiguration` and `isConfigurationSaved`
     * agree afterwards; passing null clears the stored copy.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        FLESharedPreferences.getInstance().saveConfiguration(FLEApplication.getInstance(), configuration);
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Expects a non-null value whose user and user id are non-null, since each is dereferenced
     * below after the value is saved.
     */
    public void setUserInfoData(UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
        FLESharedPreferences.getInstance().saveUserInfo(FLEApplication.getInstance(), userInfoData);

        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();

        firebaseCrashlytics.setUserId(userInfoData.getUser().getId().toString());
        firebaseCrashlytics.setCustomKey("email", userInfoData.getUser().getEmail());
        // The name key is first and last name joined by one space; if a part is null, string
        // concatenation inserts the text "null".
        firebaseCrashlytics.setCustomKey("name", userInfoData.getUser().getFirstName() + " " + userInfoData.getUser().getLastName());
    }

    public UserInfoData getUserInfoData() {
        return userInfoData != null ? userInfoData : FLESharedPreferences.getInstance().getUserInfo(FLEApplication.getInstance());
    }

    /**
     * The callback may be null, in which case the result is only stored.
     */
    public void updateUserInfo(UserInfoCallback callback) {
        SHOApiBuilder.getApiBuilder(FLEApplication.getInstance(), false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(FLEApplication.getInstance(),false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // This writes to whichever instance `getInstance` returns now.
                DataManager.getInstance().setUserInfoData(response.body().data);
                // Also sets this instance's own field, which differs from the previous line only
                // if `setInstance` has swapped the singleton since this request began.
                userInfoData = response.body().data;
                if (callback != null) callback.onSuccess(response.body().data);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {
                if (callback != null) callback.onError();
            }
        });
    }

    /**
     * Clears view mode, user info, signature, token and location in memory, and clears user info
     * and configuration in preferences. The in-memory configuration, referral code, conversation
     * id and container id are kept, so `getConfiguration` still returns a configuration that was
     * set before.
     */
    public void resetDataManager() {
        viewMode = null;
        userInfoData = null;
        bitmapSignature = null;
        accessToken = null;
        lastKnownLocation = null;
        FLESharedPreferences.getInstance().saveUserInfo(FLEApplication.getInstance(), null);
        FLESharedPreferences.getInstance().saveConfiguration(FLEApplication.getInstance(), null);
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfoData userInfoData);
        void onError();
    }
}
