package com.zenrilio.app.model.vehicle;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.Variant;

import java.util.List;

/**
 * Payload of GET
 * /vehicles/makes/{make}/models/{model}/variants: the variants of that model.
 */
public class VariantsData {

    /**
     * Null, not an empty list, when the response has no "variants" key; callers must check before
     * iterating.
     */
    @SerializedName("variants")
    private List<Variant> variants;

    public VariantsData() {
    }

    public List<Variant> getVariants() {
        return variants;
    }
}
