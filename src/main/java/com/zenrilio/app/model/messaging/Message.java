/*
 * Chat message read from JSON that can also be passed between Android components as a Parcelable.
 * getTimeStamp and isMe compute their answers on each call rather than reading the stored isMe and
 * timeStamp fields. getTimeStamp works from createdAt. isMe compares the owner with the user held
 * by DataManager's user info data. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.manager.DataManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class Message implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("text")
    private String text;

    @SerializedName("owner")
    private Participant owner;

    /**
     * Starts empty, so a message built with the no-arg constructor or parsed from JSON without
     * this key has a list rather than null.
     */
    @SerializedName("attachments")
    private ArrayList<AttachmentItem> attachmentItems = new ArrayList<>();

    @SerializedName("statuses")
    private ArrayList<Status> statuses = new ArrayList<>();

    @SerializedName("created_at")
    private Long createdAt;

    @SerializedName("updated_at")
    private Long updatedAt;

    private boolean isMe;
    private String timeStamp;

    public Message() {
    }

    /**
     * Treats createdAt as seconds since the epoch: 1,700 becomes a Date at 1,700,000 ms, which
     * PrettyTime renders relative to now. A null createdAt throws NullPointerException when it is
     * unboxed.
     */
    public String getTimeStamp() {
        PrettyTime prettyTime = new PrettyTime();
        Date date = new Date(getCreatedAt() * 1000L);
        return prettyTime.format(date);
    }

    /**
     * Compares the int values of the owner's id and the DataManager user's id, so owner and each
     * object in the DataManager chain must be non-null.
     */
    public boolean isMe() {
        return owner.getId().intValue() == DataManager.getInstance().getUserInfoData().getUser().getId().intValue();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Participant getOwner() {
        return owner;
    }

    /**
     * Only sets the isMe flag that travels through the parcel; isMe() does not read it.
     */
    public void setOwner(boolean isMe) {
        this.isMe = isMe;
    }

    public void setOwner(Participant owner) {
        this.owner = owner;
    }

    public ArrayList<AttachmentItem> getAttachmentItems() {
        return attachmentItems;
    }

    public void setAttachmentItems(ArrayList<AttachmentItem> attachmentItems) {
        this.attachmentItems = attachmentItems;
    }

    public ArrayList<Status> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<Status> statuses) {
        this.statuses = statuses;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The lists are created first
     * because readList appends into an existing list.
     */
    protected Message(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        text = in.readString();
        owner = in.readParcelable(Participant.class.getClassLoader());
        attachmentItems = new ArrayList<AttachmentItem>();
        in.readList(attachmentItems, AttachmentItem.class.getClassLoader());
        statuses = new ArrayList<Status>();
        in.readList(statuses, Status.class.getClassLoader());
        createdAt = (Long) in.readValue(Long.class.getClassLoader());
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        isMe = in.readByte() != 0;
        timeStamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(text);
        dest.writeParcelable(owner, flags);
        dest.writeList(attachmentItems);
        dest.writeList(statuses);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeByte((byte) (isMe ? 1 : 0));
        dest.writeString(timeStamp);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
