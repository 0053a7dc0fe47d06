/* Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): colour conversion for style values. */
package com.mapbox.mapboxsdk.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** An ARGB colour int as a CSS string, e.g. 0x800000FF gives "rgba(0, 0, 255, 0.502)". */
    public static String colorToRgbaString(int color) {
        DecimalFormat alphaFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        String alpha = alphaFormat.format(((color >>> 24) & 0xFF) / 255.0f);
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)",
                (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha);
    }
}
