/*
 * Sends a PaymentMethod under the "payout_method" key, reusing the payment type. Only this outer
 * key marks the provider and token as meant for payouts rather than payments.
 */
package com.zenrilio.app.model.payout;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.payment.PaymentMethod;

/**
 * Request body of addPayouts and defaultPayout.
 */
public class PayoutMethodRequest {

    @SerializedName("payout_method")
    private PaymentMethod payoutMethod;

    public PayoutMethodRequest() {
    }

    public PayoutMethodRequest(PaymentMethod payoutMethod) {
        this.payoutMethod = payoutMethod;
    }

    public PaymentMethod getPayoutMethod() {
        return payoutMethod;
    }

    public void setPayoutMethod(PaymentMethod payoutMethod) {
        this.payoutMethod = payoutMethod;
    }
}
