package com.zenrilio.app.model.payout;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getPayouts: the owner's bank accounts.
 */
public class PayoutMethodsData {

    // The field name keeps its callers' spelling (getPayouttMethods).
    @SerializedName("payout_methods")
    private ArrayList<BankAccount> payouttMethods;

    public PayoutMethodsData() {
    }

    /**
     * Null, not empty, when the response lacks "payout_methods"; check before reading size or
     * iterating.
     */
    public ArrayList<BankAccount> getPayouttMethods() {
        return payouttMethods;
    }

    public void setPayouttMethods(ArrayList<BankAccount> payouttMethods) {
        this.payouttMethods = payouttMethods;
    }
}
