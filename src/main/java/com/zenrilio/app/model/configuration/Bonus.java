/*
 * Gson reads a bonus entry into this mutable bean, and the nested Social holds the texts for
 * sharing the invite link. Configuration reaches the referral instance through
 * Configuration.Bonuses.getReferral().
 */
package com.zenrilio.app.model.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * A bonus programme (the referral bonus): its headline, terms page and the texts used when
 * sharing the invite link.
 */
public class Bonus {

    @SerializedName("title")
    private String title;

    @SerializedName("terms_url")
    private String termsUrl;

    /**
     * Null when the JSON has no "social" object, so a caller must check it before reading the
     * share title, description or image.
     */
    @SerializedName("social")
    private Social social;

    public Bonus() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    /**
     * Title, description and image URL of the shared invite link.
     */
    public static class Social {

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        /**
         * Kept as a plain string holding the image address for the shared link, not as a parsed
         * image model.
         */
        @SerializedName("image")
        private String image;

        /**
         * Gson needs this no-argument constructor to create Social while deserializing, before it
         * sets the fields by reflection.
         */
        public Social() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
