package com.zenrilio.app;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;

/**
 * The host device for the app's tests: like a device, it creates the manifest's content providers (the SDKs'
 * init providers) before Application.onCreate, and it clears the SDKs' process singletons between tests, since
 * each test starts a new FLEApplication in the same JVM.
 */
public class DeviceTestRunner extends RobolectricTestRunner {

    static {
        // As on a device, a spinner tells its listener of a selection once laid out, with the selected item's view
        // (Robolectric's default calls it at once with none).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The injector binds the test environment spec to Environment, so Robolectric builds every
     * sandbox's environment from the subclass below rather than its own default.
     */
    public DeviceTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec.class,
                new AndroidSandbox.TestEnvironmentSpec(Environment.class)).build());
    }

    public static class Environment extends AndroidTestEnvironment {

        public Environment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                           ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            // Without this Robolectric skips the manifest's providers, and SDKs that set
            // themselves up from a provider would be uninitialised when the application starts.
            setInstallContentProviders(true);
        }

        @Override
        public void resetState() {
            super.resetState();
            // Each field is looked up by its name as it stands; if a library renames or drops one,
            // the lookup throws and the reset fails instead of leaving that singleton alive.
            try {
                set(Class.forName("com.squareup.picasso.Picasso"), "singleton", null);
                set(Class.forName("com.google.mlkit.common.sdkinternal.MlKitContext"), "zzb", null);
                // FirebaseApp offers a static hook for this, so it is cleared by calling that
                // method rather than by writing a field.
                Class.forName("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null);
                // sdkInitialized holds an AtomicBoolean, which is reset in place rather than
                // replaced.
                Class<?> facebook = Class.forName("com.facebook.FacebookSdk");
                ((AtomicBoolean) get(facebook, "sdkInitialized")).set(false);
                set(facebook, "applicationContext", null);
                set(facebook, "sdkFullyInitialized", null);
                Class<?> branch = Class.forName("io.branch.referral.Branch");
                set(branch, "branchReferral_", null);
                set(branch, "isActivityLifeCycleCallbackRegistered_", false);
                // The app's tap guards remember the last tap by uptime; a new process starts without one.
                set(Class.forName("com.zenrilio.app.util.fleet.FLEUtils"), "mLastClickTime", 0L);
                set(Class.forName("com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer"), "hasAcceptedTap", false);
                // The rate prompt keeps the application it was first asked with.
                set(Class.forName("com.zenrilio.app.manager.GNTReviewManager"), "instance", null);
                // A new process has loaded no feature flags.
                set(Class.forName("com.zenrilio.app.manager.FeaturesManager"), "instance", null);
            } catch (ReflectiveOperationException e) {
                // A missing class, field or method stops the run here, so no later test starts
                // with the previous application's singletons.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Static fields only: the target passed to the field is null.
         */
        private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }

        /**
         * Static fields only, like set.
         */
        private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        }
    }
}
