/*
 * Gson writes the single flag under should_skip_deposit, e.g. new DepositInfo(true) becomes
 * {"should_skip_deposit":true}.
 */
package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /bookings/{id}/confirm:
 * whether the owner waives the security deposit.
 */
public class DepositInfo {

    /**
     * A primitive boolean, so the body always carries true or false and never null.
     */
    @SerializedName("should_skip_deposit")
    private boolean shouldSkipDeposit;

    public DepositInfo(boolean shouldSkipDeposit) {
        this.shouldSkipDeposit = shouldSkipDeposit;
    }

    public boolean getShouldSkipDeposit() {
        return shouldSkipDeposit;
    }

    public void setShouldSkipDeposit(boolean shouldSkipDeposit) {
        this.shouldSkipDeposit = shouldSkipDeposit;
    }
}
