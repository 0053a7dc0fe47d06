package com.zenrilio.app.model.vendor.feauture;

import com.google.gson.annotations.SerializedName;

/**
 * A feature flag, keyed by slug (package name spelt as in the code).
 */
public class Feature {

    @SerializedName("slug")
    private String slug;

    /**
     * Primitive, so a flag missing from the JSON reads as false, which means disabled.
     */
    @SerializedName("enabled")
    private boolean enabled;

    public Feature() {
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
