package com.zenrilio.app.model.credit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response data of getCredits: one page of the credit history.
 */
public class CreditsData {

    /**
     * One page of entries; null, not empty, when "histories" is missing from the response.
     */
    @SerializedName("histories")
    private ArrayList<CreditHistory> histories;

    public CreditsData() {
    }

    public ArrayList<CreditHistory> getHistories() {
        return histories;
    }

    public void setHistories(ArrayList<CreditHistory> histories) {
        this.histories = histories;
    }
}
