package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a quotation's price breakdown
 * (the last line is the total). type tells lines apart ("FIRST_CHARGE", "SECURITY_DEPOSIT", ...);
 * name is the label a breakdown row shows; total holds the amount and formattedPrice the same
 * amount written for display with its currency.
 */
public class PriceItem implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    /**
     * The numeric amount; formattedPrice is only the display form and is not meant for arithmetic.
     */
    @SerializedName("total")
    private PriceTotal total;
    @SerializedName("formatted_price")
    private String formattedPrice;

    public PriceItem() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PriceTotal getTotal() {
        return total;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match PriceItem(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        // writeParcelable also records the class, so a null total is written and read back as
        // null.
        dest.writeParcelable(this.total, flags);
        dest.writeString(this.formattedPrice);
    }

    protected PriceItem(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        // The app's class loader is needed to find PriceTotal, because the framework's default
        // loader cannot load app classes.
        this.total = in.readParcelable(PriceTotal.class.getClassLoader());
        this.formattedPrice = in.readString();
    }

    public static final Creator<PriceItem> CREATOR = new Creator<PriceItem>() {
        @Override
        public PriceItem createFromParcel(Parcel source) {
            return new PriceItem(source);
        }

        @Override
        public PriceItem[] newArray(int size) {
            return new PriceItem[size];
        }
    };
}
