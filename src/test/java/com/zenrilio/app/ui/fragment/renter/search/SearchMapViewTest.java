/*
 * Tests the map view of search results. openMap searches Camden Town, switches the results to the
 * map and waits until the style holds "marker-source". The tests then count GeoJSON features in
 * named sources: "marker-source" for every car shown and "selected-marker" for the one tapped. One
 * test taps a marker and checks the selection. The other moves the camera to Greenwich and presses
 * "search this area", expecting only the car listed there. map() turns the asynchronous
 * getMapAsync into a direct result by idling the main looper.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;

import java.time.Duration;

public class SearchMapViewTest extends BackendTest {

    /**
     * The second place used by the area test, listed apart from the base point so that the moved
     * camera frames only that car.
     */
    private static final double GREENWICH_LAT = 51.4826, GREENWICH_LNG = -0.0077;

    @Test
    public void resultsShowAsMarkersAndATapSelectsOne() {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        long second = listCar(owner, 107, 4000, LAT + 0.03, LNG + 0.05);
        MainActivity_ activity = openAsRenter(here());
        SearchMapViewFragment mapScreen = openMap(activity);
        MapboxMap map = map(mapScreen);
        assertEquals(2, markers(map, "marker-source"));

        // Taps the second car's position; only its feature should land in "selected-marker", while
        // the result list still holds both cars.
        tap(mapScreen, map, LAT + 0.03, LNG + 0.05);
        assertEquals(1, markers(map, "selected-marker"));
        assertEquals("marker-selected", map.getStyle().getLayer("selected-marker-layer").getProperty("icon-image").value);
        assertEquals(2, mapScreen.rvSearchResult.getAdapter().getItemCount());
    }

    @Test
    public void searchThisAreaLoadsTheCarsOnScreen() {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        listCar(owner, 107, 4000, GREENWICH_LAT, GREENWICH_LNG);
        MainActivity_ activity = openAsRenter(here());
        SearchMapViewFragment mapScreen = openMap(activity);
        MapboxMap map = map(mapScreen);

        // Idling after the move lets the camera change take effect before the button reads the
        // visible area.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(GREENWICH_LAT, GREENWICH_LNG), 13));
        shadowOf(Looper.getMainLooper()).idle();
        mapScreen.btnSearchThisArea.performClick();

        // Only the car at Greenwich should be found for the new area, with one marker and a make
        // name of Volkswagen.
        waitUntil("cars in this area", () -> mapScreen.rvSearchResult.getAdapter().getItemCount() == 1);
        assertEquals(1, markers(map, "marker-source"));
        assertEquals("Volkswagen", mapScreen.listingsData.getListings().get(0).getVariant().getMake().getName());
    }

    /** Searches Camden Town and switches its results to the map, once the map's camera has settled. */
    private static SearchMapViewFragment openMap(MainActivity_ activity) {
        SearchResultFragment results = searchPlace(activity, "camden", "Camden Town, London");
        pause();
        results.ivMapView.performClick();
        SearchMapViewFragment mapScreen = shown(activity, SearchMapViewFragment.class);
        waitUntil("markers", () -> map(mapScreen) != null && map(mapScreen).getStyle() != null
                && map(mapScreen).getStyle().getSourceAs("marker-source") != null);
        // Advances the main looper's clock by 3.2 seconds, so that work posted with a delay up to
        // then runs before the test reads the map or taps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        return mapScreen;
    }

    private static MapboxMap map(SearchMapViewFragment mapScreen) {
        // A one-element array, because the lambda can only write to an effectively final holder;
        // it stays null if the callback has not run after the idle, a case openMap's wait allows
        // for.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) mapScreen.getView().findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static int markers(MapboxMap map, String source) {
        // The count of features currently set on the named GeoJSON source; the source must exist,
        // or the cast and call fail.
        return ((GeoJsonSource) map.getStyle().getSourceAs(source)).getFeatures().size();
    }

    /** A finger tap on the map on the marker of a car at that place (markers are drawn 9 px above it). */
    private static void tap(SearchMapViewFragment mapScreen, MapboxMap map, double lat, double lng) {
        MapView view = mapScreen.getView().findViewById(R.id.mapView);
        // Converts the car's coordinates to screen pixels on the current camera.
        PointF at = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag; the idle
        // afterwards runs the click handling before the test asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 9, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 9, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
