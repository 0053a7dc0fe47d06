package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells when its
 * drop-down opens and closes (screens dim the background meanwhile). Closing is seen when an
 * entry is picked or the window gets the focus back from the drop-down.
 */
public class SHOSpinner extends AppCompatSpinner {

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    private OnSpinnerEventsListener spinnerEventsListener;
    /**
     * This flag makes onSpinnerClosed fire at most once per opening and never without one, because
     * selections and focus changes also happen while no drop-down is shown.
     */
    private boolean isOpen;

    public SHOSpinner(Context context) {
        super(context);
    }

    public SHOSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHOSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener spinnerEventsListener) {
        this.spinnerEventsListener = spinnerEventsListener;
    }

    @Override
    public boolean performClick() {
        // The flag is set before super.performClick, which opens the drop-down.
        isOpen = true;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The drop-down takes the window focus. Getting the focus back means it has closed, so
        // losing focus is ignored.
        if (hasWindowFocus) {
            notifyClosed();
        }
    }

    /**
     * Picking an entry in the drop-down closes it too.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Selections made from code pass through here as well. They notify nothing unless the
        // drop-down is open.
        notifyClosed();
    }

    private void notifyClosed() {
        if (isOpen) {
            isOpen = false;
            if (spinnerEventsListener != null) {
                spinnerEventsListener.onSpinnerClosed();
            }
        }
    }
}
