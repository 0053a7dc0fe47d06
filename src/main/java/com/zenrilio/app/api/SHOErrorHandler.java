package com.zenrilio.app.api;

import android.content.Context;
import android.util.Log;

import com.zenrilio.app.model.base.SHOBaseResponse;

/**
 * Runs when the user confirms the alert
 * SHOCallback shows for a server error. The alert has already shown the message and an expired
 * session is already handled by the 401 interceptor in SHOApiBuilder, so all that is left here is
 * to record the error.
 */
public final class SHOErrorHandler {

    private static final String LOG_TAG = SHOErrorHandler.class.getSimpleName();

    private SHOErrorHandler() {
    }

    /**
     * A null response is ignored; otherwise only a warning with the code and message is logged,
     * and nothing is shown to the user.
     */
    public static void handleError(Context context, SHOBaseResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }
        Log.w(LOG_TAG, "Server error " + errorResponse.code + ": " + errorResponse.message);
    }
}
