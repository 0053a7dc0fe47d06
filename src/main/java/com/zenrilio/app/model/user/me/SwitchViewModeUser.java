/*
 * Carries a single view_mode string for Gson to serialize. The constructor and setter accept any
 * string, including null, without checking it.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * The view mode to switch to.
 */
public class SwitchViewModeUser {

    // "renter" or "owner".
    @SerializedName("view_mode")
    private String viewMode;

    public SwitchViewModeUser() {
    }

    public SwitchViewModeUser(String viewMode) {
        this.viewMode = viewMode;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }
}
