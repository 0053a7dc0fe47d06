package com.zenrilio.app.util.showoff.doubletappreventer;

import android.os.SystemClock;

/**
 * Guards taps that open screens. check()
 * is true for the first tap and then at most once per second; taps in between are dropped. It
 * keeps its own clock apart from FLEUtils.checkButtonClickThreshold, so a login tap does not block
 * the first tab that opens right after it.
 */
public final class SHODoubleTapPreventer {

    private static final long THRESHOLD_MILLIS = 1000;

    private static boolean hasAcceptedTap;
    private static long lastAcceptedTap;

    private SHODoubleTapPreventer() {
    }

    public static synchronized boolean check() {
        long now = SystemClock.elapsedRealtime();
        if (hasAcceptedTap && now - lastAcceptedTap < THRESHOLD_MILLIS) {
            return false;
        }
        hasAcceptedTap = true;
        lastAcceptedTap = now;
        return true;
    }
}
