package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn turned a quarter
 * turn counter-clockwise (read from bottom to top), for the signature screen that is used with
 * the phone held sideways. Width and height swap places when measured.
 */
public class SHOVerticalTextView extends AppCompatTextView {

    public SHOVerticalTextView(Context context) {
        super(context);
    }

    public SHOVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same swap as SHOVerticalButton: the text's width becomes the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRotated(this, canvas);
    }

    static void drawRotated(TextView view, Canvas canvas) {
        TextPaint textPaint = view.getPaint();
        // The color is set on every draw because the layout draws with the view's paint and the
        // current color can change with state, such as pressed or disabled.
        textPaint.setColor(view.getCurrentTextColor());
        textPaint.drawableState = view.getDrawableState();

        canvas.save();
        // The origin moves to the bottom-left corner, and turning by -90 makes the text run
        // upward. In a 50x200 view the text starts at (0, 200) and runs toward (0, 0).
        canvas.translate(0, view.getHeight());
        canvas.rotate(-90);
        // The padding offsets are applied after the turn, so they are measured along and across
        // the text.
        canvas.translate(view.getCompoundPaddingLeft(), view.getExtendedPaddingTop());
        // The layout is null until the view has been measured once.
        if (view.getLayout() != null) {
            view.getLayout().draw(canvas);
        }
        // Restoring the canvas keeps anything drawn after this from being turned.
        canvas.restore();
    }
}
