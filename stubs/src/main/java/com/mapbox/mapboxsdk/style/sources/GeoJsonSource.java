/* Stand-in for the Mapbox Maps SDK (see com.mapbox.mapboxsdk.Mapbox): a source holding GeoJSON features. */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonSource extends Source {

    private FeatureCollection featureCollection;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.featureCollection = features;
    }

    public void setGeoJson(FeatureCollection features) {
        this.featureCollection = features;
    }

    /** The features last given (none when empty); read by the stand-in's rendered-feature queries. */
    public List<Feature> getFeatures() {
        if (featureCollection == null || featureCollection.features() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(featureCollection.features());
    }
}
