/*
 * Holds one home-feed card as Gson parses it, with nested Images, Gallery, User and
 * OwnerAverageRating models. isLiked derives the liked state from wishLists. writeToParcel and the
 * Parcel constructor copy all seventeen fields in the same order so the card can pass between
 * Android components. Most fields are boxed types and can be null.
 */
package com.zenrilio.app.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.model.listing.search.OwnerAverageRating;
import com.zenrilio.app.model.other.Images;
import com.zenrilio.app.model.user.me.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the home feed: a listing
 * summary (make, model, year, prices, rating, owner, gallery, wish lists it is in) or, in an
 * "Advertisement" collection, a banner (images, url, name). Passed to WishListFragment as an
 * argument, so it is Parcelable.
 */
public class HomeObject implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("images")
    private Images images;
    @SerializedName("gallery")
    private List<Gallery> gallery;
    /**
     * Starts as an empty list, so a card without any wish list is not liked. Gson replaces it with
     * null when the JSON sends null, and isLiked also treats that as not liked.
     */
    @SerializedName("wish_lists")
    private ArrayList<Long> wishLists = new ArrayList<>();
    @SerializedName("spotlighted")
    private Boolean spotlighted;
    @SerializedName("user")
    private User user;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    /**
     * Year is kept as a string, not a number, so it is shown as sent.
     */
    @SerializedName("year")
    private String year;
    @SerializedName("owner_listings_average_rating")
    private OwnerAverageRating averageOwnerRating;
    /**
     * The boxed Float and Long fields from here on stay null when their keys are missing, so
     * display code must not unbox them without a check.
     */
    @SerializedName("rating")
    private Float rating;
    @SerializedName("total_reviews")
    private Long totalReviews;
    @SerializedName("currency")
    private String currency;
    /**
     * price and monthly_price are bare Long values, and currency is a separate string that must be
     * paired with them when formatting.
     */
    @SerializedName("price")
    private Long price;
    @SerializedName("monthly_price")
    private Long monthlyPrice;

    public HomeObject() {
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

    public String getUrl() {
        return url;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallery> gallery) {
        this.gallery = gallery;
    }

    public ArrayList<Long> getWishLists() {
        return wishLists;
    }

    /**
     * Setting null makes isLiked false. writeToParcel then writes a null list, and the Parcel
     * constructor restores it as an empty list, which still gives false.
     */
    public void setWishLists(ArrayList<Long> wishLists) {
        this.wishLists = wishLists;
    }

    public Boolean getSpotlighted() {
        return spotlighted;
    }

    public User getUser() {
        return user;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public OwnerAverageRating getAverageOwnerRating() {
        return averageOwnerRating;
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

    public String getCurrency() {
        return currency;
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

    /**
     * Liked means it is in at least one wish list, as for Listing.isLiked().
     */
    public boolean isLiked() {
        // Trace: wishLists [12] has size 1, so the card is liked; an empty list or null gives
        // false.
        return wishLists != null && wishLists.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match HomeObject(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields because it records nulls, which writeLong or
        // writeFloat could not.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        // Nested parcelables are written through their own writeToParcel and may be null;
        // readParcelable then returns null.
        dest.writeParcelable(this.images, flags);
        // Pairs with createTypedArrayList(Gallery.CREATOR) on read, and a null gallery comes back
        // as null, not as an empty list.
        dest.writeTypedList(this.gallery);
        dest.writeList(this.wishLists);
        dest.writeValue(this.spotlighted);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.make);
        dest.writeString(this.model);
        dest.writeString(this.year);
        dest.writeParcelable(this.averageOwnerRating, flags);
        dest.writeValue(this.rating);
        dest.writeValue(this.totalReviews);
        dest.writeString(this.currency);
        dest.writeValue(this.price);
        dest.writeValue(this.monthlyPrice);
    }

    protected HomeObject(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.gallery = in.createTypedArrayList(Gallery.CREATOR);
        // A new list is needed because readList fills an existing list instead of returning one.
        this.wishLists = new ArrayList<Long>();
        in.readList(this.wishLists, Long.class.getClassLoader());
        this.spotlighted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.make = in.readString();
        this.model = in.readString();
        this.year = in.readString();
        this.averageOwnerRating = in.readParcelable(OwnerAverageRating.class.getClassLoader());
        // Each cast must match the boxed type that was written; changing rating to Double in only
        // one of the two methods would throw ClassCastException here.
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
        this.totalReviews = (Long) in.readValue(Long.class.getClassLoader());
        this.currency = in.readString();
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a card from a Parcel, and
     * newArray supplies typed arrays of cards.
     */
    public static final Creator<HomeObject> CREATOR = new Creator<HomeObject>() {
        @Override
        public HomeObject createFromParcel(Parcel source) {
            return new HomeObject(source);
        }

        @Override
        public HomeObject[] newArray(int size) {
            return new HomeObject[size];
        }
    };
}
