/*
 * Holds one page of notifications that Gson decodes from the "notifications" key. The list is null
 * when the key is missing, and the getter returns the list itself, so callers share and can change
 * it.
 */
package com.zenrilio.app.model.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getNotifications: one page of notifications.
 */
public class NotificationsData {

    @SerializedName("notifications")
    private ArrayList<Notification> notifications;

    public NotificationsData() {
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }
}
