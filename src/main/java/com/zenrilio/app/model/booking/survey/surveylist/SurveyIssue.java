package com.zenrilio.app.model.booking.survey.surveylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

/**
 * The type Survey issue.
 */
public class SurveyIssue implements Parcelable {
    @SerializedName("images")
    private Images images;
    @SerializedName("caption")
    private String caption;
    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;
    @SerializedName("item_images")
    private Images itemImages;
    /**
     * Nullable; absent from the JSON leaves it null until the object is parcelled.
     */
    @SerializedName("renter_added")
    private Boolean isAddedByRenter;

    /**
     * Gets images.
     *
     * @return the images
     */
    public Images getImages() {
        return images;
    }

    /**
     * Sets images.
     *
     * @param images the images
     */
    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * Gets caption.
     *
     * @return the caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Sets caption.
     *
     * @param caption the caption
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets item images.
     *
     * @return the item images
     */
    public Images getItemImages() {
        return itemImages;
    }

    /**
     * Sets item images.
     *
     * @param itemImages the item images
     */
    public void setItemImages(Images itemImages) {
        this.itemImages = itemImages;
    }

    /**
     * Gets is added by renter.
     *
     * @return the is added by renter
     */
    public Boolean getAddedByRenter() {
        return isAddedByRenter;
    }

    /**
     * Sets is added by renter.
     *
     * @param isAddedByRenter the is added by renter
     */
    public void setAddedByRenter(Boolean isAddedByRenter) {
        this.isAddedByRenter = isAddedByRenter;
    }


    public static final Creator<SurveyIssue> CREATOR = new Creator<SurveyIssue>() {
        @Override
        public SurveyIssue createFromParcel(Parcel in) {
            return new SurveyIssue(in);
        }

        @Override
        public SurveyIssue[] newArray(int size) {
            return new SurveyIssue[size];
        }
    };

    /**
     * Returns the same CREATOR instance that Android uses to rebuild this type.
     */
    public static Parcelable.Creator<SurveyIssue> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be read back in exactly this order in SurveyIssue(Parcel); changing one side
        // alone shifts every later field.
        dest.writeParcelable(this.images, flags);
        dest.writeString(this.caption);
        // writeValue tags the value with its type, so a null id survives the round trip as null.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.itemImages, flags);
        // A null renter flag is written as 0, so it comes back from the parcel as false, not null.
        dest.writeByte(this.isAddedByRenter != null && this.isAddedByRenter ? (byte) 1 : (byte) 0);
    }

    public SurveyIssue() {
    }

    public SurveyIssue(String title) {
        this.title = title;
    }

    protected SurveyIssue(Parcel in) {
        // Reads mirror writeToParcel field for field; keep both in step.
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.caption = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.itemImages = in.readParcelable(Images.class.getClassLoader());
        // Never leaves the flag null, even when it was null before parcelling.
        this.isAddedByRenter = in.readByte() != 0;
    }

}
