package com.zenrilio.app.model.vendor.vendordiscount;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of applyVendorDiscount.
 */
public class SetVendorDiscountRequest {

    // The discount code typed by the owner.
    @SerializedName("code")
    private String code;

    public SetVendorDiscountRequest() {
    }

    /**
     * The code is sent exactly as given under the key "code"; nothing here trims it or changes its
     * case.
     */
    public SetVendorDiscountRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
