/* Stand-in for the Mapbox annotation plugin (see com.mapbox.mapboxsdk.Mapbox): a circle on the map. */
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Every value is fixed at creation, while the plugin's Circle has setters applied through its
 * manager's update.
 */
public class Circle {

    private final long id;
    private final LatLng latLng;
    private final Float circleRadius;
    private final String circleColor;
    private final String circleStrokeColor;

    Circle(long id, LatLng latLng, Float circleRadius, String circleColor, String circleStrokeColor) {
        this.id = id;
        this.latLng = latLng;
        this.circleRadius = circleRadius;
        this.circleColor = circleColor;
        this.circleStrokeColor = circleStrokeColor;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Float getCircleRadius() {
        return circleRadius;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public String getCircleStrokeColor() {
        return circleStrokeColor;
    }
}
