/*
 * Wraps one Attachment under the "attachment" key, matching the JSON shape of a message's
 * attachment entries. It parcels that attachment as a single nested Parcelable.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment entry of a message.
 */
public class AttachmentItem implements Parcelable {

    @SerializedName("attachment")
    private Attachment attachment;

    public AttachmentItem() {
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the AttachmentItem(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null attachment is written as a null marker and read back as null.
        dest.writeParcelable(attachment, flags);
    }

    protected AttachmentItem(Parcel in) {
        // Attachment's class loader lets the class name stored by writeParcelable be resolved.
        attachment = in.readParcelable(Attachment.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AttachmentItem> CREATOR = new Parcelable.Creator<AttachmentItem>() {
        @Override
        public AttachmentItem createFromParcel(Parcel in) {
            return new AttachmentItem(in);
        }

        @Override
        public AttachmentItem[] newArray(int size) {
            return new AttachmentItem[size];
        }
    };
}
