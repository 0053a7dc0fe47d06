/*
 * Gson reads one page from the "conversations" key into an ArrayList, and a missing key leaves it
 * null. The setter replaces the list reference.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getConversations: one page of conversations.
 */
public class ConversationsData {

    @SerializedName("conversations")
    private ArrayList<Conversation> conversations;

    public ConversationsData() {
    }

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }

    public void setConversations(ArrayList<Conversation> conversations) {
        this.conversations = conversations;
    }
}
