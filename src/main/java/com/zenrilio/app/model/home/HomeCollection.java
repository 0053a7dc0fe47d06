package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of the home feed: its title,
 * the type of its objects ("Advertisement" for a banner whose first object carries the image and
 * link, otherwise vehicles) and the objects.
 */
public class HomeCollection {

    @SerializedName("object_type")
    private String objectType;
    @SerializedName("name")
    private String name;
    /**
     * Null when the JSON omits "objects". An "Advertisement" collection with an empty list has no
     * first object to read.
     */
    @SerializedName("objects")
    private List<HomeObject> objects;

    public HomeCollection() {
    }

    public String getObjectType() {
        return objectType;
    }

    public String getName() {
        return name;
    }

    public List<HomeObject> getObjects() {
        return objects;
    }
}
