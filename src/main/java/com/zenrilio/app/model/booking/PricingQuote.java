package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of POST /listings/{id}/quotations:
 * the quotation worked out for the request.
 */
public class PricingQuote {

    @SerializedName("quotation")
    private Quotation quotation;

    public PricingQuote() {
    }

    /**
     * Null when the payload holds no quotation; getUuid guards against this, and direct callers
     * must too.
     */
    public Quotation getQuotation() {
        return quotation;
    }

    /**
     * The uuid of the quotation held (null when there is none): what a later discount call or the
     * booking request refers to.
     */
    public String getUuid() {
        return quotation == null ? null : quotation.getUuid();
    }
}
