/*
 * Holds the URL of an uploaded image for Gson to send under the "url" key. It is mutable through
 * its setter.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * The image of a new message attachment.
 */
public class CreateImage {

    @SerializedName("url")
    private String url;

    public CreateImage() {
    }

    public CreateImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
