/*
 * Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): turns coordinates into view pixels
 * and back with the Web Mercator projection at the camera's target and zoom (512-pixel world at zoom 0).
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * Only the camera target, zoom and view size enter this mapping, while the Mapbox SDK's projection
 * also applies bearing, tilt and padding.
 */
public class Projection {

    static final double TILE_SIZE = 512;
    private static final double MAX_LAT = 85.05112878;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double x = (mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude())) * world + map.viewWidth() / 2.0;
        double y = (mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude())) * world + map.viewHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double mx = mercatorX(camera.target.getLongitude()) + (point.x - map.viewWidth() / 2.0) / world;
        double my = mercatorY(camera.target.getLatitude()) + (point.y - map.viewHeight() / 2.0) / world;
        return new LatLng(latitude(my), mx * 360 - 180);
    }

    /**
     * Only latLngBounds is filled, from two corner pixels, whereas the SDK's region also gives
     * four corner points.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new PointF(0, 0));
        LatLng bottomRight = fromScreenLocation(new PointF(map.viewWidth(), map.viewHeight()));
        return new VisibleRegion(LatLngBounds.from(topLeft.getLatitude(), bottomRight.getLongitude(),
                bottomRight.getLatitude(), topLeft.getLongitude()));
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
