/*
 * Wraps a SwitchViewModeUser under the JSON key user, so Gson writes {"user": {"view_mode": ...}}.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of switchViewMode.
 */
public class SwitchViewModeRequest {

    @SerializedName("user")
    private SwitchViewModeUser user;

    public SwitchViewModeRequest() {
    }

    public SwitchViewModeRequest(SwitchViewModeUser user) {
        this.user = user;
    }

    public SwitchViewModeUser getUser() {
        return user;
    }

    public void setUser(SwitchViewModeUser user) {
        this.user = user;
    }
}
