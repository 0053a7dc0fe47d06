package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getMessages: one page of a thread, newest first.
 */
public class MessagesData {

    @SerializedName("messages")
    private ArrayList<Message> messages;

    public MessagesData() {
    }

    /**
     * Newest first, so the first entry is the latest message; reverse the list to show the oldest
     * at the top.
     */
    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }
}
