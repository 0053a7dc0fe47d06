/* Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): the part of the map in the view. */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class VisibleRegion {

    /**
     * Only the bounds are kept; the SDK's VisibleRegion also has farLeft, farRight, nearLeft and
     * nearRight corners.
     */
    public final LatLngBounds latLngBounds;

    VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
