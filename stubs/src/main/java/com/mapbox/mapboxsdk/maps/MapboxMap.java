/*
 * Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): the map controller of a MapView.
 * It keeps the camera and the style, runs the camera and click listeners, and answers feature queries
 * from the sources' data and the projection. Camera animations jump to their end: move listeners are
 * told at once, idle listeners once the animation time has passed on the main looper.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    private static final int DEFAULT_ANIMATION_MS = 300;
    private static final double MAX_ZOOM = 25.5;
    /** Hit box half-size of a symbol whose icon is unknown. */
    private static final float DEFAULT_ICON_HALF_SIZE = 12;

    private final MapView mapView;
    private final Projection projection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<CameraChangeWatcher> cameraWatchers = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private Style loadingStyle;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this);
    }

    // ---------------------------------------------------------------- style

    /** Loads a style by its URI; the callback runs on the main looper once it is loaded. */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        Style next = new Style(uri);
        loadingStyle = next;
        mainHandler.post(() -> {
            if (loadingStyle != next || mapView.isDestroyed()) {
                return;
            }
            style = next;
            loadingStyle = null;
            if (callback != null) {
                callback.onStyleLoaded(next);
            }
        });
    }

    /** The loaded style, or null before it has loaded. */
    public Style getStyle() {
        return style;
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update.getCameraPosition(this), 0);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        applyCamera(update.getCameraPosition(this), durationMs);
    }

    /** The camera that shows the whole of the bounds inside the view less padding {left, top, right, bottom}. */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double width = Math.max(1, viewWidth() - padding[0] - padding[2]);
        double height = Math.max(1, viewHeight() - padding[1] - padding[3]);
        double west = Projection.mercatorX(bounds.getLonWest());
        double east = Projection.mercatorX(bounds.getLonEast());
        double north = Projection.mercatorY(bounds.getLatNorth());
        double south = Projection.mercatorY(bounds.getLatSouth());
        double spanX = Math.abs(east - west);
        double spanY = Math.abs(south - north);
        double zoomX = spanX == 0 ? MAX_ZOOM : log2(width / (spanX * Projection.TILE_SIZE));
        double zoomY = spanY == 0 ? MAX_ZOOM : log2(height / (spanY * Projection.TILE_SIZE));
        double zoom = Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        // Centre in projected space, then shifted by the difference between the paddings.
        double world = Projection.worldSize(zoom);
        double centreX = (west + east) / 2 + (padding[2] - padding[0]) / 2.0 / world;
        double centreY = (north + south) / 2 + (padding[3] - padding[1]) / 2.0 / world;
        return new CameraPosition(new LatLng(Projection.latitude(centreY), centreX * 360 - 180), zoom);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    private void applyCamera(CameraPosition target, int durationMs) {
        if (target == null || target.target == null) {
            return;
        }
        cameraPosition = target;
        for (CameraChangeWatcher watcher : cameraWatchers) {
            watcher.onCameraChanged();
        }
        // Each change reaches the move listeners once; the SDK calls them on every frame of an
        // animation.
        for (OnCameraMoveListener listener : moveListeners) {
            listener.onCameraMove();
        }
        mainHandler.postDelayed(() -> {
            if (cameraPosition != target || mapView.isDestroyed()) {
                return; // a later camera change took over
            }
            for (OnCameraIdleListener listener : idleListeners) {
                listener.onCameraIdle();
            }
        }, Math.max(0, durationMs));
    }

    // ---------------------------------------------------------------- clicks and queries

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /** A tap on the MapView at this pixel: the listeners are asked in order until one consumes it. */
    boolean onTap(PointF pixel) {
        LatLng point = projection.fromScreenLocation(pixel);
        for (OnMapClickListener listener : clickListeners) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The features of the given layers (all layers when none are named) whose point symbol covers the
     * pixel, the top layer first. A symbol covers the size of its icon image, moved by its icon offset.
     */
    public List<Feature> queryRenderedFeatures(PointF pixel, String... layerIds) {
        List<Feature> hits = new ArrayList<>();
        if (style == null) {
            return hits;
        }
        List<Layer> layers = style.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds != null && layerIds.length > 0 && !contains(layerIds, layer.getId())) {
                continue;
            }
            Source source = layer.getSourceId() == null ? null : style.getSource(layer.getSourceId());
            // Only GeoJSON sources are searched, and hidden layers are not skipped; the SDK
            // returns rendered features of any source and only of visible layers.
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            // Icon size and rotation are ignored, unlike the SDK, which scales the drawn icon by
            // icon-size.
            float halfWidth = DEFAULT_ICON_HALF_SIZE;
            float halfHeight = DEFAULT_ICON_HALF_SIZE;
            PropertyValue<?> image = layer.getProperty("icon-image");
            if (image != null && image.value instanceof String) {
                Bitmap bitmap = style.getImage((String) image.value);
                if (bitmap != null) {
                    halfWidth = bitmap.getWidth() / 2f;
                    halfHeight = bitmap.getHeight() / 2f;
                }
            }
            float offsetX = 0;
            float offsetY = 0;
            PropertyValue<?> offset = layer.getProperty("icon-offset");
            if (offset != null && offset.value instanceof Float[] && ((Float[]) offset.value).length == 2) {
                offsetX = ((Float[]) offset.value)[0];
                offsetY = ((Float[]) offset.value)[1];
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                Geometry geometry = feature.geometry();
                // Only point features can be hit here; the SDK also returns lines and fills under
                // the pixel.
                if (!(geometry instanceof Point)) {
                    continue;
                }
                Point point = (Point) geometry;
                PointF at = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                if (Math.abs(pixel.x - (at.x + offsetX)) <= halfWidth && Math.abs(pixel.y - (at.y + offsetY)) <= halfHeight) {
                    hits.add(feature);
                }
            }
        }
        return hits;
    }

    private static boolean contains(String[] ids, String id) {
        for (String s : ids) {
            if (s.equals(id)) return true;
        }
        return false;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    // ---------------------------------------------------------------- stand-in plumbing

    int viewWidth() {
        return mapView.getWidth();
    }

    int viewHeight() {
        return mapView.getHeight();
    }

    /** Lets the markerview plugin (another package) follow the camera. */
    public void addCameraChangeWatcher(CameraChangeWatcher watcher) {
        cameraWatchers.add(watcher);
    }

    /** Stand-in hook: told synchronously on each camera change. */
    public interface CameraChangeWatcher {
        void onCameraChanged();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
