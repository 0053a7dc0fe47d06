/*
 * Model for one survey item: Gson fills its fields from JSON, and Android Parcels carry it between
 * components. writeToParcel and the Parcel constructor must handle fields in the same order (id,
 * title, images, confirmed flag), because a Parcel keeps no field names and is read back purely by
 * position.
 */
package com.zenrilio.app.model.booking.survey.surveylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

/**
 * The type Survey item.
 */
public class SurveyItem implements Parcelable {
    @SerializedName("id")
    private Long itemId;
    @SerializedName("title")
    private String surveyTitle;
    @SerializedName("images")
    private Images surveyImages;
    /**
     * The JSON key really ends with a question mark, so the annotation must keep that exact
     * spelling for Gson to match it.
     */
    @SerializedName("item_confirmed?")
    private boolean isItemConfirmed;

    /**
     * Mirrors writeToParcel: a presence byte, then the long only if that byte is non-zero.
     * Example: id 42 is written as 1 then 42, so the reader takes the else branch and gets 42; a
     * null id is written as a lone 0 and comes back null.
     */
    protected SurveyItem(Parcel in) {
        if (in.readByte() == 0) {
            itemId = null;
        } else {
            itemId = in.readLong();
        }
        surveyTitle = in.readString();
        surveyImages = in.readParcelable(Images.class.getClassLoader());
        // The boolean travels as a single byte, 1 or 0, so any non-zero byte reads back as true.
        isItemConfirmed = in.readByte() != 0;
    }

    /**
     * Gets item id.
     *
     * @return the item id
     */
    public Long getItemId() {
        return itemId;
    }

    /**
     * Sets item id.
     *
     * @param itemId the item id
     */
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    /**
     * Gets survey title.
     *
     * @return the survey title
     */
    public String getSurveyTitle() {
        return surveyTitle;
    }

    /**
     * Sets survey title.
     *
     * @param surveyTitle the survey title
     */
    public void setSurveyTitle(String surveyTitle) {
        this.surveyTitle = surveyTitle;
    }

    /**
     * Gets survey images.
     *
     * @return the survey images
     */
    public Images getSurveyImages() {
        return surveyImages;
    }

    /**
     * Sets survey images.
     *
     * @param surveyImages the survey images
     */
    public void setSurveyImages(Images surveyImages) {
        this.surveyImages = surveyImages;
    }

    public boolean isItemConfirmed() {
        return isItemConfirmed;
    }

    public void setItemConfirmed(boolean itemConfirmed) {
        isItemConfirmed = itemConfirmed;
    }

    /**
     * Android rebuilds instances through this public static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<SurveyItem> CREATOR = new Creator<SurveyItem>() {
        @Override
        public SurveyItem createFromParcel(Parcel in) {
            return new SurveyItem(in);
        }

        @Override
        public SurveyItem[] newArray(int size) {
            return new SurveyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A primitive long cannot hold null, so a leading flag byte records whether a value
        // follows.
        if (itemId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(itemId);
        }
        parcel.writeString(surveyTitle);
        parcel.writeParcelable(surveyImages, i);
        parcel.writeByte((byte) (isItemConfirmed ? 1 : 0));
    }
}
