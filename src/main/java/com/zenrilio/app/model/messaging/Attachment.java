/*
 * Holds a message attachment's content as received in JSON: a type string, plus the fields for
 * either an image or a location, with the unused fields left null. It is Parcelable and nests
 * Images and the inner Coordinates as Parcelables, so an attachment can be passed between
 * components. writeToParcel and the Parcel constructor must list the four fields in the same
 * order: type, images, coordinates, address.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.other.Images;

/**
 * The content of a message attachment: an image or a location.
 */
public class Attachment implements Parcelable {

    // "image" or "location".
    @SerializedName("type")
    private String type;

    // Set for images.
    @SerializedName("images")
    private Images images;

    // Set for locations.
    @SerializedName("coordinates")
    private Coordinates coordinates;

    // Set for locations.
    @SerializedName("address")
    private String address;

    /**
     * Used by Gson, which then fills the fields by reflection. Every field stays null until it is
     * set.
     */
    public Attachment() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Attachment(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and writeParcelable each write a null marker for null values. An image
        // attachment with no coordinates or address therefore round-trips with those fields still
        // null.
        dest.writeString(type);
        dest.writeParcelable(images, flags);
        dest.writeParcelable(coordinates, flags);
        dest.writeString(address);
    }

    protected Attachment(Parcel in) {
        type = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the class name that
        // writeParcelable stored can be resolved.
        images = in.readParcelable(Images.class.getClassLoader());
        coordinates = in.readParcelable(Coordinates.class.getClassLoader());
        address = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * A point of a location attachment.
     */
    public static class Coordinates implements Parcelable {

        /**
         * Boxed, so a point missing from the JSON keeps null coordinates instead of 0.0.
         */
        @SerializedName("latitude")
        private Double latitude;

        @SerializedName("longitude")
        private Double longitude;

        public Coordinates() {
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must mirror the Coordinates(Parcel) constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue tags each Double, so null coordinates survive. The constructor below must
            // read latitude first.
            dest.writeValue(latitude);
            dest.writeValue(longitude);
        }

        protected Coordinates(Parcel in) {
            // Reads in write order: latitude, then longitude. Both are Double, so a swapped order
            // would not fail; it would silently swap them.
            latitude = (Double) in.readValue(Double.class.getClassLoader());
            longitude = (Double) in.readValue(Double.class.getClassLoader());
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<Coordinates> CREATOR = new Parcelable.Creator<Coordinates>() {
            @Override
            public Coordinates createFromParcel(Parcel in) {
                return new Coordinates(in);
            }

            @Override
            public Coordinates[] newArray(int size) {
                return new Coordinates[size];
            }
        };
    }
}
