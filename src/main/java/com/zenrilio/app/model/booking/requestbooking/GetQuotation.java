/*
 * Builds the request body for asking for a quotation. It holds the start and end values, the
 * on-demand pick-up and drop-off details, the insurance criteria and the driver fields, each
 * mapped to a JSON key by @SerializedName. The start and end values are kept in seconds, and Joda
 * DateTime accessors convert them to and from milliseconds. A new instance already contains an
 * on-demand location with empty pick-up and drop-off objects, so callers can fill in nested fields
 * straight away. The object can also be passed between Android components as a Parcelable.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteria;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class GetQuotation implements Parcelable {
    
    @SerializedName("on_demand_location")
    private OnDemandLocation onDemandLocation;
    @SerializedName("end_at")
    private Long endAt;
    @SerializedName("start_at")
    private Long startAt;
    @SerializedName("insurance_criteria")
    private List<NewInsuranceCriteria> insuranceCriteria = new ArrayList<>();

    @SerializedName("on_demand")
    private Boolean onDemand;
    @SerializedName("vendor_discount_slug")
    private String vendorDiscountSlug;

    @SerializedName("license_duration")
    private Integer licenseDuration;
    @SerializedName("accident_points")
    private Integer accidentPoints;
    @SerializedName("conviction_points")
    private Integer convictionPoints;
    @SerializedName("u26")
    private String u26;

    /**
     * Creates the nested location eagerly, which means getOnDemandLocation() is not null on a
     * freshly built request.
     */
    public GetQuotation() {
        this.setOnDemandLocation(new OnDemandLocation());
    }

    public DateTime getStartAtDateTime() {
        // Treats startAt as seconds and multiplies it by 1000 to get milliseconds, in long
        // arithmetic. For example, 90 gives 90000 ms. When startAt is null, the helper supplies
        // -1, which gives -1000 ms.
        return new DateTime(getStartAtSafety() * 1000);
    }

    public DateTime getEndAtDateTime() {
        // Uses the same conversion as the start accessor: null becomes -1 seconds, and the result
        // is that value times 1000 in milliseconds.
        return new DateTime(getEndAtSafety() * 1000);
    }

    public void setStartAtDateTime(DateTime startAtDateTime) {
        // Integer division drops the sub-second part, so 90999 ms is stored as 90 seconds, and
        // reading it back gives 90000 ms.
        setStartAt(startAtDateTime.getMillis() / 1000);
    }

    public void setEndAtDateTime(DateTime endAtDateTime) {
        // Truncates to whole seconds in the same way, so a round trip through the getter loses any
        // milliseconds.
        setEndAt(endAtDateTime.getMillis() / 1000);
    }

    public OnDemandLocation getOnDemandLocation() {
        return onDemandLocation;
    }

    public void setOnDemandLocation(OnDemandLocation onDemandLocation) {
        this.onDemandLocation = onDemandLocation;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public List<NewInsuranceCriteria> getInsuranceCriteria() {
        return insuranceCriteria;
    }

    public void setInsuranceCriteria(List<NewInsuranceCriteria> insuranceCriteria) {
        this.insuranceCriteria = insuranceCriteria;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getVendorDiscountSlug() {
        return vendorDiscountSlug;
    }

    public void setVendorDiscountSlug(String vendorDiscountSlug) {
        this.vendorDiscountSlug = vendorDiscountSlug;
    }

    public Integer getLicenseDuration() {
        return licenseDuration;
    }

    public void setLicenseDuration(Integer licenseDuration) {
        this.licenseDuration = licenseDuration;
    }

    public Integer getAccidentPoints() {
        return accidentPoints;
    }

    public void setAccidentPoints(Integer accidentPoints) {
        this.accidentPoints = accidentPoints;
    }

    public Integer getConvictionPoints() {
        return convictionPoints;
    }

    public void setConvictionPoints(Integer convictionPoints) {
        this.convictionPoints = convictionPoints;
    }

    public String getU26() {
        return u26;
    }

    public void setU26(String u26) {
        this.u26 = u26;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in this order, and the Parcel constructor must read them in
        // exactly the same order with matching methods.
        dest.writeParcelable(this.onDemandLocation, flags);
        dest.writeValue(this.endAt);
        dest.writeValue(this.startAt);
        dest.writeTypedList(this.insuranceCriteria);
        dest.writeValue(this.onDemand);
        dest.writeString(this.vendorDiscountSlug);
        dest.writeValue(this.licenseDuration);
        dest.writeValue(this.accidentPoints);
        dest.writeValue(this.convictionPoints);
        dest.writeString(this.u26);
    }

    /**
     * Mirrors writeToParcel. The no-argument constructor does not run here, so onDemandLocation is
     * whatever the parcel held, and that can be null.
     */
    protected GetQuotation(Parcel in) {
        this.onDemandLocation = in.readParcelable(OnDemandLocation.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        this.insuranceCriteria = in.createTypedArrayList(NewInsuranceCriteria.CREATOR);
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.vendorDiscountSlug = in.readString();
        this.licenseDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.accidentPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        this.convictionPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        this.u26 = in.readString();
    }

    public static final Creator<GetQuotation> CREATOR = new Creator<GetQuotation>() {
        @Override
        public GetQuotation createFromParcel(Parcel source) {
            return new GetQuotation(source);
        }

        @Override
        public GetQuotation[] newArray(int size) {
            return new GetQuotation[size];
        }
    };

    /**
     * Stands in -1 for a missing start, so the DateTime getter never has to unbox a null.
     */
    private long getStartAtSafety() {
        return (startAt != null) ? startAt : -1;
    }

    private long getEndAtSafety() {
        return (endAt != null) ? endAt : -1;
    }
}
