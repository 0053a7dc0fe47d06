/*
 * Replacement for the RatingView library (com.github.ornolfr.ratingview), which is not served here.
 * A row of five stars: the rating's share of each star is filled, the rest drawn empty. Unless it is an
 * indicator, a tap or drag sets the rating to the star touched (whole stars), and the listener is told.
 */
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingView extends View {

    private static final int MAX_COUNT = 5;
    private static final int FILLED_COLOR = Color.rgb(0xF5, 0xA6, 0x23);
    private static final int EMPTY_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float defaultStarSize;
    private final float spacing;
    private float rating;
    private boolean isIndicator;
    private OnRatingChangedListener onRatingChangedListener;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the platform View reads attrs here: the library's own layout attributes (star count,
     * indicator flag, initial rating, star size and drawables) are ignored, unlike the library,
     * which applies them from XML. So every view starts with five fixed-colour stars, rating 0,
     * and accepts touches until setRating or setIsIndicator is called.
     */
    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = 16 * density;
        spacing = 2 * density;
        filledPaint.setColor(FILLED_COLOR);
        filledPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(EMPTY_COLOR);
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    public float getRating() {
        return rating;
    }

    /** Kept between 0 and 5. */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(MAX_COUNT, rating));
        invalidate();
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    /** An indicator only shows the rating; touches don't change it. */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.onRatingChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(MAX_COUNT * defaultStarSize + (MAX_COUNT - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(defaultStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float starSize() {
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - (MAX_COUNT - 1) * spacing) / MAX_COUNT;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < MAX_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float share = Math.max(0, Math.min(1, rating - i));
            if (share > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * share, top + size);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (p == 0) starPath.moveTo(x, y); else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event.getX());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateFromTouch(float x) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        int star = (int) ((x - getPaddingLeft()) / (size + spacing)) + 1;
        float newRating = Math.max(1, Math.min(MAX_COUNT, star));
        if (newRating != rating) {
            float oldRating = rating;
            setRating(newRating);
            if (onRatingChangedListener != null) {
                onRatingChangedListener.onRatingChange(oldRating, newRating);
            }
        }
    }

    public interface OnRatingChangedListener {
        void onRatingChange(float oldRating, float newRating);
    }
}
