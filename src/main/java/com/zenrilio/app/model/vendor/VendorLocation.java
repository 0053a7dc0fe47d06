/*
 * A vendor's location as Gson reads it from JSON, with text, coordinates, counts, its listings,
 * review data and the owning Vendor. It is also a Parcelable, for passing between Android
 * components. writeToParcel writes fifteen fields and the Parcel constructor reads them back in
 * exactly the same order, each with the matching Parcel method: writeValue/readValue for boxed
 * numbers, writeString/readString for text, writeParcelable/readParcelable for nested objects, and
 * writeTypedList/createTypedArrayList for listings. Nested objects are written into the same
 * parcel, so Images, Listing, Review, OwnerReviewSummary and Vendor are themselves Parcelable.
 */
package com.zenrilio.app.model.vendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.other.Images;

import java.util.ArrayList;

/**
 * A location (branch) of a vendor.
 */
public class VendorLocation implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("address")
    private String address;

    @SerializedName("images")
    private Images images;

    /**
     * Boxed Double, so a missing coordinate stays null instead of becoming 0.0, which is a real
     * point on the map.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    // Percent.
    @SerializedName("acceptance_rating")
    private Integer acceptanceRating;

    /**
     * Nothing in this class ties this count to the size of listings, which may be null or hold
     * fewer entries.
     */
    @SerializedName("listing_count")
    private Integer listingCount;

    /**
     * Declared as an ArrayList because the Parcel constructor fills it with createTypedArrayList,
     * which returns that type.
     */
    @SerializedName("listings")
    private ArrayList<Listing> listings;

    @SerializedName("review")
    private Review review;

    @SerializedName("owner_review_summary")
    private OwnerReviewSummary ownerReviewSummary;

    // Default rules for new listings.
    @SerializedName("rules")
    private String rules;

    // Default check-in times for new listings.
    @SerializedName("check_in_time")
    private String checkInTime;

    @SerializedName("vendor")
    private Vendor vendor;

    public VendorLocation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getAcceptanceRating() {
        return acceptanceRating;
    }

    public void setAcceptanceRating(Integer acceptanceRating) {
        this.acceptanceRating = acceptanceRating;
    }

    public Integer getListingCount() {
        return listingCount;
    }

    public void setListingCount(Integer listingCount) {
        this.listingCount = listingCount;
    }

    public ArrayList<Listing> getListings() {
        return listings;
    }

    public void setListings(ArrayList<Listing> listings) {
        this.listings = listings;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public OwnerReviewSummary getOwnerReviewSummary() {
        return ownerReviewSummary;
    }

    public void setOwnerReviewSummary(OwnerReviewSummary ownerReviewSummary) {
        this.ownerReviewSummary = ownerReviewSummary;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the VendorLocation(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        // writeParcelable stores the class name before the object, so a null images field writes
        // only a null name and reads back as null.
        dest.writeParcelable(images, flags);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(acceptanceRating);
        dest.writeValue(listingCount);
        // writeTypedList writes the size first, -1 for a null list, and then each Listing.
        // createTypedArrayList reads it back with Listing.CREATOR and returns null for -1.
        dest.writeTypedList(listings);
        dest.writeParcelable(review, flags);
        dest.writeParcelable(ownerReviewSummary, flags);
        dest.writeString(rules);
        dest.writeString(checkInTime);
        dest.writeParcelable(vendor, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A mismatch shifts every later field
     * and may throw or yield wrong values.
     */
    protected VendorLocation(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        address = in.readString();
        // The class loader lets readParcelable find the Images class named in the parcel.
        images = in.readParcelable(Images.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        acceptanceRating = (Integer) in.readValue(Integer.class.getClassLoader());
        listingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        listings = in.createTypedArrayList(Listing.CREATOR);
        review = in.readParcelable(Review.class.getClassLoader());
        ownerReviewSummary = in.readParcelable(OwnerReviewSummary.class.getClassLoader());
        rules = in.readString();
        checkInTime = in.readString();
        // Last read, matching the last write. A new field must be added at the same position in
        // both methods.
        vendor = in.readParcelable(Vendor.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild VendorLocation objects, for
     * example when readParcelable meets one in a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<VendorLocation> CREATOR = new Parcelable.Creator<VendorLocation>() {
        @Override
        public VendorLocation createFromParcel(Parcel in) {
            return new VendorLocation(in);
        }

        @Override
        public VendorLocation[] newArray(int size) {
            return new VendorLocation[size];
        }
    };
}
