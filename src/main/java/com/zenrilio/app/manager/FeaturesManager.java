package com.zenrilio.app.manager;

import com.zenrilio.app.model.vendor.feauture.Feature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide store of the vendor's
 * feature flags, keyed by slug. GetFeaturesUseCase fills it (the whole list when logged in, one
 * flag otherwise); screens ask isFeatureEnabled(slug). A flag that was never loaded counts as off.
 */
public class FeaturesManager {

    private static FeaturesManager instance;

    /**
     * Keyed by slug, so a later flag with the same slug replaces the earlier one.
     */
    private final Map<String, Feature> features = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls cannot create two stores.
     */
    public static synchronized FeaturesManager getInstance() {
        if (instance == null) {
            instance = new FeaturesManager();
        }
        return instance;
    }

    private FeaturesManager() {
    }

    /**
     * Adds or replaces the given flags; flags not in the list keep their earlier value.
     */
    public synchronized void addFeatures(List<Feature> featureList) {
        if (featureList == null) {
            return;
        }
        for (Feature feature : featureList) {
            addFeature(feature);
        }
    }

    public synchronized void addFeature(Feature feature) {
        // Flags without a slug are dropped, since they could never be looked up.
        if (feature == null || feature.getSlug() == null) {
            return;
        }
        features.put(feature.getSlug(), feature);
    }

    /**
     * An unknown or null slug gives false.
     */
    public synchronized boolean isFeatureEnabled(String slug) {
        Feature feature = features.get(slug);
        return feature != null && feature.isEnabled();
    }
}
