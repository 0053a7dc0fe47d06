/*
 * Passes each touch to a GestureDetector before ViewPager handles it. A single tap calls
 * performClick, which reports the current page index to the listener. A drag past touch slop is
 * not a single tap, so swiping pages triggers no click.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a tap on its
 * current page (a swipe is not a tap). performClick() reports the current page too.
 */
public class SHOClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private GestureDetector tapDetector;

    public SHOClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public SHOClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Called from both constructors because dispatchTouchEvent needs tapDetector set before the
     * first touch.
     */
    private void setup() {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen before the pages, which may consume the touch themselves.
        tapDetector.onTouchEvent(ev);
        // The detector's result is ignored, so the pager and its pages still get every event,
        // whether or not a tap was seen.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        // super runs first so a plain OnClickListener still fires before the page listener is
        // told.
        boolean handled = super.performClick();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(getCurrentItem());
            return true;
        }
        return handled;
    }
}
