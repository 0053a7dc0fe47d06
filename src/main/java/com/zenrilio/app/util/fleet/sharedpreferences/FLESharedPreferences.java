package com.zenrilio.app.util.fleet.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.configuration.Configuration;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.google.gson.Gson;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Here are saved the user information along with the configuration.
 */
public class FLESharedPreferences {
    /**
     * Shared preferences file name.
     */
    private static final String SHARED_PREFERENCES_NAME = "FleetSharedPreferences";

    /**
     * Access token preferences key value.
     */
    private static final String SHARED_PREFERENCES_TOKEN_KEY = "FleetTokenKey";

    /**
     * Configuration preferences key value.
     */
    private static final String SHARED_PREFERENCES_CONFIGURATION_KEY = "FleetConfigurationKey";

    /**
     * User information preferences key value.
     */
    private static final String SHARED_PREFERENCES_USER_INFO_KEY = "FleetUserInfoKey";

    /**
     * User push token.
     */
    private static final String SHARED_PREFERENCES_PUSH_TOKEN_KEY = "FleetPushTokenKey";

    /**
     * Current view mode
     */
    private static final String SHARED_PREFERENCES_MODE = "FleetMode";

    /**
     * Preference for Server Notification
     */
    private static final String SHARED_PREFERENCES_MODE_NOTIFIER = "ViewModeNotifier";

    /**
     * Preference for the verification popup
     */
    private static final String SHARED_PREFERENCES_VERIFICATION = "VerificationPopup";

    /**
     * Singleton.
     */
    private static FLESharedPreferences instance;

    /**
     * Inits the singleton.
     */
    static {
        instance = new FLESharedPreferences();
    }

    /**
     * Returns the singleton
     *
     * @return instance
     */
    public static FLESharedPreferences getInstance() {
        return instance;
    }

    /**
     * Instantiates instance.
     */
    private FLESharedPreferences() {
    }

    /**
     * Returns the shared preferences for the app.
     *
     * @param context App context.
     * @return Shared preferences.
     */
    private SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every accessor goes through this
        // single file.
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the access token in shared preferences.
     *
     * @param context Application context.
     * @param token   Access token.
     */
    public void saveToken(Context context, String token) {

        // Set the token to be used by the DataManager
        DataManager.getInstance().setAccessToken(token);

        if (context == null) {
            return;
        }

        SharedPreferences preferences = getPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();

        try {
            // If encryption fails, the stored token is cleared rather than left holding an older
            // value.
            editor.putString(SHARED_PREFERENCES_TOKEN_KEY, encryptDecrypt(token, true));
        } catch (Exception e) {
            e.printStackTrace();
            editor.putString(SHARED_PREFERENCES_TOKEN_KEY, null);
        }

        editor.apply();
    }

    /**
     * Retrieves the access token from shared preferences.
     *
     * @param context Application context.
     */
    public String getToken(Context context) {

        if (context == null) {
            return null;
        }

        SharedPreferences preferences = getPreferences(context);

        String encryptedToken = preferences.getString(SHARED_PREFERENCES_TOKEN_KEY, null);
        String token = null;

        if (encryptedToken != null) {
            try {
                // DataManager is updated only on a successful decrypt; a failed decrypt returns
                // null and leaves its token unchanged.
                token = encryptDecrypt(encryptedToken, false);

                // Set the token to be used by the DataManager
                DataManager.getInstance().setAccessToken(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return token;
    }

    /**
     * Saves the user configuration in shared preferences.
     *
     * @param context       Application context.
     * @param configuration Configuration.
     */
    public void saveConfiguration(Context context, Configuration configuration) {
        if (context == null) { return; }
        String json = new Gson().toJson(configuration);

        SharedPreferences preferences = getPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFERENCES_CONFIGURATION_KEY, json);
        editor.apply();
    }

    /**
     * Retrieves the user configuration.
     *
     * @param context Application context.
     * @return Configuration.
     */
    public Configuration getConfiguration(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = getPreferences(context);

        String json = preferences.getString(SHARED_PREFERENCES_CONFIGURATION_KEY, null);

        // Gson returns null for a null string, so a missing configuration yields null rather than
        // an exception.
        return new Gson().fromJson(json, Configuration.class);
    }

    /**
     * Saves the user information in shared preferences.
     *
     * @param context  Application context.
     * @param userInfo User information.
     */
    public void saveUserInfo(Context context, UserInfoData userInfo) {
        if (context == null) { return; }
        SharedPreferences preferences = getPreferences(context);

        String json = new Gson().toJson(userInfo);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFERENCES_USER_INFO_KEY, json);
        editor.apply();
    }

    /**
     * Retrieves the user information.
     *
     * @param context Application context.
     * @return User information.
     */
    public UserInfoData getUserInfo(Context context) {
        if (context == null) { return null; }
        SharedPreferences preferences = getPreferences(context);

        String json = preferences.getString(SHARED_PREFERENCES_USER_INFO_KEY, null);

        // Returns null when no user info has been saved.
        return new Gson().fromJson(json, UserInfoData.class);
    }

    /**
     * Saves the user push token in shared preferences.
     *
     * @param context   Application context.
     * @param pushToken User push token.
     */
    public void savePushToken(Context context, String pushToken) {
        if (context == null) { return; }
        SharedPreferences preferences = getPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFERENCES_PUSH_TOKEN_KEY, pushToken);
        editor.apply();
    }

    /**
     * Retrieves the user push token.
     *
     * @param context Application context.
     * @return Push token.
     */
    public String getPushToken(Context context) {
        if (context == null) { return null; }
        SharedPreferences preferences = getPreferences(context);

        return preferences.getString(SHARED_PREFERENCES_PUSH_TOKEN_KEY, null);
    }

    /**
     * Saves the current view mode.
     *
     * @param context         Application context.
     * @param currentViewMode Current view mode.
     */
    public void saveViewMode(Context context, String currentViewMode) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFERENCES_MODE, currentViewMode);
        editor.apply();
    }

    /**
     * Retrieves the current view mode.
     *
     * @param context Application context.
     * @return currentViewMode
     */
    public String getViewMode(Context context) {
        if (context == null) {
            return "renter";
        }

        SharedPreferences preferences = getPreferences(context);

        // "renter" is the default both when nothing is stored and when the context is null.
        return preferences.getString(SHARED_PREFERENCES_MODE, "renter");
    }

    /**
     * Stores the flag under the notifier key; read back by getViewModeServerNotifier, which
     * defaults to false.
     */
    public void viewModeServerNotifier(Context context, boolean isClicked) {
        if (context == null) { return; }

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREFERENCES_MODE_NOTIFIER, isClicked);
        editor.apply();
    }


    public boolean getViewModeServerNotifier(Context context) {
        if (context == null) { return false; }
        SharedPreferences preferences = getPreferences(context);

        return preferences.getBoolean(SHARED_PREFERENCES_MODE_NOTIFIER, false);
    }

    /**
     * Stores whether the verification popup should show; showVerificationPopup reads it,
     * defaulting to false.
     */
    public void showVerificationPopupAfterSignUp(Context context, boolean checkVerification) {
        if (context == null) { return; }

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHARED_PREFERENCES_VERIFICATION, checkVerification);
        editor.apply();
    }

    public boolean showVerificationPopup(Context context) {
        if (context == null) { return false; }
        SharedPreferences preferences = getPreferences(context);

        return preferences.getBoolean(SHARED_PREFERENCES_VERIFICATION, false);
    }

    /**
     * Base key used for token encryption.
     */
    private static final String salt = "TOKEN_KEY_PLACEHOLDER";

    /**
     * Encrypts or decrypts AES 128 data with the base key.
     *
     * @param data    Data to be encrypted/decrypted.
     * @param encrypt Encrypts if true, decrypt otherwise.
     * @return Encrypted/decrypted data.
     */
    private String encryptDecrypt(String data, boolean encrypt) throws Exception {
        if (data == null) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] bKey = new byte[16];
        byte[] bSalt = salt.getBytes("UTF-8");

        // The key is the first 16 bytes of the salt's UTF-8 form, zero padded if shorter, giving
        // an AES-128 key of exactly 16 bytes.
        System.arraycopy(bSalt, 0, bKey, 0, bSalt.length > 16 ? 16 : bSalt.length);
        // The same bytes serve as key and IV, so a given token always encrypts to the same output.
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(bKey, "AES"),
                new IvParameterSpec(bKey));

        if (encrypt) {
            // Base64 makes the cipher bytes storable as a preference string; decryption must
            // reverse it with the same DEFAULT flags.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
        } else {
            byte[] decryptedData = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decryptedData, "UTF-8");
        }
    }
}
