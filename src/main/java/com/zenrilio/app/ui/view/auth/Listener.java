package com.zenrilio.app.ui.view.auth;

/**
 * Written for the missing original (first commit lacks it): told by TermsCheckbox when its text
 * is tapped; the host screen opens the terms page.
 */
public interface Listener {

    void onTermsClick();
}
