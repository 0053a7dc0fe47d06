/*
 * Wraps one GetQuotation so its fields nest under the quotation key. The no-argument constructor
 * leaves quotation null.
 */
package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /listings/{id}/quotations:
 * {"quotation": {...}}.
 */
public class GetQuotationContainer {

    @SerializedName("quotation")
    private GetQuotation quotation;

    public GetQuotationContainer() {
    }

    public GetQuotationContainer(GetQuotation quotation) {
        this.quotation = quotation;
    }
}
