/*
 * UI tests of the renter's search results for a place: picking dates in the calendar, the dialog
 * shown when no dates are picked, filtering by make, resetting an amenity filter, and the empty
 * state. Each test lists cars through the shared steps, opens the app as a renter and searches a
 * place with searchPlace. Screens are reached by clicks and fetched with shown, and the count
 * label is polled with waitUntil because every change reloads the results asynchronously.
 * openFilters and position are helpers for the filter screen.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class SearchResultTest extends BackendTest {

    @Test
    public void datesFromTheCalendarLeaveOutBookedCars() {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        long blocked = listCar(owner, 107, 4000, LAT, LNG);
        // The second car is blocked on day 11 from today, inside the 10 to 12 range picked below,
        // so the count falls from 2 to 1.
        blockDay(owner, blocked, daysFromToday(11));
        MainActivity_ activity = openAsRenter(here());
        SearchResultFragment results = searchPlace(activity, "camden", "Camden Town, London");
        assertEquals("2 cars", results.tvNumberOfCars.getText().toString());
        // Before any dates are chosen, the dates label shows the select_dates prompt.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_dates), results.tvDates.getText().toString());

        results.tvDates.performClick();
        SearchCalendarFragment calendar = shown(activity, SearchCalendarFragment.class);
        Calendar from = daysFromToday(10), to = daysFromToday(12);
        // The first click picks the start day and the second the end; btnPickDate then applies
        // them and returns to the results.
        dayCell(calendar.calendar, from).performClick();
        dayCell(calendar.calendar, to).performClick();
        calendar.btnPickDate.performClick();

        shown(activity, SearchResultFragment.class);
        waitUntil("dated results", () -> "1 cars".contentEquals(results.tvNumberOfCars.getText()));
        // Once dates are applied, the label shows a range joined by " - ".
        assertTrue(results.tvDates.getText().toString().contains(" - "));
    }

    @Test
    public void noDatesPickedAsksForDates() {
        MainActivity_ activity = openAsRenter(here());
        SearchResultFragment results = searchPlace(activity, "camden", "Camden Town, London");
        results.tvDates.performClick();
        SearchCalendarFragment calendar = shown(activity, SearchCalendarFragment.class);
        // Pressing pick with no days chosen must raise a dialog carrying you_must_select_dates
        // instead of applying anything.
        calendar.btnPickDate.performClick();
        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.you_must_select_dates)));
    }

    @Test
    public void filterByMakeShowsOnlyThatMake() {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        listCar(owner, 107, 4000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        SearchResultFragment results = searchPlace(activity, "camden", "Camden Town, London");
        assertEquals("2 cars", results.tvNumberOfCars.getText().toString());

        pause();
        results.llFilter.performClick();
        SearchResultSettingsFragment filters = shown(activity, SearchResultSettingsFragment.class);
        // The makes load asynchronously; requiring a position above 0 means the wait ends only
        // once Volkswagen is found after the first entry.
        waitUntil("makes", () -> position(filters.spinnerMake.getAdapter(), "Volkswagen") > 0);
        filters.spinnerMake.setSelection(position(filters.spinnerMake.getAdapter(), "Volkswagen"));
        filters.btnApplyFilters.performClick();

        shown(activity, SearchResultFragment.class);
        waitUntil("filtered", () -> "1 cars".contentEquals(results.tvNumberOfCars.getText()));
        // At least one visible row must start with the make name.
        assertTrue(visibleTexts(results.recyclerView).stream().anyMatch(t -> t.startsWith("Volkswagen")));
    }

    @Test
    public void resetTurnsAnAppliedAmenityOff() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        SearchResultFragment results = searchPlace(activity, "camden", "Camden Town, London");
        // Child 1 is the second row of the amenity list, which openFilters ensures exists;
        // switching it on should filter out the only car.
        laidOut(openFilters(activity, results).recyclerView).getChildAt(1).performClick();
        shown(activity, SearchResultSettingsFragment.class).btnApplyFilters.performClick();
        shown(activity, SearchResultFragment.class);
        waitUntil("filtered by an amenity no car has", () -> "0 cars".contentEquals(results.tvNumberOfCars.getText()));

        SearchResultSettingsFragment filters = openFilters(activity, results);
        filters.tvReset.performClick();
        // Reset must uncheck the same row's switch before anything is applied.
        assertFalse(((SwitchCompat) laidOut(filters.recyclerView).getChildAt(1).findViewById(R.id.switchAmenity)).isChecked());
        filters.btnApplyFilters.performClick();
        shown(activity, SearchResultFragment.class);
        waitUntil("unfiltered", () -> "1 cars".contentEquals(results.tvNumberOfCars.getText()));
    }

    @Test
    public void placeWithoutCarsShowsTheEmptyState() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        // The only car is at the base point, so a Glasgow search finds none and the screen swaps
        // the list for the empty state.
        SearchResultFragment results = searchPlace(activity, "glasg", "Glasgow");
        assertEquals("0 cars", results.tvNumberOfCars.getText().toString());
        assertEquals(View.VISIBLE, results.emptyState.getVisibility());
        assertEquals(View.GONE, results.recyclerView.getVisibility());
    }

    private static SearchResultSettingsFragment openFilters(MainActivity_ activity, SearchResultFragment results) {
        pause();
        results.llFilter.performClick();
        SearchResultSettingsFragment filters = shown(activity, SearchResultSettingsFragment.class);
        // Waits for more than one amenity row, so that child 1 exists for the caller.
        waitUntil("amenities", () -> filters.recyclerView.getAdapter().getItemCount() > 1);
        return filters;
    }

    /**
     * Linear scan comparing each item's VehicleOption name; gives -1 when no item matches, and
     * every item must be a VehicleOption or the cast fails.
     */
    private static int position(SpinnerAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((VehicleOption) adapter.getItem(i)).getName())) return i;
        }
        return -1;
    }
}
