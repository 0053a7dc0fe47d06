/*
 * Holds one listing as decoded from JSON by Gson, whose @SerializedName keys map response fields
 * onto the private fields, and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move every field in one fixed sequence, so the two must be edited
 * together. A few members compute their result instead of returning a field: isLiked from the wish
 * list ids, isSpotlighted from the promotion flag and current spotlight, getListingName from the
 * variant, and the static getMonthlyPriceSafely, which turns a missing listing or price into -1.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.newlisting.createlisting.OnDemandRate;
import com.zenrilio.app.model.listing.search.OwnerAverageRating;
import com.zenrilio.app.model.user.me.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Listing implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("country_configuration")
    private CountryConfiguration countryConfiguration;
    /**
     * Starts as an empty list, so a listing built with the no-args constructor, or decoded from
     * JSON without this key, has a non-null list here; an explicit JSON null still replaces it
     * with null.
     */
    @SerializedName("amenities")
    private ArrayList<Amenity> amenities = new ArrayList<>();
    @SerializedName("user")
    private User user;
    @SerializedName("review")
    private Review review;
    @SerializedName("rating")
    private Float rating;
    @SerializedName("total_reviews")
    private Long totalReviews;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("address")
    private String address;
    @SerializedName("on_demand")
    private Boolean onDemand;
    /**
     * Unlike amenities, gallery and rules, this list has no initializer, so getOnDemandRates
     * returns null when the JSON lacks the key.
     */
    @SerializedName("on_demand_rates")
    private List<OnDemandRate> onDemandRates;
    @SerializedName("cleaning_fee")
    private Long cleaningFee;
    @SerializedName("price")
    private Long price;
    @SerializedName("monthly_price")
    private Long monthlyPrice;
    @SerializedName("variant")
    private Variant variant;
    @SerializedName("check_in_time")
    private Long checkInTime;
    @SerializedName("check_out_time")
    private Long checkOutTime;
    @SerializedName("gallery")
    private ArrayList<Gallery> gallery = new ArrayList<>();
    @SerializedName("rules")
    private ArrayList<Rule> rules = new ArrayList<>();
    @SerializedName("check_ins_rules")
    private String checkInsRules;

    /**
     * Ids of the wish lists that hold this listing; isLiked() reads only this list, and adding to
     * or clearing it changes that answer.
     */
    @SerializedName("wish_lists")
    private ArrayList<Long> wishLists = new ArrayList<>();

    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("updated_at")
    private Long updatedAt;
    @SerializedName("location")
    private Location location;

    @SerializedName("license_plate_number")
    private String licensePlateNumber;

    @SerializedName("cancellation_policy")
    private CancellationPolicy cancellationPolicy;
    @SerializedName("promotion_available")
    private Boolean promotionAvailable;

    @SerializedName("current_bump")
    private CurrentBump currentBump;

    @SerializedName("current_spotlight")
    private CurrentSpotlight currentSpotlight;

    @SerializedName("promotions")
    private Promotions promotions;

    /**
     * The Java name differs from the JSON key "acceptance_rating"; only the annotation ties them,
     * so renaming the field keeps the mapping while changing the key breaks it.
     */
    @SerializedName("acceptance_rating")
    private Integer acceptanceRate;

    @SerializedName("fees_charged")
    private Long feesCharged;

    @SerializedName("owners_return")
    private Long ownersReturn;

    private boolean isLiked;

    private boolean isSpotlighted;

    private boolean isCurrentListing;
    private boolean currentlySelected;

    @SerializedName("owner_listings_average_rating")
    private OwnerAverageRating averageOwnerRating;

    /**
     * Gson can build instances through this constructor, which lets the list initializers above
     * run before JSON values are assigned.
     */
    public Listing() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so a swapped, added or dropped line shifts every later read and yields wrong values
     * or a ClassCastException. Boxed numbers and booleans use readValue, so a null written by
     * writeValue comes back as null rather than zero or false.
     */
    protected Listing(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        countryConfiguration = in.readParcelable(CountryConfiguration.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so amenities,
        // onDemandRates, gallery and rules can be null after unparcelling despite their
        // initializers.
        amenities = in.createTypedArrayList(Amenity.CREATOR);
        user = in.readParcelable(User.class.getClassLoader());
        review = in.readParcelable(Review.class.getClassLoader());
        rating = (Float) in.readValue(Float.class.getClassLoader());
        totalReviews = (Long) in.readValue(Long.class.getClassLoader());
        geometry = in.readParcelable(Geometry.class.getClassLoader());
        address = in.readString();
        onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        onDemandRates = in.createTypedArrayList(OnDemandRate.CREATOR);
        cleaningFee = (Long) in.readValue(Long.class.getClassLoader());
        price = (Long) in.readValue(Long.class.getClassLoader());
        monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
        variant = in.readParcelable(Variant.class.getClassLoader());
        checkInTime = (Long) in.readValue(Long.class.getClassLoader());
        checkOutTime = (Long) in.readValue(Long.class.getClassLoader());
        gallery = in.createTypedArrayList(Gallery.CREATOR);
        rules = in.createTypedArrayList(Rule.CREATOR);
        checkInsRules = in.readString();
        // wishLists is recreated before readList fills it, so it is a non-null list after
        // unparcelling even when null was written.
        wishLists = new ArrayList<>();
        in.readList(wishLists, Long.class.getClassLoader());
        createdAt = (Long) in.readValue(Long.class.getClassLoader());
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        licensePlateNumber = in.readString();
        cancellationPolicy = in.readParcelable(CancellationPolicy.class.getClassLoader());
        promotionAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        currentBump = in.readParcelable(CurrentBump.class.getClassLoader());
        currentSpotlight = in.readParcelable(CurrentSpotlight.class.getClassLoader());
        promotions = in.readParcelable(Promotions.class.getClassLoader());

        acceptanceRate = (Integer) in.readValue(Integer.class.getClassLoader());

        feesCharged = (Long) in.readValue(Long.class.getClassLoader());
        ownersReturn = (Long) in.readValue(Long.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for each
        // flag.
        isLiked = in.readByte() != 0;
        isSpotlighted = in.readByte() != 0;
        isCurrentListing = in.readByte() != 0;
        currentlySelected = in.readByte() != 0;
        averageOwnerRating = in.readParcelable(OwnerAverageRating.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CountryConfiguration getCountryConfiguration() {
        return countryConfiguration;
    }

    public void setCountryConfiguration(CountryConfiguration countryConfiguration) {
        this.countryConfiguration = countryConfiguration;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes amenities
     * changes this listing.
     */
    public ArrayList<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(ArrayList<Amenity> amenities) {
        this.amenities = amenities;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Long getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Long totalReviews) {
        this.totalReviews = totalReviews;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public List<OnDemandRate> getOnDemandRates() {
        return onDemandRates;
    }

    public void setOnDemandRates(List<OnDemandRate> onDemandRates) {
        this.onDemandRates = onDemandRates;
    }

    public Long getCleaningFee() {
        return cleaningFee;
    }

    public void setCleaningFee(Long cleaningFee) {
        this.cleaningFee = cleaningFee;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(Long monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public Long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public ArrayList<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<Gallery> gallery) {
        this.gallery = gallery;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public String getCheckInsRules() {
        return checkInsRules;
    }

    public void setCheckInsRules(String checkInsRules) {
        this.checkInsRules = checkInsRules;
    }

    public ArrayList<Long> getWishLists() {
        return wishLists;
    }

    public void setWishLists(ArrayList<Long> wishLists) {
        this.wishLists = wishLists;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public CancellationPolicy getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    /**
     * Derives its answer from wishLists and not from the isLiked field: ids [7] give true, while
     * null or an empty list give false.
     */
    public boolean isLiked() {
        return wishLists != null && wishLists.size() > 0;
    }

    /**
     * Joins the variant's make name and model name with one space, e.g. make "A" and model "B"
     * give "A B". Needs variant, its make and its model to be non-null; a null among them throws
     * NullPointerException.
     */
    public String getListingName() {
        return getVariant().getMake().getName() + " " + getVariant().getModel().getName();
    }

    /**
     * True only when promotionAvailable is true and a current spotlight is present.
     * promotionAvailable is a Boolean unboxed here, so a null value throws NullPointerException
     * instead of reading as false.
     */
    public boolean isSpotlighted() {
        return getPromotionAvailable() && getCurrentSpotlight() != null;
    }

    public void setSpotlighted(boolean spotlighted) {
        isSpotlighted = spotlighted;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isCurrentListing() {
        return isCurrentListing;
    }

    public void setCurrentListing(boolean currentListing) {
        isCurrentListing = currentListing;
    }

    public Boolean getPromotionAvailable() {
        return promotionAvailable;
    }

    public void setPromotionAvailable(Boolean promotionAvailable) {
        this.promotionAvailable = promotionAvailable;
    }

    public CurrentBump getCurrentBump() {
        return currentBump;
    }

    public void setCurrentBump(CurrentBump currentBump) {
        this.currentBump = currentBump;
    }

    public CurrentSpotlight getCurrentSpotlight() {
        return currentSpotlight;
    }

    public void setCurrentSpotlight(CurrentSpotlight currentSpotlight) {
        this.currentSpotlight = currentSpotlight;
    }

    public Promotions getPromotions() {
        return promotions;
    }

    public void setPromotions(Promotions promotions) {
        this.promotions = promotions;
    }

    public Integer getAcceptanceRate() {
        return acceptanceRate;
    }

    public void setAcceptanceRate(Integer acceptanceRate) {
        this.acceptanceRate = acceptanceRate;
    }

    public boolean isCurrentlySelected() {
        return currentlySelected;
    }

    public void setCurrentlySelected(boolean currentlySelected) {
        this.currentlySelected = currentlySelected;
    }


    public Long getFeesCharged() {
        return feesCharged;
    }

    public void setFeesCharged(Long feesCharged) {
        this.feesCharged = feesCharged;
    }

    public Long getOwnersReturn() {
        return ownersReturn;
    }

    public void setOwnersReturn(Long ownersReturn) {
        this.ownersReturn = ownersReturn;
    }

    public OwnerAverageRating getAverageOwnerRating() {
        return averageOwnerRating;
    }

    public void setAverageOwnerRating(OwnerAverageRating averageOwnerRating) {
        this.averageOwnerRating = averageOwnerRating;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; change both together. Nested
     * Parcelables receive the same flags, and boxed fields go through writeValue so nulls survive
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeParcelable(countryConfiguration, flags);
        dest.writeTypedList(amenities);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(review, flags);
        dest.writeValue(rating);
        dest.writeValue(totalReviews);
        dest.writeParcelable(geometry, flags);
        dest.writeString(address);
        dest.writeValue(onDemand);
        dest.writeTypedList(onDemandRates);
        dest.writeValue(cleaningFee);
        dest.writeValue(price);
        dest.writeValue(monthlyPrice);
        dest.writeParcelable(variant, flags);
        dest.writeValue(checkInTime);
        dest.writeValue(checkOutTime);
        dest.writeTypedList(gallery);
        dest.writeTypedList(rules);
        dest.writeString(checkInsRules);
        // writeList tags each Long with its type, which readList in the constructor uses to
        // rebuild the values with Long's class loader.
        dest.writeList(wishLists);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeParcelable(location, flags);
        dest.writeString(licensePlateNumber);
        dest.writeParcelable(cancellationPolicy, flags);
        dest.writeValue(promotionAvailable);
        dest.writeParcelable(currentBump, flags);
        dest.writeParcelable(currentSpotlight, flags);
        dest.writeParcelable(promotions, flags);
        dest.writeValue(acceptanceRate);
        dest.writeValue(feesCharged);
        dest.writeValue(ownersReturn);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isSpotlighted ? 1 : 0));
        dest.writeByte((byte) (isCurrentListing ? 1 : 0));
        dest.writeByte((byte) (currentlySelected ? 1 : 0));
        // Written last, after the four flag bytes, so the constructor must read it last as well.
        dest.writeParcelable(averageOwnerRating, flags);
    }

    /**
     * The Android framework looks up this static field by name to rebuild Listing objects and
     * arrays from a Parcel; ListingsData also uses it for its typed list.
     */
    public static final Creator<Listing> CREATOR = new Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel in) {
            return new Listing(in);
        }

        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };

    /**
     * Gives callers a primitive without a null check: a listing whose monthly price is 1200
     * returns 1200, while a null listing or a null monthly price returns -1.
     */
    public static long getMonthlyPriceSafely(Listing listing) {
        Long price = listing != null ? listing.getMonthlyPrice() : null;
        return price != null ? price : -1;
    }
}
