/* Stand-in for the Mapbox annotation plugin (see com.mapbox.mapboxsdk.Mapbox): what a new circle looks like. */
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CircleOptions {

    private LatLng latLng;
    private Float circleRadius;
    private String circleColor;
    private String circleStrokeColor;

    public CircleOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public CircleOptions withCircleRadius(Float circleRadius) {
        this.circleRadius = circleRadius;
        return this;
    }

    /** A CSS colour string, e.g. from ColorUtils.colorToRgbaString. */
    public CircleOptions withCircleColor(String circleColor) {
        this.circleColor = circleColor;
        return this;
    }

    public CircleOptions withCircleStrokeColor(String circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
        return this;
    }

    Circle build(long id) {
        return new Circle(id, latLng, circleRadius, circleColor, circleStrokeColor);
    }
}
