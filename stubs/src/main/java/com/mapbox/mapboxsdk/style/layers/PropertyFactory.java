/* Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): the symbol-layer properties the app sets. */
package com.mapbox.mapboxsdk.style.layers;

public final class PropertyFactory {

    private PropertyFactory() {
    }

    /** Name of a style image (Style.addImage) drawn for each feature. */
    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    /** Shift of the icon from its point, in pixels: {x, y}. */
    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new PropertyValue<>("icon-offset", value);
    }
}
