/*
 * Mutable holder for one notification as Gson reads it: id, title, message text and creation time.
 * It is not Parcelable.
 */
package com.zenrilio.app.model.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A notification shown in the notification list.
 */
public class Notification {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    // Seconds since the epoch.
    @SerializedName("created_at")
    private Long createdAt;

    public Notification() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Seconds since the epoch. Multiply by 1000 for APIs that take milliseconds; for example, 90
     * becomes 90000.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
