/*
 * Carries a Facebook user id and access token, under "facebook_uid" and "facebook_token", to link
 * that Facebook account to the user's existing one. Both are plain strings stored as given.
 */
package com.zenrilio.app.model.user.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of mergeFacebookAccount.
 */
public class MergeFacebookAccountRequest {

    @SerializedName("facebook_uid")
    private String facebookUid;

    @SerializedName("facebook_token")
    private String facebookToken;

    public MergeFacebookAccountRequest() {
    }

    /**
     * The uid comes before the token; both are Strings, so swapping them still compiles.
     */
    public MergeFacebookAccountRequest(String facebookUid, String facebookToken) {
        this.facebookUid = facebookUid;
        this.facebookToken = facebookToken;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public void setFacebookUid(String facebookUid) {
        this.facebookUid = facebookUid;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
