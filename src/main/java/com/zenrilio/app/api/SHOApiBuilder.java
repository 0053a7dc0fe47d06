/*
 * Builds a Retrofit client for the backend API, creating a new OkHttp client on every call with
 * fixed timeouts, a shared disk cache and a stack of interceptors. Each request passes first
 * through the logging interceptor and then the header interceptor, which replaces its headers.
 * When a context is given, interceptors for offline cache use, upgrade-required (426) responses
 * and unauthorized (401) responses follow. The network interceptor marks every response as
 * immediately stale, so cached copies are used only when the offline interceptor asks for stale
 * data.
 */
package com.zenrilio.app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.intent.FLEIntentUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Utility class for building API
 */
public class SHOApiBuilder {

    private static final int UNAUTHORIZED = 401;
    private static final int UPGRADE_REQUIRED_CODE = 426;


    /**
     * Gets api.
     *
     * @param context the context
     * @return the api
     */
    public static SHOApiList getApiBuilder(Context context, boolean shouldUseCache) {
        // Defaults to the main-thread variant, so the offline-cache interceptor is added whenever
        // a context is supplied.
        return getApiBuilder(context, shouldUseCache, true);
    }

    public static SHOApiList getApiBuilder(Context context, boolean shouldUseCache, boolean isFromMainThread) {

        SHOApiList apiList;
        // Each call builds a new client and Retrofit instance; they all share one 10 MB disk cache
        // under "http-cache".
        OkHttpClient.Builder okHTTPBuilder = new OkHttpClient.Builder()

                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .addNetworkInterceptor(provideCacheInterceptor(shouldUseCache))
                .cache(provideCache())

                .addInterceptor(new HttpLoggingInterceptor().setLevel(provideLoggingLevel())) // Log request and response in debuggable builds
                .addInterceptor(chain -> {
                    // The headers are built anew for each request, so a changed access token is
                    // picked up on the next call without rebuilding the client.
                    Headers.Builder headers = new Headers.Builder();
                    headers.add("Accept-Language", "en");
                    // If no token is stored, the header value becomes "Bearer null".
                    headers.add("Authorization", "Bearer " + DataManager.getInstance().getAccessToken());
                    headers.add("Content-Type", "application/json");
                    headers.add("Accept", "application/json");
                    headers.add("Platform", Build.MANUFACTURER + " " + Build.MODEL);
                    headers.add("OS", Build.VERSION.RELEASE);
                    headers.add("AppVersion", "1.0.5");
                    headers.add("API_VERSION_UPDATE", String.valueOf(1));

                    // The vendor header is sent only in vendor builds; otherwise it is omitted
                    // entirely.
                    if (FLEUtils.isVendorVersion()) {
                        headers.add("X-FLEET-VENDOR-ID", FLEUtils.getVendorId());
                    }

                    // Calling headers() replaces every header already on the request, not just
                    // these keys.
                    Request newRequest = chain.request().newBuilder()
                            .headers(headers.build())
                            .build();
                    return chain.proceed(newRequest);
                });
        // With a null context, the offline, upgrade and unauthorized handling are all skipped;
        // only caching, logging and headers stay active.
        if (context != null) {
            // Off the main thread, only the offline-cache interceptor is left out; upgrade and
            // logout handling still apply.
            if (isFromMainThread) {
                okHTTPBuilder.addInterceptor(provideOfflineCacheInterceptor(context));
            }
            okHTTPBuilder.addInterceptor(provideNeedUpdateInterceptor(context));
            okHTTPBuilder.addInterceptor(provideUnauthorizedInterceptor(context));
        }

        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();

        OkHttpClient client = okHTTPBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.app-backend.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        apiList = retrofit.create(SHOApiList.class);

        return apiList;
    }

    private static HttpLoggingInterceptor.Level provideLoggingLevel() {
        FLEApplication application = FLEApplication.getInstance();
        // Full body logging needs both a created application instance and the debuggable flag;
        // before onCreate has run, logging is off.
        boolean debuggable = application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }

    /** OkHttp lets only one Cache use a directory at a time, so every client gets the same one. */
    private static Cache sharedCache;

    private static synchronized Cache provideCache() {
        Cache cache = null;
        try {
            // If the application instance is not yet set, this throws, the catch below swallows
            // it, and null is returned, so the client runs without a disk cache.
            File directory = new File(FLEApplication.getInstance().getCacheDir(), "http-cache");
            // The cache is rebuilt only when none exists or the cache directory path has changed;
            // otherwise every client reuses the same instance.
            if (sharedCache == null || !sharedCache.directory().equals(directory)) {
                sharedCache = new Cache(directory, 10 * 1024 * 1024); // 10 MB
            }
            cache = sharedCache;
        } catch (Exception e) {
        }
        return cache;
    }

    private static Interceptor provideCacheInterceptor(boolean shouldUseCache) {
        return chain -> {
            // This runs as a network interceptor, after OkHttp's cache layer, so the rewritten
            // header is what gets stored with the cached response.
            Response response = chain.proceed(chain.request());
            // maxAge of 0 serializes as "max-age=0", making every stored response stale as soon as
            // it is cached.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(0, TimeUnit.MINUTES)
                    .build();

            return response.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        };
    }

    private static Interceptor provideOfflineCacheInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();

            // When offline, max-stale of one day lets the cache serve a stored response up to
            // 86400 seconds past its zero max-age; online requests go to the network unchanged.
            if (!SHOUtils.isOnline(context)) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(1, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }

    /**
     * A Interceptor that intercept every response to check if the app version is no longer supported
     */
    private static Interceptor provideNeedUpdateInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            if (response.code() == UPGRADE_REQUIRED_CODE) {
                // The response is still returned after the update screen is started, so the
                // caller's callback runs as well.
                context.startActivity(FLEIntentUtils.getNeedUpdateActivityIntent(context));
            }
            return response;
        };
    }

    private static Interceptor provideUnauthorizedInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            if (response.code() == UNAUTHORIZED) {
                // A 401 logs the user out only while a token is stored; with no token, the
                // response is passed through with no further action.
                if (DataManager.getInstance().getAccessToken() != null) {
                    FLEUtils.logOut(context);
                }
            }
            return response;
        };
    }
}
