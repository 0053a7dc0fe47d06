/*
 * Maps card brand names to drawable resources, so a screen can show the logo that matches a card's
 * brand string. The brand names are public constants that callers compare against or pass back in.
 */
package com.zenrilio.app.util.showoff.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenrilio.app.R;

public class SHOPaymentUtils {
    public static final String PAYMENT_PROVIDER = "stripe";

    public static final String CARD_VISA = "Visa";
    public static final String CARD_MASTERCARD = "MasterCard";
    public static final String CARD_DISCOVER = "Discover";
    public static final String CARD_AMEX = "Amex";
    public static final String CARD_DINERS = "Diners Club";
    public static final String CARD_JCB = "JCB";


    public static final String CARD_FORMAT = "XXXX XXXX XXXX";

    /**
     * Matches cardName exactly, case included, against the six brand constants, so "visa" falls to
     * the default placeholder drawable. A null cardName throws NullPointerException, because a
     * switch on a String calls its hashCode.
     */
    public static Drawable getCardImageForName(Context context, String cardName) {
        switch (cardName) {
            case CARD_VISA:
                return context.getResources().getDrawable(R.drawable.visa);
            case CARD_MASTERCARD:
                return context.getResources().getDrawable(R.drawable.master_card);
            case CARD_AMEX:
                return context.getResources().getDrawable(R.drawable.amex);
            case CARD_DISCOVER:
                return context.getResources().getDrawable(R.drawable.discover);
            case CARD_DINERS:
                return context.getResources().getDrawable(R.drawable.diners_club);
            case CARD_JCB:
                return context.getResources().getDrawable(R.drawable.jcb_payment_ico);
            default:
                return context.getResources().getDrawable(R.drawable.card_placeholder);
        }
    }

}
