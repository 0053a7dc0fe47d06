/*
 * Stand-in for the Mapbox markerview plugin (see com.mapbox.mapboxsdk.Mapbox): adds marker views to the
 * MapView and keeps each one, centred horizontally and bottom at its point, where the camera puts it.
 */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MarkerViewManager {

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        mapboxMap.addCameraChangeWatcher(() -> {
            for (MarkerView marker : markers) {
                place(marker);
            }
        });
    }

    public void addMarker(MarkerView markerView) {
        if (mapView.isDestroyed() || markers.contains(markerView)) {
            return;
        }
        markerView.setManager(this);
        mapView.addView(markerView.getView());
        markers.add(markerView);
        View view = markerView.getView();
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place(markerView));
        place(markerView);
    }

    /** A marker that was never added (or null) is ignored. */
    public void removeMarker(MarkerView markerView) {
        if (mapView.isDestroyed() || !markers.contains(markerView)) {
            return;
        }
        mapView.removeView(markerView.getView());
        markerView.setManager(null);
        markers.remove(markerView);
    }

    public List<MarkerView> getMarkers() {
        return new ArrayList<>(markers);
    }

    void place(MarkerView markerView) {
        if (!markers.contains(markerView)) {
            return;
        }
        PointF at = mapboxMap.getProjection().toScreenLocation(markerView.getLatLng());
        View view = markerView.getView();
        view.setX(at.x - view.getWidth() / 2f);
        view.setY(at.y - view.getHeight());
    }
}
