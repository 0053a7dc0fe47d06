/*
 * Builds a SpannableString of wholeText in which the leading characters get a color resource and a
 * text style.
 */
package com.zenrilio.app.util.fleet;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

public class SpanUtils {

    public static SpannableString createSpan(Context context, String wholeText, String textToSpan, int color, int typeface) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        StyleSpan styleSpan = new StyleSpan(typeface);

        SpannableString spannableString = new SpannableString(wholeText);
        // Both spans run from index 0 over textToSpan.length() characters, regardless of where
        // textToSpan appears in wholeText. textToSpan must not be longer than wholeText, or
        // setSpan throws IndexOutOfBoundsException. color is a color resource id and typeface a
        // Typeface style such as BOLD.
        spannableString.setSpan(foregroundColorSpan, 0, textToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, textToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
