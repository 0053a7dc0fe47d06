package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button whose label is drawn turned
 * a quarter turn counter-clockwise, like SHOVerticalTextView, for the sideways signature screen.
 * The button's background keeps its normal drawing.
 */
public class SHOVerticalButton extends AppCompatButton {

    public SHOVerticalButton(Context context) {
        super(context);
    }

    public SHOVerticalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOVerticalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height specs are swapped for measuring and the result is swapped back, so a
        // label measuring 200x50 gives a 50x200 button.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text appears only turned. The background has already
        // been drawn by View.draw before onDraw runs.
        SHOVerticalTextView.drawRotated(this, canvas);
    }
}
