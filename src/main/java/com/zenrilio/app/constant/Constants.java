package com.zenrilio.app.constant;

/**
 * App-wide constants. The OAuth client
 * credentials sent with the token, registration and anonymous feature requests are plain
 * placeholders; the backend replacement accepts them.
 */
public final class Constants {

    /**
     * The pair is sent as is, and the backend must accept both for those requests to succeed.
     */
    public static final String CLIENT_ID = "zenrilio-android-client";
    public static final String CLIENT_SECRET = "zenrilio-android-secret";

    private Constants() {
    }
}
