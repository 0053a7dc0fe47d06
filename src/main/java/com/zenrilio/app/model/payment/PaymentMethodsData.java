/*
 * Despite the class name, the list under "payment_methods" is decoded into Card objects. It is
 * null when the key is absent, and the getter returns the list itself.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getPayments: the renter's saved cards.
 */
public class PaymentMethodsData {

    @SerializedName("payment_methods")
    private ArrayList<Card> paymentMethods;

    public PaymentMethodsData() {
    }

    public ArrayList<Card> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(ArrayList<Card> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
