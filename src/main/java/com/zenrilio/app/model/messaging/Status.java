/*
 * Pairs a participant id with a status string for one message. It is filled by Gson and copied
 * through a Parcel in the order participantId, then status.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery state of a message for one participant.
 */
public class Status implements Parcelable {

    @SerializedName("participant_id")
    private Long participantId;

    // e.g. "delivered" or "read".
    @SerializedName("status")
    private String status;

    public Status() {
    }

    public Long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(Long participantId) {
        this.participantId = participantId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Status(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long, so a null id survives; writeString also accepts null.
        dest.writeValue(participantId);
        dest.writeString(status);
    }

    protected Status(Parcel in) {
        // Must read the Long first. Reading the string first would take the tagged value's bytes
        // as the string and misread both fields.
        participantId = (Long) in.readValue(Long.class.getClassLoader());
        status = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
