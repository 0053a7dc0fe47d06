/*
 * Shows listing search results as pins on a Mapbox map, with a horizontal card list under it, and
 * reloads results for whatever area the map shows. onCreateView starts the map. Once the style has
 * loaded, setupMap registers the pin images, draws one pin per listing and moves the camera. A
 * camera-idle listener then starts one first search after the camera has settled. Later searches
 * come from btnSearchThisArea: getListings writes the camera target and visible bounds into
 * listingSearchRequest, clears the pin layers and redraws them through populateMarkers. Tapping a
 * pin copies it into a separate selected source and scrolls the list to the matching card.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResultMapSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.BoundingBox;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.other.SHOLinearLayoutManagerWithSmoothScroller;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;

/**
 * Receives map taps itself as the OnMapClickListener that setupMap registers and onDestroy
 * removes.
 */
public class SearchMapViewFragment extends BaseFragment implements MapboxMap.OnMapClickListener {

    //region Members
    private ValueAnimator markerAnimator;
    /**
     * Stays null until onMapReady runs, so getListings and onMapClick can only work after the map
     * is ready.
     */
    private MapboxMap map;
    private MapView mapView;

    protected ImageView ivEmptyState;
    protected ProgressBar progressBar;
    protected Button btnSearchThisArea;
    protected RecyclerView rvSearchResult;
    /**
     * Results currently shown on the map and in the list; each successful search replaces the
     * whole object.
     */
    protected ListingsData listingsData;
    /**
     * Changed in place by getListings, and the same object is handed to SearchDetailFragment, so
     * the detail screen receives the last searched location and bounds.
     */
    protected ListingSearchRequest listingSearchRequest;

    /**
     * Selection kept across reloads; removeSelectedListingIfNotExists sets it to null when the new
     * results no longer contain it.
     */
    private Long selectedListingId;

    /**
     * One GeoJSON point per listing for the regular pin layer; setupMap and populateMarkers
     * rebuild it.
     */
    private List<Feature> markerCoordinates;
    /**
     * LAYER_ID/SOURCE_ID hold all pins and SELECTED_LAYER_ID/SELECTED_SOURCE_ID hold at most one
     * highlighted pin; the icon IDs must match the image names registered in setupMap.
     */
    private static final String LAYER_ID = "marker-layer";
    private static final String SOURCE_ID = "marker-source";
    private static final String ICON_ID = "marker-inactive";
    /**
     * Feature property that carries the listing id, so onMapClick can map a tapped pin back to its
     * listing.
     */
    private static final String LISTING_ID_KEY = "listing_id";
    private static final String SELECTED_LAYER_ID = "selected-marker-layer";
    private static final String SELECTED_SOURCE_ID = "selected-marker";
    private static final String SELECTED_ICON_ID = "marker-selected";
    private AdapterResultMapSearch rvAdapterMapSearchResult;
    private SHOLinearLayoutManagerWithSmoothScroller lmMapSearchResult;
    private MarkerViewManager markerViewManager;
    /**
     * True while the selected layer shows the highlighted icon; onMapClick reads it to choose
     * between selecting and deselecting.
     */
    private boolean markerSelected = false;
    /**
     * Kept from the style-loaded callback because clearMap and populateMarkers run later, outside
     * it.
     */
    private Style style;
    /**
     * Runs the delayed camera-idle recheck; selectMarker and the idle listener both clear its
     * pending callbacks.
     */
    final Handler mIsCameraIdleHandler = new Handler();
    /**
     * True once an idle event has been seen with no camera move since; the idle listener uses it
     * to require two idle checks in a row before loading.
     */
    private boolean mIsCameraIdle = false;
    /**
     * Limits the automatic search to the first settle of the camera; after that only the button
     * starts searches.
     */
    private boolean mIsFirstTimeLoading = true;
    /**
     * False until the first automatic or button-triggered load attempt; it decides whether
     * preloaded results are kept or refetched.
     */
    private boolean hasLoadedFirstResults;

    //endregion

    //region Static Methods
    public static SearchMapViewFragment newInstance(ListingsData listingsData,
                                                    ListingSearchRequest listingSearchRequest) {
        // Passes both arguments to the builder, which stores them in the listingsData and
        // listingSearchRequest fields.
        return SearchMapViewFragment_.builder().listingsData(listingsData).
                listingSearchRequest(listingSearchRequest).build();
    }
    //endregion

    //region Lifecycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapbox has to be initialised with the access token before the layout that contains the
        // MapView is inflated.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));

        View view = inflater.inflate(R.layout.fragment_search_map_view, container, false);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // Hands the saved state to the MapView so it can restore its camera and internal state.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(final MapboxMap mapboxMap) {
                SearchMapViewFragment.this.map = mapboxMap;
                // The style loads asynchronously, so everything that adds images, sources or
                // layers waits for this callback.
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    // Map is set up and the style has loaded. Now you can add data or make other map adjustments
                    public void onStyleLoaded(Style style) {
                        SearchMapViewFragment.this.style = style;
                        // setupMap starts the first camera animation before the listeners below
                        // are attached, so the first idle event they see follows that animation.
                        setupMap(mapView, mapboxMap, style);

                        mapboxMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                            @Override
                            public void onCameraMove() {
                                // Any movement cancels an idle check in progress, so the next idle
                                // event starts the 50 ms wait again.
                                mIsCameraIdle = false;
                            }
                        });

                        mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                // Only the first settle is handled; once mIsFirstTimeLoading is
                                // false this listener does nothing.
                                if (mIsFirstTimeLoading) {
                                    if (mIsCameraIdle) {
                                        mIsFirstTimeLoading = false;
                                        // For example, with 5 preloaded listings the first settle
                                        // only sets hasLoadedFirstResults; with 0 listings it
                                        // searches the area the camera moved to.
                                        if (hasLoadedFirstResults)
                                            getListings();
                                        if (!hasLoadedFirstResults && listingsData.getListings().size() == 0)
                                            getListings();
                                        hasLoadedFirstResults = true;
                                    } else {
                                        // Re-check shortly to make sure the camera has really settled
                                        mIsCameraIdle = true;
                                        // Drops any earlier pending recheck, so only one 50 ms
                                        // recheck is queued at a time.
                                        mIsCameraIdleHandler.removeCallbacksAndMessages(null);
                                        mIsCameraIdleHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onCameraIdle();
                                            }
                                        }, 50L);
                                    }
                                }
                            }

                        });
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the MapView, which needs them to start, stop and
        // free its rendering; mapView is null if no view was created.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The MapView is paused before the fragment's own pause, the reverse of the order used in
        // onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // A NullPointerException thrown while the MapView is destroyed is swallowed, so
            // fragment teardown continues.
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {
                // ignored
            }

        }
        // Removes this fragment as the tap listener so the map no longer calls back into it.
        if (map != null) {
            map.removeOnMapClickListener(this);
        }
        if (markerAnimator != null)
            markerAnimator.cancel();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
    //endregion

    //region Other Methods
    protected void initView() {
        // rvSearchResult must already be bound; this shows the listings passed to newInstance
        // before any map search runs.
        setupHorizontalRecycleView();
        rvAdapterMapSearchResult.setNewDataSet(listingsData.getListings());
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnSearchThisArea() {
        // The first press with preloaded results only sets hasLoadedFirstResults and does not
        // search; every later press, or a first press with an empty list, calls getListings.
        if (hasLoadedFirstResults)
            getListings();
        if (!hasLoadedFirstResults && listingsData.getListings().size() == 0)
            getListings();
        hasLoadedFirstResults = true;
    }

    private void setupMap(MapView mapView, MapboxMap map, Style style) {
        // Registers the two pin images, then either frames the search area (no results) or draws
        // the pins and frames them.
        markerCoordinates = new ArrayList<>();

        // The literal names here are the values of SELECTED_ICON_ID and ICON_ID, which the layers
        // refer to.
        style.addImage(
                "marker-selected",
                BitmapFactory.decodeResource(
                        this.getResources(), R.drawable.active));

        style.addImage(
                "marker-inactive",
                BitmapFactory.decodeResource(
                        this.getResources(), R.drawable.inactive));

        map.addOnMapClickListener(this);

        // With no results there are no pins, so the camera is aimed at the requested area instead,
        // and the idle listener can then search there.
        if (listingsData.getListings().size() == 0) {
            // The search bounding box is preferred; LatLngBounds.from takes north, east, south,
            // west, so top/right come before bottom/left.
            if (listingSearchRequest.getSearch().getBoundingBox() != null) {
                LatLng topRightBounds = new LatLng(
                        listingSearchRequest.getSearch().getBoundingBox().getTop(),
                        listingSearchRequest.getSearch().getBoundingBox().getRight());

                LatLng bottomLeftBounds = new LatLng(
                        listingSearchRequest.getSearch().getBoundingBox().getBottom(),
                        listingSearchRequest.getSearch().getBoundingBox().getLeft());

                LatLngBounds latLngBounds = LatLngBounds.from(
                        topRightBounds.getLatitude(),
                        topRightBounds.getLongitude(),
                        bottomLeftBounds.getLatitude(),
                        bottomLeftBounds.getLongitude()
                );

                // Padding of 10 and a 3000 ms animation; the later idle event triggers the first
                // search.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10), 3000);
            } else {
                // Without a box, the search location is shown at zoom 12, but only when its
                // latitude is set.
                if (listingSearchRequest.getSearch().getLocation().getLatitude() != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    listingSearchRequest.getSearch().getLocation().getLatitude(),
                                    listingSearchRequest.getSearch().getLocation().getLongitude()),
                            12.0), 3000);
                } else {
                    // Last fallback is the configured default location; if neither it nor the
                    // configuration exists, the camera is not moved.
                    if (DataManager.getInstance().getConfiguration() != null && DataManager.getInstance().getConfiguration().getDefaultLocation() != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                        DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude(),
                                        DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude()
                                ),
                                12.0), 3000);
                    }
                    // Returning here skips the empty-state image when there was no request
                    // location.
                    return;
                }
            }
            // Reached only when the camera was aimed at the request's box or location.
            ivEmptyState.setVisibility(View.VISIBLE);
        } else {

            // Each pin is placed at the centre of the listing's geometry bounds, not at its
            // location field.
            for (Listing listing : listingsData.getListings()) {
                LatLng northeastSearchBounds = new LatLng(
                        listing.getGeometry().getBounds().getNortheast().getLatitude(),
                        listing.getGeometry().getBounds().getNortheast().getLongitude());

                LatLng southWestSearchBounds = new LatLng(
                        listing.getGeometry().getBounds().getSouthwest().getLatitude(),
                        listing.getGeometry().getBounds().getSouthwest().getLongitude());


                LatLngBounds latLngBounds = LatLngBounds.from(
                        northeastSearchBounds.getLatitude(),
                        northeastSearchBounds.getLongitude(),
                        southWestSearchBounds.getLatitude(),
                        southWestSearchBounds.getLongitude()
                );

                LatLng listingCoordinate = new LatLng(latLngBounds.getCenter().getLatitude(), latLngBounds.getCenter().getLongitude());
                // Point.fromLngLat takes longitude first, following GeoJSON order.
                Feature feature = Feature.fromGeometry(Point.fromLngLat(listingCoordinate.getLongitude(), listingCoordinate.getLatitude()));
                feature.addNumberProperty(LISTING_ID_KEY, listing.getId());
                markerCoordinates.add(feature);

            }

            style.addSource(
                    new GeoJsonSource(SOURCE_ID,
                            FeatureCollection.fromFeatures(markerCoordinates)));
            // Overlap is allowed so pins that collide are all still drawn; the offset shifts each
            // icon 9 units up.
            style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID)
                    .withProperties(
                            iconImage(ICON_ID),
                            iconAllowOverlap(true),
                            iconOffset(new Float[]{0f, -9f})
                    ));

            // Starts empty; onMapClick fills it with the tapped pin's geometry.
            style.addSource(new GeoJsonSource(SELECTED_SOURCE_ID));
            style.addLayer(new SymbolLayer(SELECTED_LAYER_ID, SELECTED_SOURCE_ID)
                    .withProperties(
                            iconImage(SELECTED_ICON_ID),
                            iconAllowOverlap(true),
                            iconOffset(new Float[]{0f, -9f})
                    ));

            // A single listing cannot form a bounds box of its own, so the camera uses the
            // request's box or, failing that, the listing's location at zoom 12, with the default
            // animation length.
            if (listingsData.getListings().size() == 1) {
                if (listingSearchRequest.getSearch().getBoundingBox() != null) {
                    LatLng topRightBounds = new LatLng(
                            listingSearchRequest.getSearch().getBoundingBox().getTop(),
                            listingSearchRequest.getSearch().getBoundingBox().getRight());

                    LatLng bottomLeftBounds = new LatLng(
                            listingSearchRequest.getSearch().getBoundingBox().getBottom(),
                            listingSearchRequest.getSearch().getBoundingBox().getLeft());

                    LatLngBounds latLngBounds = LatLngBounds.from(
                            topRightBounds.getLatitude(),
                            topRightBounds.getLongitude(),
                            bottomLeftBounds.getLatitude(),
                            bottomLeftBounds.getLongitude()
                    );

                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
                } else {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    listingsData.getListings().get(0).getLocation().getLatitude(),
                                    listingsData.getListings().get(0).getLocation().getLongitude()
                            ),
                            12.0));
                }
            } else {
                // Builds the smallest bounds that contain every pin centre, then fits it with
                // padding 12 over 3000 ms.
                LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
                LatLngBounds latLngBounds;

                for (Listing listing : listingsData.getListings()) {

                    LatLng topRightBounds = new LatLng(
                            listing.getGeometry().getBounds().getNortheast().getLatitude(),
                            listing.getGeometry().getBounds().getNortheast().getLongitude());

                    LatLng bottomLeftBounds = new LatLng(
                            listing.getGeometry().getBounds().getSouthwest().getLatitude(),
                            listing.getGeometry().getBounds().getSouthwest().getLongitude());

                    latLngBounds = LatLngBounds.from(
                            topRightBounds.getLatitude(),
                            topRightBounds.getLongitude(),
                            bottomLeftBounds.getLatitude(),
                            bottomLeftBounds.getLongitude()
                    );

                    latLngBuilder.include(latLngBounds.getCenter());
                }

                latLngBounds = latLngBuilder.build();

                map.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(latLngBounds, 12), 3000);
            }
        }
    }

    private void populateMarkers() {
        // Re-adds sources and layers under the same IDs as setupMap, so clearMap must have removed
        // them first; style must already be set.
        if (listingsData != null && listingsData.getListings() != null) {
            markerCoordinates = new ArrayList<>();
            for (Listing listing : listingsData.getListings()) {

                LatLng topRightBounds = new LatLng(
                        listing.getGeometry().getBounds().getNortheast().getLatitude(),
                        listing.getGeometry().getBounds().getNortheast().getLongitude());

                LatLng bottomLeftBounds = new LatLng(
                        listing.getGeometry().getBounds().getSouthwest().getLatitude(),
                        listing.getGeometry().getBounds().getSouthwest().getLongitude());

                LatLngBounds latLngBounds = LatLngBounds.from(
                        topRightBounds.getLatitude(),
                        topRightBounds.getLongitude(),
                        bottomLeftBounds.getLatitude(),
                        bottomLeftBounds.getLongitude()
                );

                LatLng listingCoordinate = new LatLng(latLngBounds.getCenter().getLatitude(), latLngBounds.getCenter().getLongitude());
                Feature feature = Feature.fromGeometry(Point.fromLngLat(listingCoordinate.getLongitude(), listingCoordinate.getLatitude()));
                feature.addNumberProperty(LISTING_ID_KEY, listing.getId());
                markerCoordinates.add(feature);

            }

            style.addSource(
                    new GeoJsonSource(SOURCE_ID,
                            FeatureCollection.fromFeatures(markerCoordinates)));
            style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID)
                    .withProperties(
                            iconImage(ICON_ID),
                            iconAllowOverlap(true),
                            iconOffset(new Float[]{0f, -9f})
                    ));
            style.addSource(new GeoJsonSource(SELECTED_SOURCE_ID));
            style.addLayer(new SymbolLayer(SELECTED_LAYER_ID, SELECTED_SOURCE_ID)
                    .withProperties(
                            iconImage(SELECTED_ICON_ID),
                            iconAllowOverlap(true),
                            iconOffset(new Float[]{0f, -9f})
                    ));
        }
    }

    @Override
    public boolean onMapClick(LatLng point) {
        // A tap counts as camera activity for the first-load idle check.
        mIsCameraIdle = false;
        Style style = map.getStyle();
        if (style != null) {

            SymbolLayer selectedMarkerSymbolLayer = (SymbolLayer) style.getLayer(SELECTED_LAYER_ID);
            PointF pixel = map.getProjection().toScreenLocation(point);

            // Queries both layers at the tap's screen pixel, to tell a tap on a regular pin from a
            // tap on the highlighted one.
            List<Feature> clickedFeatures = map.queryRenderedFeatures(pixel, LAYER_ID);
            List<Feature> selectedFeatures = map.queryRenderedFeatures(pixel, SELECTED_LAYER_ID);

            // A tap on the pin that is already highlighted is ignored and passed on to the map.
            if (selectedFeatures.size() > 0 && markerSelected) {
                return false;
            }

            // A tap on empty map clears the highlight and passes the tap on.
            if (clickedFeatures.isEmpty()) {
                if (markerSelected) {
                    deselectMarker(selectedMarkerSymbolLayer);
                }
                return false;
            }

            // The selected source holds only the tapped point, so the highlighted icon is drawn on
            // top of the regular pin.
            GeoJsonSource source = style.getSourceAs(SELECTED_SOURCE_ID);
            if (source != null) {
                source.setGeoJson(FeatureCollection.fromFeatures(
                        new Feature[]{Feature.fromGeometry(
                                clickedFeatures.get(0).geometry())}));
            }

            // Any previous highlight is reset before the new one is applied.
            if (markerSelected) {
                deselectMarker(selectedMarkerSymbolLayer);
            }
            // Only the first feature under the pixel is used when several pins overlap.
            if (clickedFeatures.size() > 0) {
                selectMarker(selectedMarkerSymbolLayer, clickedFeatures.get(0).getNumberProperty(LISTING_ID_KEY));
            }
        }
        return true;
    }

    private void selectMarker(SymbolLayer selectedMarkerSymbolLayer, Number listingId) {

        for (int i = 0; i < listingsData.getListings().size(); i++) {
            // Every listing whose id matches is scrolled to and marked as selected in the adapter.
            if (listingsData.getListings().get(i).getId().longValue() == listingId.intValue()) {
                rvSearchResult.smoothScrollToPosition(i);
                rvAdapterMapSearchResult.setListingSelected(listingId.longValue());
            }
        }

        // Cancels a pending first-load recheck, so tapping a pin during the settle wait does not
        // start the automatic search.
        mIsCameraIdleHandler.removeCallbacksAndMessages(null);
        selectedMarkerSymbolLayer.setProperties(
                iconImage(SELECTED_ICON_ID));
        markerSelected = true;
    }

    private void deselectMarker(SymbolLayer selectedMarkerSymbolLayer) {
        // Puts the regular icon back on the selected layer; the selected source keeps its last
        // point.
        selectedMarkerSymbolLayer.setProperties(
                iconImage(ICON_ID));
        markerSelected = false;
    }

    private void clearMap() {
        if (style != null) {
            // Layers are removed before their sources, since Mapbox does not remove a source that
            // a layer still uses.
            style.removeLayer(LAYER_ID);
            style.removeSource(SOURCE_ID);
            style.removeLayer(SELECTED_LAYER_ID);
            style.removeSource(SELECTED_SOURCE_ID);
        }

        if (markerCoordinates != null) {
            markerCoordinates.clear();
        }
    }

    private void setupHorizontalRecycleView() {
        rvSearchResult.setHasFixedSize(true);
        lmMapSearchResult = new SHOLinearLayoutManagerWithSmoothScroller(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Slows smooth scrolling so the jump to a tapped pin's card is visible.
        lmMapSearchResult.setSpeed(100);
        rvSearchResult.setLayoutManager(lmMapSearchResult);
        // Tapping a card opens the listing detail with the current search request, and the
        // transition is added to the back stack.
        rvAdapterMapSearchResult = new AdapterResultMapSearch(getActivity(), listing -> {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchDetailFragment.newInstanceWithDates(listing, listingSearchRequest), true);
        });
        rvSearchResult.setAdapter(rvAdapterMapSearchResult);
    }

    private void removeSelectedListingIfNotExists() {
        // For example, if selectedListingId is 42 and the new results lack 42, the selection is
        // cleared; a null id never matches, so it stays null.
        Listing oldSelectedListing = null;
        for (Listing listing : listingsData.getListings()) {
            if (listing.getId().equals(selectedListingId)) {
                oldSelectedListing = listing;
            }
        }
        if (oldSelectedListing == null) {
            selectedListingId = null;
        }
    }
    //endregion

    //region Helper Methods
    private void getListings() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Hides the button while a search runs; onSuccess and onError both bring it back.
        hideSearchButton(true);
        // Overwrites the shared request's location with the camera centre and its box with the
        // visible region.
        listingSearchRequest.getSearch().getLocation().setLatitude(map.getCameraPosition().target.getLatitude());
        listingSearchRequest.getSearch().getLocation().setLongitude(map.getCameraPosition().target.getLongitude());
        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        // BoundingBox receives south latitude, west longitude, north latitude, east longitude, in
        // that order.
        BoundingBox boundingBox = new BoundingBox(latLngBounds.getSouthWest().getLatitude(), latLngBounds.getSouthWest().getLongitude(), latLngBounds.getNorthEast().getLatitude(), latLngBounds.getNorthEast().getLongitude());
        listingSearchRequest.getSearch().setBoundingBox(boundingBox);
        // Asks the server to restrict results to the box rather than only the location.
        listingSearchRequest.getSearch().setForceBoundingBox(true);

        // Requests the page described by SHOPagination(20, 0).
        Call<SHOBaseResponse<ListingsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), false).searchListings(new SHOPagination(20L, 0L).getParams(), listingSearchRequest);
        call.enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                // The response can arrive after the fragment is gone, so views are not touched in
                // that case.
                if (!isFragmentStillAvailable()) {
                    return;
                }

                // Old layers and sources are removed before the data is replaced, so
                // populateMarkers can re-add the same IDs.
                clearMap();
                listingsData = response.body().data;
                rvAdapterMapSearchResult.setNewDataSet(listingsData.getListings());
                // Restores the previous selection in the new list; if that id is missing, nothing
                // in the list matches it.
                rvAdapterMapSearchResult.setListingSelected(selectedListingId);
                progressBar.setVisibility(View.GONE);
                hideSearchButton(false);
                if (response.body().data.getListings() != null && response.body().data.getListings().size() > 0) {
                    ivEmptyState.setVisibility(View.GONE);
                } else {
                    ivEmptyState.setVisibility(View.VISIBLE);
                }
                // Redraws pins from the new listingsData; removeSelectedListingIfNotExists then
                // drops a selection that is no longer present.
                populateMarkers();
                removeSelectedListingIfNotExists();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse response) {
                // On failure the previous pins and list stay as they were, and only the button and
                // spinner are reset.
                hideSearchButton(false);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void hideSearchButton(boolean hide) {
        // Visibility changes only when the animation ends, so the button stays on screen while it
        // slides out.
        if (hide) {
            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_top);
            animHide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnSearchThisArea.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            btnSearchThisArea.startAnimation(animHide);
        } else {
            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_top);
            animHide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnSearchThisArea.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            btnSearchThisArea.startAnimation(animHide);
        }
    }
    //endregion
}
