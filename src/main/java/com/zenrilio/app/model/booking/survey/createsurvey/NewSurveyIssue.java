package com.zenrilio.app.model.booking.survey.createsurvey;

import com.google.gson.annotations.SerializedName;

/**
 * A damage issue the user reports on a survey
 * item: title, caption, the photo of the damage (imageUrl) and the marked photo of the item
 * (itemImageUrl), both uploaded first.
 */
public class NewSurveyIssue {

    @SerializedName("item_id")
    private Long itemId;
    @SerializedName("title")
    private String title;
    @SerializedName("caption")
    private String caption;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("item_image_url")
    private String itemImageUrl;
    /**
     * A primitive, so it is always sent, as false until setAddedByRenter(true) is called.
     */
    @SerializedName("renter_added")
    private boolean addedByRenter;

    /**
     * Filled field by field through the setters; the upload URLs must be set before the issue is
     * posted.
     */
    public NewSurveyIssue() {
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public void setAddedByRenter(boolean addedByRenter) {
        this.addedByRenter = addedByRenter;
    }
}
