package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the booking lists (renter,
 * owner, per listing): one page of bookings.
 */
public class BookingsData {

    @SerializedName("bookings")
    private ArrayList<Booking> bookings = new ArrayList<>();

    public BookingsData() {
    }

    public ArrayList<Booking> getBookings() {
        return bookings;
    }
}
