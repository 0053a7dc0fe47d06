package com.zenrilio.app.ui.fragment.authentication;

import com.zenrilio.app.BackendTest;

import org.junit.Test;

/** The landing screen (LandingFragment): its terms check box opens the terms page. */
public class LandingTest extends BackendTest {

    /**
     * Launches the landing screen with the plain intent and checks its terms link.
     */
    @Test
    public void termsCheckboxOpensTermsPage() {
        AuthScreens.assertTermsCheckboxOpensTermsPage(AuthScreens.launch());
    }
}
