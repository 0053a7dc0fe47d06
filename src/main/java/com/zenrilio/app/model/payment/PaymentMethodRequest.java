/*
 * Wraps one PaymentMethod under "payment_method". PayoutMethodRequest reuses the same
 * PaymentMethod type under a different key.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of addPayment and defaultPayment.
 */
public class PaymentMethodRequest {

    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;

    public PaymentMethodRequest() {
    }

    /**
     * The method is stored as given, not copied.
     */
    public PaymentMethodRequest(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
