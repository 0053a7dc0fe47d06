/* Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): told when a MapView's map is ready. */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
