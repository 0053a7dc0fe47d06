package com.zenrilio.app.util.fleet.intent;

import android.content.Context;
import android.content.Intent;

import com.zenrilio.app.ui.activity.update.NeedUpdateActivity_;

/**
 * Intents started from places without
 * an activity at hand.
 */
public final class FLEIntentUtils {

    private FLEIntentUtils() {
    }

    /**
     * Opens the "update required" screen as the only screen of a new task. SHOApiBuilder starts it
     * from a network thread with any context, often the Application, hence NEW_TASK.
     */
    public static Intent getNeedUpdateActivityIntent(Context context) {
        Intent intent = new Intent(context, NeedUpdateActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
