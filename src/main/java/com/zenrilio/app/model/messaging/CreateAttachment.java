/*
 * Outgoing attachment for a new message, serialised by Gson as a type string next to an image
 * object. Either field may be null if never set.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * An attachment of a new message.
 */
public class CreateAttachment {

    // "image".
    @SerializedName("type")
    private String type;

    @SerializedName("image")
    private CreateImage image;

    public CreateAttachment() {
    }

    /**
     * The type is stored as given; nothing here checks that it matches the image.
     */
    public CreateAttachment(String type, CreateImage image) {
        this.type = type;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CreateImage getImage() {
        return image;
    }

    public void setImage(CreateImage image) {
        this.image = image;
    }
}
