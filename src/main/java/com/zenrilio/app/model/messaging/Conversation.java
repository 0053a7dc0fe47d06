/*
 * A plain mutable holder for one conversation as Gson reads it: its id, the booking and listing it
 * concerns, and when it last changed. It is not Parcelable, so it cannot be put into a Bundle
 * directly.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Listing;

/**
 * A conversation between a renter and an owner about a booking.
 */
public class Conversation {

    @SerializedName("id")
    private Long id;

    /**
     * Booking and Listing are nested objects that Gson fills from the same JSON.
     */
    @SerializedName("booking")
    private Booking booking;

    @SerializedName("listing")
    private Listing listing;

    // Seconds since the epoch.
    @SerializedName("updated_at")
    private Long updatedAt;

    public Conversation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    /**
     * The value is in seconds. Multiply by 1000 for APIs that take milliseconds; for example, 60
     * becomes 60000.
     */
    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
