/*
 * Wraps the settings under the "notification_settings" key, which is the shape both the read and
 * the update responses arrive in. A null result from the getter means the key was missing.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of get/updateNotificationSettings.
 */
public class NotificationSettingsData {

    @SerializedName("notification_settings")
    private NotificationSettings notificationSettings;

    public NotificationSettingsData() {
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }
}
