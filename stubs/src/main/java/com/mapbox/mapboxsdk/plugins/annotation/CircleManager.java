/* Stand-in for the Mapbox annotation plugin (see com.mapbox.mapboxsdk.Mapbox): keeps the circles of a map. */
package com.mapbox.mapboxsdk.plugins.annotation;

import android.util.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public class CircleManager {

    private final LongSparseArray<Circle> circles = new LongSparseArray<>();
    private long nextId;

    /**
     * Adds nothing to the style, whereas the plugin's manager adds its own source and layer there.
     */
    public CircleManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        if (mapView == null || mapboxMap == null || style == null) {
            throw new NullPointerException("mapView, mapboxMap and style are needed");
        }
    }

    public Circle create(CircleOptions options) {
        Circle circle = options.build(nextId++);
        circles.put(circle.getId(), circle);
        return circle;
    }

    public LongSparseArray<Circle> getAnnotations() {
        return circles;
    }
}
