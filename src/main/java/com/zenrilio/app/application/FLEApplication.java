/*
 * Application subclass that sets up analytics, attribution and crash-reporting SDKs at startup and
 * keeps them and itself in static fields for app-wide access. Each static getter returns null
 * until onCreate has assigned its field.
 */
package com.zenrilio.app.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;

public class FLEApplication extends MultiDexApplication {
    private static FLEApplication instance;
    private static FirebaseAnalytics firebaseAnalytics;
    private static FeaturesManager featuresManager;
    private static AppEventsLogger fbLogger;

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);
        fbLogger = AppEventsLogger.newLogger(this);
        // Initialize the Branch SDK
        Branch.getAutoInstance(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // The instance is assigned after the SDK setup, so anything that calls getInstance during
        // those SDK calls gets null.
        instance = this;
        featuresManager = FeaturesManager.getInstance();

        // Restores the saved view mode into the data manager at startup.
        DataManager.getInstance().setViewMode(FLESharedPreferences.getInstance().getViewMode(this));

        setupImageCaching();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here runs before onCreate, so the extra dex files are loaded before
        // any startup code uses their classes.
        MultiDex.install(this);
    }

    public static FLEApplication getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static AppEventsLogger getFacebookAnalytic() {
        return fbLogger;
    }

    public static FeaturesManager getFeaturesManager() {
        return featuresManager;
    }

    private void setupImageCaching() {
        Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE as the disk cache size means Picasso's downloader cache is effectively
        // unbounded.
        builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setIndicatorsEnabled(false);
        built.setLoggingEnabled(false);
        // Picasso allows the singleton to be set only once, and it must be set before the first
        // default instance is requested, which is why this runs during onCreate.
        Picasso.setSingletonInstance(built);
    }
}
