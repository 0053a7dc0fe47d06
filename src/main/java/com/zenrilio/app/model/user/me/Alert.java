/*
 * Models an alert read from JSON, with a numeric id plus image, title and message strings. It can
 * be written to a Parcel and restored from one, with the id first and then the three strings in
 * declaration order.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A message the app shows the user once, in the alert dialog.
 */
public class Alert implements Parcelable {

    /**
     * Boxed Long, so a missing id in the JSON stays null instead of becoming 0.
     */
    @SerializedName("id")
    private Long id;

    // Image URL.
    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    public Alert() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Alert(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag ahead of the value, unlike writeLong, so a null id survives
        // the round trip and comes back as null.
        dest.writeValue(id);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(message);
    }

    protected Alert(Parcel in) {
        // readValue returns Object, hence the cast. The tag written by writeValue makes the result
        // a Long or null, so the cast holds for parcels this class wrote.
        id = (Long) in.readValue(Long.class.getClassLoader());
        image = in.readString();
        title = in.readString();
        message = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
