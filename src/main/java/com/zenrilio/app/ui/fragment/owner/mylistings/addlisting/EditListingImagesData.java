package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Gallery;

import java.util.ArrayList;

/**
 * Payload of GET /listings/{id}/images: the
 * photos of the listing, in the Gallery shape Listing uses. (Lives here because SHOApiList imports
 * it from this package.)
 */
public class EditListingImagesData {

    /**
     * The empty default stays when the reply has no "images" key.
     */
    @SerializedName("images")
    private ArrayList<Gallery> images = new ArrayList<>();

    /**
     * Keeping a no-arg constructor lets Gson run the field initializer.
     */
    public EditListingImagesData() {
    }

    public ArrayList<Gallery> getImages() {
        return images;
    }
}
