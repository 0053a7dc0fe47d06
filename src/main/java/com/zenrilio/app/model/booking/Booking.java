/*
 * Holds one booking as Gson decodes it from JSON through the @SerializedName keys, and lets
 * Android pass it between components as a Parcelable. Besides plain values it carries nested
 * objects (on-demand details, listing, renter, quotation) that are written and read as parcelables
 * of their own. writeToParcel and the Parcel constructor have to stay in lockstep, writing and
 * reading the same fields in the same order with matching methods. CREATOR is how the platform
 * reaches that constructor.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.me.User;
import com.google.gson.annotations.SerializedName;

public class Booking implements Parcelable {

    /**
     * Gson maps each lowercase JSON string to the constant below it. The position of each constant
     * also matters, because the parcel code stores the ordinal, so adding or reordering constants
     * changes what older parcel data decodes to.
     */
    public enum Status {
        @SerializedName("pending")
        BOOKING_STATE_PENDING,
        @SerializedName("authentication_required")
        BOOKING_STATE_AUTH_REQUIRED,
        @SerializedName("rejected")
        BOOKING_STATE_REJECTED,
        @SerializedName("cancelled")
        BOOKING_STATE_CANCELLED,
        @SerializedName("confirmed")
        BOOKING_STATE_CONFIRMED,
        @SerializedName("in_progress")
        BOOKING_STATE_IN_PROGRESS,
        @SerializedName("completed")
        BOOKING_STATE_COMPLETED,
        @SerializedName("damage_observation")
        BOOKING_STATE_DAMAGE_OBSERVATION,
        @SerializedName("amendment_requested")
        BOOKING_STATE_AMENDMENT_REQUESTED,
    }

    /**
     * Boxed, so a booking with no id in the JSON keeps null here rather than 0.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("status")
    private Status status;
    /**
     * This and the two survey flags are primitives, so a missing JSON key leaves them false.
     */
    @SerializedName("reviewed")
    private boolean reviewed;
    @SerializedName("survey_completed")
    private boolean surveyCompleted;
    @SerializedName("survey_confirmed")
    private boolean surveyConfirmed;
    @SerializedName("start_at")
    private Long startAt;
    @SerializedName("end_at")
    private Long endAt;
    @SerializedName("on_demand")
    private Boolean onDemand;
    @SerializedName("on_demand_details")
    private OnDemandDetails onDemandDetails;
    @SerializedName("listing")
    private Listing listing;
    @SerializedName("host_message")
    private String hostMessage;
    @SerializedName("renter")
    private User renter;
    @SerializedName("quotation")
    private Quotation quotation;
    @SerializedName("vendor_discount_slug")
    private String vendorDiscountSlug;
    /**
     * The JSON key and the field name differ, so look up this value by the serialized name when
     * reading the payload.
     */
    @SerializedName("user_applied_vendor_discount")
    private Boolean renterAppliedDiscount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public boolean isSurveyCompleted() {
        return surveyCompleted;
    }

    public void setSurveyCompleted(boolean surveyCompleted) {
        this.surveyCompleted = surveyCompleted;
    }

    public boolean isSurveyConfirmed() {
        return surveyConfirmed;
    }

    public void setSurveyConfirmed(boolean surveyConfirmed) {
        this.surveyConfirmed = surveyConfirmed;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public OnDemandDetails getOnDemandDetails() {
        return onDemandDetails;
    }

    public void setOnDemandDetails(OnDemandDetails onDemandDetails) {
        this.onDemandDetails = onDemandDetails;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public User getRenter() {
        return renter;
    }

    public void setRenter(User renter) {
        this.renter = renter;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    public String getVendorDiscountSlug() {
        return vendorDiscountSlug;
    }

    public void setVendorDiscountSlug(String vendorDiscountSlug) {
        this.vendorDiscountSlug = vendorDiscountSlug;
    }

    public Boolean getRenterAppliedDiscount() {
        return renterAppliedDiscount;
    }

    public void setRenterAppliedDiscount(Boolean renterAppliedDiscount) {
        this.renterAppliedDiscount = renterAppliedDiscount;
    }

    public Booking() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, which lets a null Long round-trip as null.
        dest.writeValue(this.id);
        // Stores the enum by ordinal and uses -1 to mark a null status. The constructor reverses
        // this mapping.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Each boolean takes one byte, 1 for true and 0 for false, and is read back as "not zero".
        dest.writeByte(this.reviewed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.surveyCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.surveyConfirmed ? (byte) 1 : (byte) 0);
        dest.writeValue(this.startAt);
        dest.writeValue(this.endAt);
        dest.writeValue(this.onDemand);
        // writeParcelable records a null marker when the object is absent, so null nested objects
        // come back as null.
        dest.writeParcelable(this.onDemandDetails, flags);
        dest.writeParcelable(this.listing, flags);
        dest.writeString(this.hostMessage);
        dest.writeParcelable(this.renter, flags);
        dest.writeParcelable(this.quotation, flags);
        dest.writeString(this.vendorDiscountSlug);
        dest.writeValue(this.renterAppliedDiscount);
    }

    /**
     * Rebuilds a booking from a parcel by reading every field in exactly the order writeToParcel
     * wrote it. Any field added there must be read here at the same position, or every later read
     * shifts.
     */
    protected Booking(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        int tmpStatus = in.readInt();
        // Turns the stored ordinal back into a constant. For example, 4 gives
        // BOOKING_STATE_CONFIRMED and -1 gives null.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.reviewed = in.readByte() != 0;
        this.surveyCompleted = in.readByte() != 0;
        this.surveyConfirmed = in.readByte() != 0;
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onDemandDetails = in.readParcelable(OnDemandDetails.class.getClassLoader());
        this.listing = in.readParcelable(Listing.class.getClassLoader());
        this.hostMessage = in.readString();
        this.renter = in.readParcelable(User.class.getClassLoader());
        this.quotation = in.readParcelable(Quotation.class.getClassLoader());
        this.vendorDiscountSlug = in.readString();
        this.renterAppliedDiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field, and the platform uses it to rebuild
     * bookings and arrays of them.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
