/*
 * Holds one owner rule with its id and text, filled by Gson or built directly, and passed between
 * components as a Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A rule the owner sets for renters (free
 * text).
 */
public class Rule implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("rule")
    private String rule;

    public Rule() {
    }

    /**
     * Builds a rule from its parts without JSON; id may be null, and the text has no setter
     * afterwards.
     */
    public Rule(Long id, String rule) {
        this.id = id;
        this.rule = rule;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRule() {
        return rule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Rule(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as a boxed value so null survives, then the text; the constructor
        // reads both in that order.
        dest.writeValue(this.id);
        dest.writeString(this.rule);
    }

    protected Rule(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.rule = in.readString();
    }

    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
}
