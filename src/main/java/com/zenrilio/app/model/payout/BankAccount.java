/*
 * A payout bank account as Gson decodes it from the owner's payout list. Every field is nullable,
 * and only the last four digits of the account are held, kept as a String.
 */
package com.zenrilio.app.model.payout;

import com.google.gson.annotations.SerializedName;

/**
 * A bank account the owner is paid out to.
 */
public class BankAccount {

    @SerializedName("id")
    private String id;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("last4")
    private String last4;

    /**
     * The currency exactly as the server sends it; nothing here validates it.
     */
    @SerializedName("currency")
    private String currency;

    /**
     * Named isDefault because "default" is a Java keyword; the JSON key stays "default".
     */
    @SerializedName("default")
    private Boolean isDefault;

    public BankAccount() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
