/*
 * Response wrapper whose only content is the PricingQuote under the "pricing_quote" key. Gson
 * leaves it null when the key is missing, so callers of getPricingQuote must handle null.
 */
package com.zenrilio.app.model.vendor.vendordiscount;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.booking.PricingQuote;

/**
 * Response data of apply/deleteVendorDiscount: the quote with the new prices.
 */
public class RemoveVendorDiscountData {

    @SerializedName("pricing_quote")
    private PricingQuote pricingQuote;

    public RemoveVendorDiscountData() {
    }

    public PricingQuote getPricingQuote() {
        return pricingQuote;
    }

    public void setPricingQuote(PricingQuote pricingQuote) {
        this.pricingQuote = pricingQuote;
    }
}
