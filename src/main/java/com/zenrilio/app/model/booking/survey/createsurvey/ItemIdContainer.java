package com.zenrilio.app.model.booking.survey.createsurvey;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT
 * /bookings/{id}/surveys/{survey_id}/confirm_item: the survey item confirmed.
 */
public class ItemIdContainer {

    /**
     * Sent as {"item_id": n}, naming the survey item being confirmed.
     */
    @SerializedName("item_id")
    private Long itemId;

    public ItemIdContainer() {
    }

    public ItemIdContainer(Long itemId) {
        this.itemId = itemId;
    }
}
