/*
 * Holds a price quote for a booking as Gson decodes it from JSON, including its list of price
 * items, check-in and check-out values, day count, insurance breakdown and service fee. Three
 * lookups pick items out of that list: the last entry is treated as the total, and a type match
 * finds the first charge or the security deposit. Like the booking, it travels between Android
 * components as a Parcelable, with the write and read methods mirroring each other field by field.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Quotation implements Parcelable {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("available")
    private Boolean available;
    @SerializedName("price_items")
    private ArrayList<PriceItem> priceItems = new ArrayList<PriceItem>();
    @SerializedName("check_in")
    private Long checkIn;
    @SerializedName("check_out")
    private Long checkOut;
    @SerializedName("days")
    private Long days;
    @SerializedName("insurance_breakdown")
    private InsuranceBreakdown insuranceBreakdown;
    @SerializedName("service_fee")
    private ServiceFee serviceFee;

    // The total price is taken to be the last price item.
    public PriceItem getTotalPrice() {
        // With three items the index is 2, so the third item is returned. With an empty list the
        // index is -1 and the method returns null.
        int totalAmountIndex = priceItems.size() -1;
        if (totalAmountIndex >= 0) {
            return priceItems.get(totalAmountIndex);
        } else {
            return null;
        }
    }

    /**
     * Scans the whole list and compares types without regard to case, so "first_charge" also
     * matches. If several items match, the last one wins, and if none match the result is null.
     */
    public PriceItem getFirstChargePrice() {
        PriceItem firstCharge = null;
        for(int i = 0; i < priceItems.size(); i++) {
            if (priceItems.get(i).getType().equalsIgnoreCase("FIRST_CHARGE")) {
                firstCharge = priceItems.get(i);
            }
        }
        return firstCharge;
    }

    /**
     * Works the same way as getFirstChargePrice, matching the security deposit type instead: the
     * last case-insensitive match wins, or null if there is none.
     */
    public PriceItem getDepositChargePrice() {
        PriceItem securityDeposit = null;
        for(int i = 0; i < priceItems.size(); i++) {
            if (priceItems.get(i).getType().equalsIgnoreCase("SECURITY_DEPOSIT")) {
                securityDeposit = priceItems.get(i);
            }
        }
        return securityDeposit;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public ArrayList<PriceItem> getPriceItems() {
        return priceItems;
    }

    public void setPriceItems(ArrayList<PriceItem> priceItems) {
        this.priceItems = priceItems;
    }

    public Long getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Long checkIn) {
        this.checkIn = checkIn;
    }

    public Long getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(Long checkOut) {
        this.checkOut = checkOut;
    }

    public Long getDays() {
        return days;
    }

    public void setDays(Long days) {
        this.days = days;
    }

    public InsuranceBreakdown getInsuranceBreakdown() {
        return insuranceBreakdown;
    }

    public void setInsuranceBreakdown(InsuranceBreakdown insuranceBreakdown) {
        this.insuranceBreakdown = insuranceBreakdown;
    }

    public ServiceFee getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(ServiceFee serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Quotation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeValue(this.available);
        // A typed list is written as a count followed by each item, and createTypedArrayList in
        // the constructor reads it back in that form.
        dest.writeTypedList(this.priceItems);
        dest.writeValue(this.checkIn);
        dest.writeValue(this.checkOut);
        dest.writeValue(this.days);
        dest.writeParcelable(this.insuranceBreakdown, flags);
        dest.writeParcelable(this.serviceFee, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Changing the order in one method
     * without the other corrupts every field after the change.
     */
    protected Quotation(Parcel in) {
        this.uuid = in.readString();
        this.available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.priceItems = in.createTypedArrayList(PriceItem.CREATOR);
        this.checkIn = (Long) in.readValue(Long.class.getClassLoader());
        this.checkOut = (Long) in.readValue(Long.class.getClassLoader());
        this.days = (Long) in.readValue(Long.class.getClassLoader());
        this.insuranceBreakdown = in.readParcelable(InsuranceBreakdown.class.getClassLoader());
        this.serviceFee = in.readParcelable(ServiceFee.class.getClassLoader());
    }

    public static final Parcelable.Creator<Quotation> CREATOR = new Parcelable.Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel source) {
            return new Quotation(source);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };
}
