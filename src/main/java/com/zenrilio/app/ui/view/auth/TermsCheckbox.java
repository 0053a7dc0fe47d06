package com.zenrilio.app.ui.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A check box with a text next to it
 * (view_terms_checkbox, inflated and bound by TermsCheckbox_). Ticking the box is the consent;
 * tapping the text tells the Listener, whose screen opens the terms page.
 */
public class TermsCheckbox extends LinearLayout {

    protected CheckBox checkbox;
    protected TextView tvTermsAndConditions;

    private Listener listener;

    public TermsCheckbox(Context context) {
        super(context);
    }

    public TermsCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermsCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tvTermsAndConditions is only assigned by TermsCheckbox_. On a plain TermsCheckbox it stays
     * null.
     */
    public void setTvTermsAndConditions(String text) {
        tvTermsAndConditions.setText(text);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs checkbox to be bound by TermsCheckbox_, as above.
     */
    public boolean isChecked() {
        return checkbox.isChecked();
    }

    /**
     * Tap handler for the text. With no listener set, the tap is ignored.
     */
    void tvTermsAndConditions() {
        if (listener != null) {
            listener.onTermsClick();
        }
    }
}
