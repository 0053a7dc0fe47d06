/*
 * A read-write bean that Gson fills from one credit history entry. Its amount is a nested Amount
 * that holds the minor units and the currency code.
 */
package com.zenrilio.app.model.credit;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's credit history (a credit earned or spent).
 */
public class CreditHistory {

    @SerializedName("id")
    private Long id;

    @SerializedName("description")
    private String description;

    /**
     * Null when the JSON omits amount, and an Amount that is present can still hold a null
     * fractional.
     */
    @SerializedName("amount")
    private Amount amount;

    // Seconds since the epoch.
    @SerializedName("created_at")
    private Long createdAt;

    public CreditHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    /**
     * Returns the boxed Long, which is null when unset, so unboxing it without a check throws
     * NullPointerException.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
