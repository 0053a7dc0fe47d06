package com.zenrilio.app.model.driverlicense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The type Driver license identification.
 */
public class DriverLicenseIdentification implements Parcelable {
    /**
     * Month and year are stored apart and both may be null.
     */
    @SerializedName("issue_month")
    private Long issueMonth;
    @SerializedName("front_image_url")
    private String frontImageUrl;
    @SerializedName("back_image_url")
    private String backImageUrl;
    @SerializedName("selfie_image_url")
    private String selfieImageUrl;
    @SerializedName("issue_year")
    private Long issueYear;
    @SerializedName("country_of_issue")
    private String countryOfIssue;
    @SerializedName("drivers_license_type_id")
    private Long driversLicenseTypeId;
    @SerializedName("license_number")
    private String licenseNumber;
    /**
     * transient keeps Gson from reading or writing this field, and writeToParcel leaves it out
     * too, so it is null after unparcelling.
     */
    private transient String helpUrl;


    /**
     * Gets issue month.
     *
     * @return the issue month
     */
    public Long getIssueMonth() {
        return issueMonth;
    }

    /**
     * Sets issue month.
     *
     * @param issueMonth the issue month
     */
    public void setIssueMonth(Long issueMonth) {
        this.issueMonth = issueMonth;
    }

    /**
     * Gets front image url.
     *
     * @return the front image url
     */
    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    /**
     * Sets front image url.
     *
     * @param frontImageUrl the front image url
     */
    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    /**
     * Gets back image url.
     *
     * @return the back image url
     */
    public String getBackImageUrl() {
        return backImageUrl;
    }

    /**
     * Sets back image url.
     *
     * @param backImageUrl the back image url
     */
    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    /**
     * Gets issue year.
     *
     * @return the issue year
     */
    public Long getIssueYear() {
        return issueYear;
    }

    /**
     * Sets issue year.
     *
     * @param issueYear the issue year
     */
    public void setIssueYear(Long issueYear) {
        this.issueYear = issueYear;
    }

    /**
     * Gets country of issue.
     *
     * @return the country of issue
     */
    public String getCountryOfIssue() {
        return countryOfIssue;
    }

    /**
     * Sets country of issue.
     *
     * @param countryOfIssue the country of issue
     */
    public void setCountryOfIssue(String countryOfIssue) {
        this.countryOfIssue = countryOfIssue;
    }

    /**
     * Gets drivers license type id.
     *
     * @return the drivers license type id
     */
    public Long getDriversLicenseTypeId() {
        return driversLicenseTypeId;
    }

    /**
     * Sets drivers license type id.
     *
     * @param driversLicenseTypeId the drivers license type id
     */
    public void setDriversLicenseTypeId(Long driversLicenseTypeId) {
        this.driversLicenseTypeId = driversLicenseTypeId;
    }

    /**
     * Gets selfie image url.
     *
     * @return the selfie image url
     */
    public String getSelfieImageUrl() {
        return selfieImageUrl;
    }

    /**
     * Sets selfie image url.
     *
     * @param selfieImageUrl the selfie image url
     */
    public void setSelfieImageUrl(String selfieImageUrl) {
        this.selfieImageUrl = selfieImageUrl;
    }

    /**
     * Gets license number.
     *
     * @return the license number
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * Sets license number.
     *
     * @param licenseNumber the license number
     */
    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public static final Creator<DriverLicenseIdentification> CREATOR = new Creator<DriverLicenseIdentification>() {
        @Override
        public DriverLicenseIdentification createFromParcel(Parcel in) {
            return new DriverLicenseIdentification(in);
        }

        @Override
        public DriverLicenseIdentification[] newArray(int size) {
            return new DriverLicenseIdentification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the nullable Long fields null across the round trip; plain writeLong
        // could not.
        dest.writeValue(this.issueMonth);
        dest.writeString(this.frontImageUrl);
        dest.writeString(this.backImageUrl);
        dest.writeString(this.selfieImageUrl);
        dest.writeValue(this.issueYear);
        dest.writeString(this.countryOfIssue);
        dest.writeValue(this.driversLicenseTypeId);
        dest.writeString(this.licenseNumber);
    }

    public DriverLicenseIdentification() {
    }

    /**
     * Reads must follow writeToParcel's order; helpUrl is not restored here.
     */
    protected DriverLicenseIdentification(Parcel in) {
        this.issueMonth = (Long) in.readValue(Long.class.getClassLoader());
        this.frontImageUrl = in.readString();
        this.backImageUrl = in.readString();
        this.selfieImageUrl = in.readString();
        this.issueYear = (Long) in.readValue(Long.class.getClassLoader());
        this.countryOfIssue = in.readString();
        this.driversLicenseTypeId = (Long) in.readValue(Long.class.getClassLoader());
        this.licenseNumber = in.readString();
    }

    /**
     * The output includes the license number and image URLs, so it should not be logged where that
     * data must stay private.
     */
    @Override
    public String toString() {
        return "DriverLicenseIdentification{" +
                "issueMonth=" + issueMonth +
                ", frontImageUrl='" + frontImageUrl + '\'' +
                ", backImageUrl='" + backImageUrl + '\'' +
                ", selfieImageUrl='" + selfieImageUrl + '\'' +
                ", issueYear=" + issueYear +
                ", countryOfIssue='" + countryOfIssue + '\'' +
                ", driversLicenseTypeId=" + driversLicenseTypeId +
                ", licenseNumber='" + licenseNumber + '\'' +
                ", helpUrl='" + helpUrl + '\'' +
                '}';
    }
}
