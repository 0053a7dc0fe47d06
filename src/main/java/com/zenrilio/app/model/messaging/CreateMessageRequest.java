/*
 * Wraps a CreateMessage under the "message" key, so Gson writes the body as {"message": {...}}.
 * The no-argument constructor leaves it null.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of sendMessage.
 */
public class CreateMessageRequest {

    @SerializedName("message")
    private CreateMessage message;

    public CreateMessageRequest() {
    }

    public CreateMessageRequest(CreateMessage message) {
        this.message = message;
    }

    public CreateMessage getMessage() {
        return message;
    }

    public void setMessage(CreateMessage message) {
        this.message = message;
    }
}
