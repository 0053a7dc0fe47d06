package com.zenrilio.app.ui.view.fleetimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of a vehicle part on
 * which the user marks the damage with a finger. Strokes are drawn in red over the image and are
 * part of what the view draws, so the drawing cache (uploaded by BookingSurveyFragment) holds the
 * image with the marks.
 */
public class FleetImageView extends AppCompatImageView {

    /**
     * Scaled by screen density in setup; at a density of 3.0 this gives 12 px.
     */
    private static final float STROKE_WIDTH_DP = 4f;

    /**
     * One path holds every stroke. Nothing in this class resets it, so marks build up for the life
     * of the view.
     */
    private final Path markPath = new Path();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FleetImageView(Context context) {
        super(context);
        setup();
    }

    public FleetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FleetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        markPaint.setColor(Color.RED);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so the marks lie on top of it.
        canvas.drawPath(markPath, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view adds no marks and lets the touch go to other handlers.
        if (!isEnabled()) {
            return false;
        }
        // These are view coordinates, not image-pixel coordinates.
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                markPath.moveTo(x, y);
                // A plain tap leaves a dot.
                markPath.lineTo(x + 0.1f, y + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                markPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                markPath.lineTo(x, y);
                // Reports the release as a click, as accessibility services expect from views that
                // handle touches.
                performClick();
                break;
            default:
                // ACTION_CANCEL and other actions add nothing and cause no redraw.
                return false;
        }
        // The drawing cache must be rebuilt to include the new stroke.
        destroyDrawingCache();
        invalidate();
        return true;
    }
}
