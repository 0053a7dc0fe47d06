/*
 * Outgoing form of NotificationSettings, nested inside UpdateNotificationSettingsRequest. Gson
 * writes the two groups under the same keys the response uses, so the body mirrors the settings
 * read back.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * The new notification settings.
 */
public class UpdateNotificationSettings {

    @SerializedName("push_notifications")
    private UpdatePushNotifications pushNotifications;

    @SerializedName("sms_messages")
    private UpdateSmsMessages smsMessages;

    public UpdateNotificationSettings() {
    }

    /**
     * Both groups are stored as given, so a null argument leaves that group null. Build both
     * groups to send every switch.
     */
    public UpdateNotificationSettings(UpdatePushNotifications pushNotifications, UpdateSmsMessages smsMessages) {
        this.pushNotifications = pushNotifications;
        this.smsMessages = smsMessages;
    }

    public UpdatePushNotifications getPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(UpdatePushNotifications pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public UpdateSmsMessages getSmsMessages() {
        return smsMessages;
    }

    public void setSmsMessages(UpdateSmsMessages smsMessages) {
        this.smsMessages = smsMessages;
    }
}
