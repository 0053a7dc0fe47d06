/*
 * Request body for sending a message: Gson writes text and attachments under the JSON keys text
 * and attachments, and nothing here is derived or checked.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateMessage {

    @SerializedName("text")
    private String text;

    @SerializedName("attachments")
    private ArrayList<CreateAttachment> attachments = new ArrayList<>();

    public CreateMessage() {
    }

    /**
     * Replaces the default empty list with the caller's list as given, so a null argument leaves
     * attachments null.
     */
    public CreateMessage(String text, ArrayList<CreateAttachment> attachments) {
        this.text = text;
        this.attachments = attachments;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<CreateAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<CreateAttachment> attachments) {
        this.attachments = attachments;
    }
}
