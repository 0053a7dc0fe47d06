package com.zenrilio.app.model.booking.insurancecriteria;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The renter's answer to one insurance
 * criterion of the provider, sent in a quotation request: the criterion id, the answer (Boolean or
 * Integer, see the two subclasses) and whether the answer meets the criterion. Parcelled as this
 * base class; the answer keeps its runtime type.
 */
public class NewInsuranceCriteria implements Parcelable {

    @SerializedName("id")
    private Long id;
    /**
     * Declared as Object, so Gson writes it by its runtime type: a Boolean as true or false, an
     * Integer as a number.
     */
    @SerializedName("value")
    private Object value;
    @SerializedName("valid")
    private boolean criteriaValid;

    public NewInsuranceCriteria() {
    }

    public NewInsuranceCriteria(Long id, Object value, boolean criteriaValid) {
        this.id = id;
        this.value = value;
        this.criteriaValid = criteriaValid;
    }

    public Long getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }

    public boolean isCriteriaValid() {
        return criteriaValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match NewInsuranceCriteria(Parcel) one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so id may be null and value comes back as a
        // Boolean or an Integer.
        dest.writeValue(this.id);
        dest.writeValue(this.value);
        // Stored as byte 1 or 0; on reading, any nonzero byte counts as true.
        dest.writeByte(this.criteriaValid ? (byte) 1 : (byte) 0);
    }

    protected NewInsuranceCriteria(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // This class's loader is enough, because Boolean and Integer are platform types.
        this.value = in.readValue(getClass().getClassLoader());
        this.criteriaValid = in.readByte() != 0;
    }

    public static final Creator<NewInsuranceCriteria> CREATOR = new Creator<NewInsuranceCriteria>() {
        @Override
        public NewInsuranceCriteria createFromParcel(Parcel source) {
            return new NewInsuranceCriteria(source);
        }

        @Override
        public NewInsuranceCriteria[] newArray(int size) {
            return new NewInsuranceCriteria[size];
        }
    };
}
