/*
 * Replaces the default smooth scroll with a LinearSmoothScroller built on each call. The scroller
 * moves in the direction that this manager computes, stops with the target item at the start edge,
 * and takes its pace from millisecondsPerInch.
 */
package com.zenrilio.app.util.showoff.other;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose
 * smoothScrollToPosition snaps the target to the start of the list at an adjustable speed.
 * setSpeed gives the milliseconds needed to scroll one inch (default 25; higher is slower).
 */
public class SHOLinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    private float millisecondsPerInch = 25f;

    public SHOLinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearLayoutManager, which gives the direction toward
                // targetPosition with reverseLayout taken into account, so the scroller can head
                // for an item not laid out yet.
                return SHOLinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_START stops the scroll with the target's leading edge on the list's
                // start edge, even if the target was already partly visible.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: with the default 25 on a 400 dpi screen, 25 / 400 =
                // 0.0625, so a 1000-pixel scroll takes about 62 ms. Doubling setSpeed's value
                // doubles that time.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
