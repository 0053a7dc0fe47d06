/*
 * Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): the map view. It draws only a plain
 * background (and holds marker views as children), follows the lifecycle calls, hands its MapboxMap to
 * getMapAsync callbacks on the main looper, and turns a tap into a map click.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapboxMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean destroyed;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        setClickable(true);
        map = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    /**
     * This does nothing here; the SDK's view resumes and pauses its renderer in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The callback gets the map on the main looper, unless the view is destroyed before that. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // This is always posted, even after the map has been handed out; the SDK calls back at
        // once when the map is already ready.
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    if (created && !destroyed) {
                        map.onTap(new PointF(event.getX(), event.getY()));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
