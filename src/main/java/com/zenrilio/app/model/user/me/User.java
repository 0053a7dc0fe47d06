/*
 * Holds a user profile that Gson fills from JSON keyed by the SerializedName names, and lets it
 * pass between Android components as a Parcelable. writeToParcel flattens every field in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two must change together. Nested objects travel as their own Parcelables and
 * lists as typed lists. Boxed numbers go through writeValue so that null survives. The two nested
 * enums travel as ordinals, with -1 standing for null. getCompleteName is the only derived value.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.other.Images;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.user.me.verificationrequired.OwnerVerificationsRequired;
import com.zenrilio.app.model.user.me.verificationrequired.RenterVerificationsRequired;
import com.zenrilio.app.model.vendor.Vendor;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User implements Parcelable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("date_of_birth")
    private Long dateOfBirth;

    @SerializedName("images")
    private Images images;

    @SerializedName("view_mode")
    private ViewMode viewMode;

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    @SerializedName("description")
    private String description;

    @SerializedName("location")
    private String location;

    @SerializedName("owner_review_summary")
    private OwnerReviewSummary ownerReviewSummary;

    /**
     * Uses the OwnerReviewSummary type for the renter summary too, which is why the Parcel
     * constructor reads it with that class's loader.
     */
    @SerializedName("renter_review_summary")
    private OwnerReviewSummary renterReviewSummary;

    @SerializedName("listing_count")
    private Integer listingCount;

    /**
     * Has no default, so it stays null when the JSON omits listings; alerts below starts as an
     * empty list instead.
     */
    @SerializedName("listings")
    private ArrayList<Listing> listings;

    /**
     * Typed as RenterVerificationsRequired although the JSON key has no renter prefix; the owner
     * counterpart is the next field.
     */
    @SerializedName("verifications_required")
    private RenterVerificationsRequired verificationsRequired;

    @SerializedName("owner_verifications_required")
    private OwnerVerificationsRequired ownerVerificationsRequired;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("review")
    private Review review;

    @SerializedName("credit_balance")
    private CreditBalance creditBalance;

    /**
     * Starts empty, so a user parsed from JSON without alerts still has a list.
     */
    @SerializedName("alerts")
    private ArrayList<Alert> alerts = new ArrayList<>();

    @SerializedName("identification")
    private Identification identification;

    @SerializedName("country")
    private Country country;

    @SerializedName("address")
    private Address address;

    @SerializedName("business_details")
    private Business businessDetails;

    @SerializedName("account_type")
    private AccountType accountType;

    /**
     * Filled from the JSON key acceptance_rating.
     */
    @SerializedName("acceptance_rating")
    private Integer acceptanceRate;

    @SerializedName("permissions")
    private Permissions permissions;

    @SerializedName("vendor")
    private Vendor vendor;

    @SerializedName("vendor_location")
    private VendorLocation vendorLocation;

    /**
     * Gson uses this no-arg constructor, so field initializers such as the empty alerts list apply
     * before JSON values are set.
     */
    public User() {
    }

    /**
     * Joins the names with one space by string concatenation, so a missing part prints as null:
     * first name Ann with no last name gives "Ann null".
     */
    public String getCompleteName() {
        return getFirstName() + " " + getLastName();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public OwnerReviewSummary getRenterReviewSummary() {
        return renterReviewSummary;
    }

    public void setRenterReviewSummary(OwnerReviewSummary renterReviewSummary) {
        this.renterReviewSummary = renterReviewSummary;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public OwnerReviewSummary getOwnerReviewSummary() {
        return ownerReviewSummary;
    }

    public void setOwnerReviewSummary(OwnerReviewSummary ownerReviewSummary) {
        this.ownerReviewSummary = ownerReviewSummary;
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

    public RenterVerificationsRequired getVerificationsRequired() {
        return verificationsRequired;
    }

    public void setVerificationsRequired(RenterVerificationsRequired verificationsRequired) {
        this.verificationsRequired = verificationsRequired;
    }

    public OwnerVerificationsRequired getOwnerVerificationsRequired() {
        return ownerVerificationsRequired;
    }

    public void setOwnerVerificationsRequired(OwnerVerificationsRequired ownerVerificationsRequired) {
        this.ownerVerificationsRequired = ownerVerificationsRequired;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public CreditBalance getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(CreditBalance creditBalance) {
        this.creditBalance = creditBalance;
    }

    public ArrayList<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<Alert> alerts) {
        this.alerts = alerts;
    }

    public Identification getIdentification() {
        return identification;
    }

    public void setIdentification(Identification identification) {
        this.identification = identification;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Business getBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(Business businessDetails) {
        this.businessDetails = businessDetails;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public Integer getAcceptanceRate() {
        return acceptanceRate;
    }

    public void setAcceptanceRate(Integer acceptanceRate) {
        this.acceptanceRate = acceptanceRate;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public VendorLocation getVendorLocation() {
        return vendorLocation;
    }

    public void setVendorLocation(VendorLocation vendorLocation) {
        this.vendorLocation = vendorLocation;
    }

    /**
     * Returns 0 to declare that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Despite its name, in is the destination parcel. Each write here pairs with a read at the
     * same position in the Parcel constructor. Inserting, removing or reordering a line on one
     * side only shifts every later read onto the wrong bytes.
     */
    public void writeToParcel(Parcel in, int flags) {
        // writeValue tags the type, so a null Integer or Long comes back as null instead of zero.
        in.writeValue(id);
        in.writeString(email);
        in.writeString(firstName);
        in.writeString(lastName);
        in.writeString(gender);
        in.writeValue(dateOfBirth);
        // writeParcelable records the nested object's class with its contents, and a null object
        // is written as null and read back as null.
        in.writeParcelable(images, flags);
        // Stores the enum as its ordinal, RENTER 0 and OWNER 1, with -1 marking null; the
        // constructor turns the number back into a constant.
        in.writeInt(viewMode == null ? -1 : viewMode.ordinal());
        in.writeParcelable(phoneNumber, flags);
        in.writeString(description);
        in.writeString(location);
        in.writeParcelable(ownerReviewSummary, flags);
        in.writeParcelable(renterReviewSummary, flags);
        in.writeValue(listingCount);
        // writeTypedList writes the size and each element's own fields, without class names. A
        // null list is written as -1 and comes back null.
        in.writeTypedList(listings);
        in.writeParcelable(verificationsRequired, flags);
        in.writeParcelable(ownerVerificationsRequired, flags);
        in.writeString(referralCode);
        in.writeParcelable(review, flags);
        in.writeParcelable(creditBalance, flags);
        in.writeTypedList(alerts);
        in.writeParcelable(identification, flags);
        in.writeParcelable(country, flags);
        in.writeParcelable(address, flags);
        in.writeParcelable(businessDetails, flags);
        // Same ordinal scheme as viewMode: COMPANY 0, INDIVIDUAL 1, null -1.
        in.writeInt(accountType != null ? accountType.ordinal() : -1);
        in.writeValue(acceptanceRate);
        in.writeParcelable(permissions, flags);
        in.writeParcelable(vendor, flags);
        in.writeParcelable(vendorLocation, flags);
    }

    /**
     * Rebuilds a user from a parcel made by writeToParcel, reading in its exact order. JSON-only
     * defaults, such as the empty alerts list, are overwritten by what the parcel held.
     */
    protected User(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        // readValue returns Object, so each boxed field is cast to the same type that
        // writeToParcel passed in.
        dateOfBirth = (Long) in.readValue(Long.class.getClassLoader());
        images = in.readParcelable(Images.class.getClassLoader());
        // Reads the ordinal into a local first, because ViewMode.values() cannot be indexed with
        // -1. For example, 1 maps to OWNER and -1 to null.
        int tmpViewMode = in.readInt();
        viewMode = tmpViewMode == -1 ? null : ViewMode.values()[tmpViewMode];
        phoneNumber = in.readParcelable(PhoneNumber.class.getClassLoader());
        description = in.readString();
        location = in.readString();
        ownerReviewSummary = in.readParcelable(OwnerReviewSummary.class.getClassLoader());
        renterReviewSummary = in.readParcelable(OwnerReviewSummary.class.getClassLoader());
        listingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Needs Listing.CREATOR because typed lists carry no class names; a stored size of -1
        // yields null.
        listings = in.createTypedArrayList(Listing.CREATOR);
        verificationsRequired = in.readParcelable(RenterVerificationsRequired.class.getClassLoader());
        ownerVerificationsRequired = in.readParcelable(OwnerVerificationsRequired.class.getClassLoader());
        referralCode = in.readString();
        review = in.readParcelable(Review.class.getClassLoader());
        creditBalance = in.readParcelable(CreditBalance.class.getClassLoader());
        // A null alerts list written by writeToParcel is read back as null, not as the empty list
        // the field initializer gives.
        alerts = in.createTypedArrayList(Alert.CREATOR);
        identification = in.readParcelable(Identification.class.getClassLoader());
        country = in.readParcelable(Country.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        businessDetails = in.readParcelable(Business.class.getClassLoader());
        // Same -1 check as for viewMode, then AccountType.values() by index, where 0 is COMPANY.
        int tmpAccountType = in.readInt();
        accountType = tmpAccountType == -1 ? null : AccountType.values()[tmpAccountType];
        acceptanceRate = (Integer) in.readValue(Integer.class.getClassLoader());
        // These last reads close the sequence, so a field appended to writeToParcel must be
        // appended here too.
        permissions = in.readParcelable(Permissions.class.getClassLoader());
        vendor = in.readParcelable(Vendor.class.getClassLoader());
        vendorLocation = in.readParcelable(VendorLocation.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild User objects, for example from a
     * Bundle or Intent extra. newArray backs typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * The SerializedName values let Gson read the JSON strings renter and owner into these
     * constants. Inside parcels the constants travel by ordinal instead.
     */
    public enum ViewMode {
        @SerializedName("renter") RENTER,
        @SerializedName("owner") OWNER
    }

    /**
     * Gson maps the JSON strings company and individual to these constants.
     */
    public enum AccountType {
        @SerializedName("company") COMPANY,
        @SerializedName("individual") INDIVIDUAL
    }
}
