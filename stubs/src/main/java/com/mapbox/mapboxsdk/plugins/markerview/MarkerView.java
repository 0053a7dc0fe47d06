/* Stand-in for the Mapbox markerview plugin (see com.mapbox.mapboxsdk.Mapbox): an Android view pinned to a point. */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerView {

    private final View view;
    private LatLng latLng;
    private MarkerViewManager manager;

    public MarkerView(LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        if (manager != null) {
            manager.place(this);
        }
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public View getView() {
        return view;
    }

    void setManager(MarkerViewManager manager) {
        this.manager = manager;
    }
}
