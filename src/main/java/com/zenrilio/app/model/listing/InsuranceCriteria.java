package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One question of the insurer a renter
 * answers before a quotation (e.g. years holding a licence, under 26). type says how it is
 * answered. The values are JSON numbers or booleans and keep what Gson makes of them (Double or
 * Boolean); currentValue holds the renter's answer (Integer once set by the app). An INTEGER
 * answer is valid between the min and max required values, a BOOLEAN one when it equals either.
 */
public class InsuranceCriteria implements Parcelable {

    /**
     * Parcelled by ordinal, so the writer and reader share this order and new constants belong at
     * the end. Gson turns a payload value not listed here into a null type.
     */
    public enum Type {
        @SerializedName("integer")
        INTEGER,
        @SerializedName("boolean")
        BOOLEAN
    }

    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private Type type;
    /**
     * An Object, because Gson maps a JSON number to Double and true/false to Boolean, while the
     * app later stores an Integer. Check the type before casting: a payload 3 arrives as 3.0, not
     * 3.
     */
    @SerializedName("current_value")
    private Object currentValue;
    @SerializedName("min_required_value")
    private Object minRequiredValue;
    @SerializedName("max_required_value")
    private Object maxRequiredValue;

    public InsuranceCriteria() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
    }

    public Object getMinRequiredValue() {
        return minRequiredValue;
    }

    public Object getMaxRequiredValue() {
        return maxRequiredValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match InsuranceCriteria(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.title);
        // -1 stands for a null type; any other number is an index into Type.values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeValue(this.currentValue);
        dest.writeValue(this.minRequiredValue);
        dest.writeValue(this.maxRequiredValue);
    }

    protected InsuranceCriteria(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        // writeValue tags each value with its kind, so a Double, Boolean, Integer or null comes
        // back as the same type that was written.
        this.currentValue = in.readValue(getClass().getClassLoader());
        this.minRequiredValue = in.readValue(getClass().getClassLoader());
        this.maxRequiredValue = in.readValue(getClass().getClassLoader());
    }

    public static final Creator<InsuranceCriteria> CREATOR = new Creator<InsuranceCriteria>() {
        @Override
        public InsuranceCriteria createFromParcel(Parcel source) {
            return new InsuranceCriteria(source);
        }

        @Override
        public InsuranceCriteria[] newArray(int size) {
            return new InsuranceCriteria[size];
        }
    };
}
