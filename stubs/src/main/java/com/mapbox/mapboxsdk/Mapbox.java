/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk), whose native GL renderer can't load
 * on a JVM. It keeps the map state the app sets and reads (camera, style, sources, layers, markers,
 * circles) and draws nothing beyond a plain view. Only the members the app calls are here.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

/** Stand-in for the Mapbox SDK entry point: holds the access token given at start-up. */
public final class Mapbox {

    private static Mapbox instance;

    private final Context appContext;
    private String accessToken;

    private Mapbox(Context appContext, String accessToken) {
        this.appContext = appContext;
        this.accessToken = accessToken;
    }

    /** Returns the one instance, creating it on the first call; a later call replaces the token. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }
}
