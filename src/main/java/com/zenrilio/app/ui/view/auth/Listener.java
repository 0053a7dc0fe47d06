package com.zenrilio.app.ui.view.auth;

/**
 * Told by TermsCheckbox when its text
 * is tapped; the host screen opens the terms page.
 */
public interface Listener {

    /**
     * Called on every tap of the text. It never changes the check box.
     */
    void onTermsClick();
}
