/*
 * Gson fills the two nested groups from "push_notifications" and "sms_messages". Either group is
 * null when its key is absent, so readers must check it before reading a switch.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

/**
 * Which kinds of updates the user gets by push and by SMS.
 */
public class NotificationSettings {

    @SerializedName("push_notifications")
    private PushNotifications pushNotifications;

    /**
     * Unlike the push group, this group also carries the number chosen for SMS.
     */
    @SerializedName("sms_messages")
    private SmsMessages smsMessages;

    public NotificationSettings() {
    }

    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(PushNotifications pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public SmsMessages getSmsMessages() {
        return smsMessages;
    }

    public void setSmsMessages(SmsMessages smsMessages) {
        this.smsMessages = smsMessages;
    }
}
