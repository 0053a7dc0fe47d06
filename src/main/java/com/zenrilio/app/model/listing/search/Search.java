/*
 * Holds the filters of a listing search: free text, a location, vehicle attributes as ids, a start
 * and end time, an on-demand flag, a sort key and a bounding box. Gson sends each annotated field
 * under its JSON key. Every field is a reference type that stays null until set, so with Gson's
 * default settings unset filters are left out of the request. writeToParcel and the Parcel
 * constructor handle the same fields in the same order. The transient locationName is carried by
 * neither JSON nor Parcel.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Search implements Parcelable {

    @SerializedName("term")
    private String term;
    @SerializedName("location")
    private LocationSearch location;
    @SerializedName("amenities")
    private List<Long> amenities = null;
    @SerializedName("make_id")
    private Long makeId;
    /**
     * Holds the id sent as "model_id", though the field and its getter and setter are named model.
     */
    @SerializedName("model_id")
    private Long model;
    /**
     * A String, unlike the other attribute ids, which are Long; it is parceled with writeString
     * rather than writeValue.
     */
    @SerializedName("transmission_id")
    private String transmission;
    @SerializedName("door_count_id")
    private Long doorCountId;
    @SerializedName("seat_count_id")
    private Long seatCountId;
    @SerializedName("engine_fuel_id")
    private Long engineFuelId;
    @SerializedName("body_id")
    private Long bodyId;
    @SerializedName("year_id")
    private Long yearId;
    @SerializedName("start_at")
    private Long startAt;
    @SerializedName("end_at")
    private Long endAt;
    /**
     * Boxed, so null stays distinct from false both in JSON and through writeValue and readValue.
     */
    @SerializedName("on_demand")
    private Boolean onDemand;
    @SerializedName("sort")
    private String sort;
    /**
     * Transient and not written by writeToParcel, so it is lost when serialized to JSON and after
     * a Parcel round trip. Only the full constructor and setLocationName set it.
     */
    private transient String locationName;
    @SerializedName("bounding_box")
    private BoundingBox boundingBox;
    @SerializedName("force_bounding_box")
    private Boolean forceBoundingBox;

    public Search() {
    }

    /**
     * Sets only the location; every other field stays null.
     */
    public Search(LocationSearch location) {
        this.location = location;
    }

    /**
     * Assigns each argument as given without copying, so later changes to the passed amenities
     * list show up in this Search. amenities must be an ArrayList here, though the field and
     * setter accept any List.
     */
    public Search(String term, LocationSearch location, ArrayList<Long> amenities, Long makeId, Long model, String transmission, Long doorCountId, Long seatCountId, Long engineFuelId, Long bodyId, Long yearId, Long startAt, Long endAt, Boolean onDemand, String sort, String locationName, BoundingBox boundingBox, Boolean forceBoundingBox) {
        this.term = term;
        this.location = location;
        this.amenities = amenities;
        this.makeId = makeId;
        this.model = model;
        this.transmission = transmission;
        this.doorCountId = doorCountId;
        this.seatCountId = seatCountId;
        this.engineFuelId = engineFuelId;
        this.bodyId = bodyId;
        this.yearId = yearId;
        this.startAt = startAt;
        this.endAt = endAt;
        this.onDemand = onDemand;
        this.sort = sort;
        this.locationName = locationName;
        this.boundingBox = boundingBox;
        this.forceBoundingBox = forceBoundingBox;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public LocationSearch getLocation() {
        return location;
    }

    public void setLocation(LocationSearch location) {
        this.location = location;
    }

    public List<Long> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Long> amenities) {
        this.amenities = amenities;
    }

    public Long getMakeId() {
        return makeId;
    }

    public void setMakeId(Long makeId) {
        this.makeId = makeId;
    }

    public Long getModel() {
        return model;
    }

    public void setModel(Long model) {
        this.model = model;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public Long getDoorCountId() {
        return doorCountId;
    }

    public void setDoorCountId(Long doorCountId) {
        this.doorCountId = doorCountId;
    }

    public Long getSeatCountId() {
        return seatCountId;
    }

    public void setSeatCountId(Long seatCountId) {
        this.seatCountId = seatCountId;
    }

    public Long getEngineFuelId() {
        return engineFuelId;
    }

    public void setEngineFuelId(Long engineFuelId) {
        this.engineFuelId = engineFuelId;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public void setBodyId(Long bodyId) {
        this.bodyId = bodyId;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Boolean getForceBoundingBox() {
        return forceBoundingBox;
    }

    public void setForceBoundingBox(Boolean forceBoundingBox) {
        this.forceBoundingBox = forceBoundingBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.term);
        // writeParcelable stores the class name before the content and accepts null, which
        // readParcelable returns as null.
        dest.writeParcelable(this.location, flags);
        dest.writeList(this.amenities);
        dest.writeValue(this.makeId);
        dest.writeValue(this.model);
        dest.writeString(this.transmission);
        dest.writeValue(this.doorCountId);
        dest.writeValue(this.seatCountId);
        dest.writeValue(this.engineFuelId);
        dest.writeValue(this.bodyId);
        dest.writeValue(this.yearId);
        dest.writeValue(this.startAt);
        dest.writeValue(this.endAt);
        // writeValue tags the Boolean's type, so null, true and false all survive the round trip.
        dest.writeValue(this.onDemand);
        dest.writeString(this.sort);
        dest.writeParcelable(this.boundingBox, flags);
        dest.writeValue(this.forceBoundingBox);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. The Parcel has no field names, so
     * a mismatched order would decode one field's bytes as another's. locationName is not read and
     * comes back null.
     */
    protected Search(Parcel in) {
        this.term = in.readString();
        // The class loader of LocationSearch is used to resolve the class name that
        // writeParcelable stored.
        this.location = in.readParcelable(LocationSearch.class.getClassLoader());
        // A fresh list is assigned before readList adds the stored elements to it, so amenities is
        // never null after this constructor.
        this.amenities = new ArrayList<Long>();
        in.readList(this.amenities, Long.class.getClassLoader());
        this.makeId = (Long) in.readValue(Long.class.getClassLoader());
        this.model = (Long) in.readValue(Long.class.getClassLoader());
        this.transmission = in.readString();
        this.doorCountId = (Long) in.readValue(Long.class.getClassLoader());
        this.seatCountId = (Long) in.readValue(Long.class.getClassLoader());
        this.engineFuelId = (Long) in.readValue(Long.class.getClassLoader());
        this.bodyId = (Long) in.readValue(Long.class.getClassLoader());
        this.yearId = (Long) in.readValue(Long.class.getClassLoader());
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sort = in.readString();
        this.boundingBox = in.readParcelable(BoundingBox.class.getClassLoader());
        this.forceBoundingBox = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Search from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel source) {
            return new Search(source);
        }

        @Override
        public Search[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Search[size];
        }
    };
}
