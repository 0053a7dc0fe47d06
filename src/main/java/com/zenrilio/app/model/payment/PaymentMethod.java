package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * A payment (or payout) method as sent to the API.
 */
public class PaymentMethod {

    // e.g. "stripe".
    @SerializedName("provider")
    private String provider;

    // The provider's token for a new card or bank account; null when only the provider is sent.
    @SerializedName("token")
    private String token;

    public PaymentMethod() {
    }

    /**
     * Shared by PaymentMethodRequest and PayoutMethodRequest; only the wrapping key tells the two
     * apart.
     */
    public PaymentMethod(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
