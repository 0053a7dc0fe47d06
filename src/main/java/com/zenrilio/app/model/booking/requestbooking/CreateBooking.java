package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

/**
 * A renter's booking request: the quotation
 * (by uuid) it books, the message to the owner and the rules / insurance terms the renter agreed
 * to.
 */
public class CreateBooking {

    /**
     * Holds the quotation's uuid, as given by PricingQuote.getUuid(), and not a Quotation object.
     */
    @SerializedName("quotation_uuid")
    private String quotation;
    @SerializedName("host_message")
    private String hostMessage;
    /**
     * Both flags are primitive, so they are always sent; one never set goes as false.
     */
    @SerializedName("agreed_to_rules")
    private boolean agreedToRules;
    @SerializedName("agreed_to_insurance_terms")
    private boolean agreedToInsuranceTerms;

    public CreateBooking() {
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public void setAgreedToRules(boolean agreedToRules) {
        this.agreedToRules = agreedToRules;
    }

    public void setAgreedToInsuranceTerms(boolean agreedToInsuranceTerms) {
        this.agreedToInsuranceTerms = agreedToInsuranceTerms;
    }
}
