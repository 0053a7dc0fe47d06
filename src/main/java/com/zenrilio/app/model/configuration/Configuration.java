/*
 * Holds the generic app settings that Gson parses: three country lists, driving licence types,
 * bonus programmes, two default locations and two sets of review rating options. ConfigurationData
 * wraps it in the response, and the nested Bonuses holds the referral Bonus. Every field has a
 * getter and setter, and any field is null when its key is missing from the JSON.
 */
package com.zenrilio.app.model.configuration;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.location.Location;

import java.util.List;

/**
 * Generic app configuration from /api/v1/configurations/generic. DataManager and
 * FLESharedPreferences keep it as JSON (Gson).
 */
public class Configuration {

    /**
     * all_countries, countries and payment_countries arrive as three separate lists. The code does
     * not link them, so a caller must pick the list that fits the use.
     */
    @SerializedName("all_countries")
    private List<Country> allCountries;

    @SerializedName("countries")
    private List<Country> countries;

    @SerializedName("payment_countries")
    private List<Country> paymentCountries;

    @SerializedName("driver_license_types")
    private List<DriverLicenseType> driverLicenseTypes;

    @SerializedName("bonuses")
    private Bonuses bonuses;

    /**
     * The default location and the default listing location are separate Location values, and
     * either is null when its key is absent.
     */
    @SerializedName("default_location")
    private Location defaultLocation;

    @SerializedName("default_listing_location")
    private Location defaultListingLocation;

    /**
     * review_options and renter_review_options are separate ReviewOptionsItem lists. Their rating
     * field is transient, so a score the user picks is never written back to JSON and is lost when
     * this object is stored and reloaded through Gson.
     */
    @SerializedName("review_options")
    private List<ReviewOptionsItem> reviewOptions;

    @SerializedName("renter_review_options")
    private List<ReviewOptionsItem> renterReviewOptions;

    public Configuration() {
    }

    public List<Country> getAllCountries() {
        return allCountries;
    }

    public void setAllCountries(List<Country> allCountries) {
        this.allCountries = allCountries;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public List<Country> getPaymentCountries() {
        return paymentCountries;
    }

    public void setPaymentCountries(List<Country> paymentCountries) {
        this.paymentCountries = paymentCountries;
    }

    public List<DriverLicenseType> getDriverLicenseTypes() {
        return driverLicenseTypes;
    }

    public void setDriverLicenseTypes(List<DriverLicenseType> driverLicenseTypes) {
        this.driverLicenseTypes = driverLicenseTypes;
    }

    public Bonuses getBonuses() {
        return bonuses;
    }

    public void setBonuses(Bonuses bonuses) {
        this.bonuses = bonuses;
    }

    public Location getDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(Location defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public Location getDefaultListingLocation() {
        return defaultListingLocation;
    }

    public void setDefaultListingLocation(Location defaultListingLocation) {
        this.defaultListingLocation = defaultListingLocation;
    }

    public List<ReviewOptionsItem> getReviewOptions() {
        return reviewOptions;
    }

    public void setReviewOptions(List<ReviewOptionsItem> reviewOptions) {
        this.reviewOptions = reviewOptions;
    }

    public List<ReviewOptionsItem> getRenterReviewOptions() {
        return renterReviewOptions;
    }

    public void setRenterReviewOptions(List<ReviewOptionsItem> renterReviewOptions) {
        this.renterReviewOptions = renterReviewOptions;
    }

    /**
     * The bonus programmes; only the referral bonus is offered.
     */
    public static class Bonuses {

        /**
         * This is the only key read from the "bonuses" object, and Gson ignores any other
         * programme sent there.
         */
        @SerializedName("referral")
        private Bonus referral;

        public Bonuses() {
        }

        /**
         * Null when the server sends no referral bonus, so check it before calling the Bonus
         * getters.
         */
        public Bonus getReferral() {
            return referral;
        }

        public void setReferral(Bonus referral) {
            this.referral = referral;
        }
    }
}
