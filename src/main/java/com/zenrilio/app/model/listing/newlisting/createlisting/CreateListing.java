/*
 * Holds the data of a listing being created or edited, as a mutable bean with a getter and setter
 * for each field. Gson maps each annotated field to the JSON key in its @SerializedName, so the
 * JSON key sets the payload, not the Java field name. The same fields move between Android
 * components through Parcelable. writeToParcel flattens them, and the Parcel constructor reads
 * them back in the identical order, so any added field must go at the same position in both. The
 * three transient objects are carried by neither JSON nor Parcel.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.CountryConfiguration;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.model.listing.Variant;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateListing implements Parcelable{

    /**
     * These fields are transient, so Gson leaves all three out of the JSON. writeToParcel does not
     * write them either, so a copy rebuilt from a Parcel has all three null and they must be set
     * again.
     */
    private transient Listing listing;
    private transient Variant variant;
    private transient CountryConfiguration countryConfiguration;

    @SerializedName("id")
    private Long id;
    @SerializedName("amenities")
    private List<Long> amenities;
    @SerializedName("vehicle_variant_id")
    private Long vehicleVariantId;
    @SerializedName("images")
    private List<Image> images = new ArrayList<>();
    @SerializedName("check_in_time")
    private Long checkInTime;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("check_out_time")
    private Long checkOutTime;
    @SerializedName("rules")
    private List<Rule> rules;
    @SerializedName("check_ins_rules")
    private String checkInsRules;
    /**
     * A primitive, so it defaults to false, is always present in the JSON and cannot hold an unset
     * state; it is parceled as a single byte.
     */
    @SerializedName("on_demand")
    private boolean onDemand;
    @SerializedName("license_plate_number")
    private String licensePlateNumber;
    /**
     * A boxed Long like the other prices, so null means no value; writeValue and readValue carry
     * that null through a Parcel.
     */
    @SerializedName("cleaning_fee")
    private Long cleaningFee;
    @SerializedName("price")
    private Long price;
    @SerializedName("monthly_price")
    private Long monthlyPrice;
    @SerializedName("vin_number")
    private String vinNumber;
    @SerializedName("on_demand_rates")
    private List<OnDemandRate> onDemandRates;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("agreed_to_insurance_terms")
    private boolean agreedToInsuranceTerms;
    @SerializedName("vendor_location_id")
    private Long vendorLocationId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Long> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Long> amenities) {
        this.amenities = amenities;
    }

    public Long getVehicleVariantId() {
        return vehicleVariantId;
    }

    public void setVehicleVariantId(Long vehicleVariantId) {
        this.vehicleVariantId = vehicleVariantId;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public String getCheckInsRules() {
        return checkInsRules;
    }

    public void setCheckInsRules(String checkInsRules) {
        this.checkInsRules = checkInsRules;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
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

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public List<OnDemandRate> getOnDemandRates() {
        return onDemandRates;
    }

    public void setOnDemandRates(List<OnDemandRate> onDemandRates) {
        this.onDemandRates = onDemandRates;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isAgreedToInsuranceTerms() {
        return agreedToInsuranceTerms;
    }

    public void setAgreedToInsuranceTerms(boolean agreedToInsuranceTerms) {
        this.agreedToInsuranceTerms = agreedToInsuranceTerms;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public CountryConfiguration getCountryConfiguration() {
        return countryConfiguration;
    }

    public void setCountryConfiguration(CountryConfiguration countryConfiguration) {
        this.countryConfiguration = countryConfiguration;
    }

    /**
     * Null while the listing has no vendor location.
     */
    public Long getVendorLocationId() {
        return vendorLocationId;
    }

    /**
     * Takes a primitive long that is autoboxed, so this setter can never put the field back to
     * null. Once set here, the field stays non-null unless a new object is built from a Parcel or
     * from JSON.
     */
    public void setVendorLocationId(long vendorLocationId) {
        this.vendorLocationId = vendorLocationId;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. The reads must follow the write
     * order exactly, because a Parcel stores no field names and a shifted read would decode one
     * field's bytes as another's.
     */
    protected CreateListing(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // amenities is assigned a fresh list here and readList only adds the stored elements into
        // it, so amenities is never null after this constructor.
        amenities = new ArrayList<Long>();
        in.readList(amenities, Long.class.getClassLoader());
        vehicleVariantId = (Long) in.readValue(Long.class.getClassLoader());
        // createTypedArrayList rebuilds each element through the given CREATOR and returns null if
        // a null list was written. So images, rules and onDemandRates can be null here, even
        // though images starts empty on a new object.
        images = in.createTypedArrayList(Image.CREATOR);
        checkInTime = (Long) in.readValue(Long.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        checkOutTime = (Long) in.readValue(Long.class.getClassLoader());
        rules = in.createTypedArrayList(Rule.CREATOR);
        checkInsRules = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 0x01 or 0x00.
        onDemand = in.readByte() != 0x00;
        licensePlateNumber = in.readString();
        cleaningFee = (Long) in.readValue(Long.class.getClassLoader());
        price = (Long) in.readValue(Long.class.getClassLoader());
        monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
        vinNumber = in.readString();
        onDemandRates = in.createTypedArrayList(OnDemandRate.CREATOR);
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        agreedToInsuranceTerms = in.readByte() != 0x00;
        // Read with readValue, matching the writeValue at the end of writeToParcel, so null
        // survives.
        vendorLocationId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Leaves every field at its Java default except images, which starts as an empty list.
     */
    public CreateListing() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the flattened data is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each boxed number, so null Longs and Doubles come
        // back as null. Strings use writeString, which also keeps null.
        dest.writeValue(id);
        dest.writeList(amenities);
        dest.writeValue(vehicleVariantId);
        // writeTypedList writes each element through its own writeToParcel without its class name,
        // so the reader must supply the matching CREATOR, as the constructor does.
        dest.writeTypedList(images);
        dest.writeValue(checkInTime);
        dest.writeValue(latitude);
        dest.writeValue(checkOutTime);
        dest.writeTypedList(rules);
        dest.writeString(checkInsRules);
        // Each boolean is packed into one byte, 0x01 for true and 0x00 for false.
        dest.writeByte((byte) (onDemand ? 0x01 : 0x00));
        dest.writeString(licensePlateNumber);
        dest.writeValue(cleaningFee);
        dest.writeValue(price);
        dest.writeValue(monthlyPrice);
        dest.writeString(vinNumber);
        dest.writeTypedList(onDemandRates);
        dest.writeValue(longitude);
        dest.writeByte((byte) (agreedToInsuranceTerms ? 0x01 : 0x00));
        // writeValue keeps a null Long as null.
        dest.writeValue(vendorLocationId);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<CreateListing> CREATOR = new Creator<CreateListing>() {
        @Override
        public CreateListing createFromParcel(Parcel in) {
            return new CreateListing(in);
        }

        @Override
        public CreateListing[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new CreateListing[size];
        }
    };
}
