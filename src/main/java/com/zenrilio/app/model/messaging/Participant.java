/*
 * Links a conversation member id to its User as Gson reads it. It is Parcelable so it can be
 * passed between components, and the User is written as a nested Parcelable.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.user.me.User;

/**
 * A member of a conversation, as the owner of a message.
 */
public class Participant implements Parcelable {

    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    private Long id;

    // The user behind the participant.
    @SerializedName("instance")
    private User instance;

    public Participant() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getInstance() {
        return instance;
    }

    public void setInstance(User instance) {
        this.instance = instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Participant(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, then instance. writeValue tags the Long, and writeParcelable stores the
        // User's class name; each handles null.
        dest.writeValue(id);
        dest.writeParcelable(instance, flags);
    }

    protected Participant(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // User's class loader lets the class name stored by writeParcelable be resolved.
        instance = in.readParcelable(User.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
