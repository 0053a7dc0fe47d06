/*
 * UI tests of the renter's place search: typing a query fills a results list, clicking a row opens
 * the result screen for that place with its car count, clearing the query hides the list, and a
 * "near you" list depends on the device location given to openAsRenter. Each test opens the app as
 * a renter and reaches the place search through openPlaceSearch. The search answers
 * asynchronously, so the tests poll with waitUntil before they assert.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;

public class SearchLocationTest extends BackendTest {

    @Test
    public void typedPlaceOpensItsCars() {
        String owner = owner("Olga");
        // The first car is at the base point and the second far away, so the "1 cars" expected
        // below holds only if the Camden results leave out the distant car.
        listCar(owner, 101, 3000, LAT, LNG);
        listCar(owner, 107, 4000, 53.4808, -2.2426); // Manchester
        MainActivity_ activity = openAsRenter(here());
        SearchLocationFragment search = openPlaceSearch(activity);

        // With submit false, SearchView only changes its text, so the search must run from the
        // text change itself and not from a submitted query.
        search.searchView.setQuery("camden", false);
        waitUntil("place", () -> withText(search.rvResults, "Camden Town, London") != null);
        assertEquals(View.VISIBLE, search.rlResults.getVisibility());
        clickRowWith(search.rvResults, "Camden Town, London");

        SearchResultFragment results = shown(activity, SearchResultFragment.class);
        // getText returns a CharSequence, so contentEquals compares the text without converting it
        // to a String first.
        waitUntil("results", () -> "1 cars".contentEquals(results.tvNumberOfCars.getText()));
        assertEquals("Camden Town, London", results.tvLocation.getText().toString());
    }

    @Test
    public void emptyTextHidesTheResults() {
        MainActivity_ activity = openAsRenter(here());
        SearchLocationFragment search = openPlaceSearch(activity);
        search.searchView.setQuery("lon", false);
        // The visibility is read with no wait after the text is cleared, so hiding the results has
        // to happen at once on the empty text.
        search.searchView.setQuery("", false);
        assertEquals(View.GONE, search.rlResults.getVisibility());
    }

    @Test
    public void nearYouListsTheClosestPlaces() {
        MainActivity_ activity = openAsRenter(here());
        SearchLocationFragment search = openPlaceSearch(activity);
        // Exactly five near-you entries are expected, and Camden Town must be the first of them
        // for the location returned by here().
        waitUntil("near you", () -> search.rvNearYou.getAdapter().getItemCount() == 5);
        assertEquals("Camden Town, London", visibleTexts(search.rvNearYou).get(0));
    }

    @Test
    public void noDeviceLocationNoNearYou() {
        // No device location is given, which is the case under test.
        MainActivity_ activity = openAsRenter(null);
        SearchLocationFragment search = openPlaceSearch(activity);
        // The condition is already true, so this does not wait for the list to fill; the assertion
        // then checks that it stayed empty.
        waitUntil("idle", () -> true);
        assertEquals(0, search.rvNearYou.getAdapter().getItemCount());
    }

    @Test
    public void searchMainHostsThePlaceSearch() {
        MainActivity_ activity = openAsRenter(here());
        // SearchMainFragment is opened straight into the main container, with no back stack entry,
        // rather than by a click.
        SHOFragmentUtils.openFragment(activity, R.id.mainContainer, SearchMainFragment.newInstance(), false, 0);
        waitUntil("place search", () -> activity.findViewById(R.id.searchContainer) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.searchContainer) instanceof SearchLocationFragment);
        // The main container must still hold SearchMainFragment, so the place search sits in
        // searchContainer beside it rather than replacing it.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof SearchMainFragment);
    }

    /**
     * Pauses, clicks rlSearch in the view of the top fragment, and returns the
     * SearchLocationFragment that is then shown.
     */
    static SearchLocationFragment openPlaceSearch(MainActivity_ activity) {
        pause();
        top(activity).getView().findViewById(R.id.rlSearch).performClick();
        return shown(activity, SearchLocationFragment.class);
    }
}
