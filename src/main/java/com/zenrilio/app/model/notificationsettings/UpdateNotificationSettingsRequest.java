/*
 * Outermost body for the settings update. Gson nests the UpdateNotificationSettings under
 * "notification_settings", the same key that NotificationSettingsData reads from the response.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of updateNotificationSettings.
 */
public class UpdateNotificationSettingsRequest {

    @SerializedName("notification_settings")
    private UpdateNotificationSettings notificationSettings;

    public UpdateNotificationSettingsRequest() {
    }

    /**
     * Takes the complete new settings. The no-argument constructor leaves them null, so
     * setNotificationSettings must be called before sending.
     */
    public UpdateNotificationSettingsRequest(UpdateNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public UpdateNotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(UpdateNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }
}
