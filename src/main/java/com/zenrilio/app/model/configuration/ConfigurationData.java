/*
 * Gson unwraps the response's "configuration" key into this holder, and getConfiguration() yields
 * the parsed Configuration, or null when the key is missing.
 */
package com.zenrilio.app.model.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of getConfiguration.
 */
public class ConfigurationData {

    @SerializedName("configuration")
    private Configuration configuration;

    public ConfigurationData() {
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
