/*
 * initView hides the empty message, draws an empty calendar and loads the owner's active listings.
 * When they arrive, the spinner, calendar and both buttons are shown or hidden together;
 * setupSpinner wires the spinner, and each selection sets currentListing and loads that listing's
 * calendar, which setupCalendar redraws while clearing the selection. The date listener keeps
 * selectionStart and selectionEnd in step with the picked cells. Block and unblock turn that range
 * into one entry per day, save it, then reload the calendar. currentListing is captured in each
 * request so an answer for a listing no longer chosen is dropped.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.calendar.CarSpinnerAdapter;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.UpdateCalendarRequest;
import com.zenrilio.app.model.calendar.UpdateDate;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The owner's calendar tab. The owner
 * picks one of their active listings in the spinner and sees its days for the coming year
 * (unavailable days come from the listing's calendar). A range of days is selected and then
 * marked unavailable (blocked) or available again; the change is sent to the server and the
 * calendar is redrawn from its answer.
 */
@EFragment(R.layout.fragment_owner_calendar_main)
public class OwnerCalendarMainFragment extends BaseFragment {

    /**
     * 24 × 60 × 60; used as the length of each day sent to and asked from the server.
     */
    private static final long SECONDS_PER_DAY = 86400L;

    @ViewById
    protected SHOSpinner carSpinner;
    @ViewById
    protected View vDark;
    @ViewById
    protected CalendarPickerView calendar;
    @ViewById
    protected Button btnBlockDates;
    @ViewById
    protected Button btnUnblockDates;
    @ViewById
    protected TextView tvEmptyMessage;

    /**
     * The same list instance is handed to CarSpinnerAdapter, so spinner positions index into it;
     * it is cleared and refilled on each listings load.
     */
    private ArrayList<Listing> listings = new ArrayList<>();
    /**
     * Null until the spinner selects an entry, which keeps updateSelectedDays from sending
     * anything; callbacks compare it by identity with the listing they were sent for.
     */
    private Listing currentListing;
    /**
     * Last calendar received; setupCalendar is called with it right after it is stored.
     */
    private CalendarData calendarData;

    // First and last selected day, as the Dates of the selected calendar cells.
    private Date selectionStart;
    /**
     * Equal to selectionStart when a single day is picked; both are null when nothing is selected.
     */
    private Date selectionEnd;

    public static OwnerCalendarMainFragment newInstance() {
        return OwnerCalendarMainFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        tvEmptyMessage.setVisibility(View.GONE);
        // The calendar is drawn with no availabilities first, so the widget exists before any
        // listing is chosen.
        setupCalendar(null);
        loadListings();
    }

    /**
     * Re-initialising replaces the calendar's cells, so any old selection is dropped and both
     * selection fields are reset to match.
     */
    private void setupCalendar(CalendarData calendarData) {
        Calendar nextYear = Calendar.getInstance();
        // Range is today up to the same day next year.
        nextYear.add(Calendar.YEAR, 1);
        calendar
                .init(new Date(), nextYear.getTime(), calendarData == null ? null : calendarData.getAvailabilities())
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.clearHighlightedDates();
        selectionStart = null;
        selectionEnd = null;

        // The listener is set again on each redraw, replacing the one from the previous call.
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, List<MonthCellDescriptor> selectedCells) {
                // An empty or null cell list means no range, so both ends are cleared.
                if (selectedCells == null || selectedCells.isEmpty()) {
                    selectionStart = selectionEnd = null;
                    return;
                }
                // The earliest and latest selected days bound the range, whatever order the
                // cells come in.
                selectionStart = selectionEnd = selectedCells.get(0).getDate();
                for (MonthCellDescriptor cell : selectedCells) {
                    if (cell.getDate().before(selectionStart)) {
                        selectionStart = cell.getDate();
                    }
                    if (cell.getDate().after(selectionEnd)) {
                        selectionEnd = cell.getDate();
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {
                // Unselecting any day clears the whole range rather than shrinking it.
                selectionStart = selectionEnd = null;
            }
        });
    }

    private void setupSpinner() {
        final CarSpinnerAdapter carSpinnerAdapter = new CarSpinnerAdapter(getActivity(), listings);
        carSpinner.setAdapter(carSpinnerAdapter);
        carSpinner.setSpinnerEventsListener(new SHOSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                // vDark is shown only while the spinner dropdown is open.
                vDark.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSpinnerClosed() {
                vDark.setVisibility(View.GONE);
            }
        });
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared listings list; the adapter is told which entry is
                // current before the calendar for it is requested.
                currentListing = listings.get(position);
                carSpinnerAdapter.updateCurrentListing(position);
                loadCalendar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Click
    public void btnBlockDates() {
        // Blocking sends available = false for every selected day; unblocking sends true.
        updateSelectedDays(false);
    }

    @Click
    public void btnUnblockDates() {
        updateSelectedDays(true);
    }

    /**
     * Sends one entry per selected day, from the start of that day to its last second (epoch
     * seconds), with the availability chosen.
     */
    private void updateSelectedDays(boolean available) {
        // Nothing is sent until a listing is chosen.
        if (currentListing == null) {
            return;
        }
        // Without a selection the owner is told to pick days first, and the double-tap check is
        // not consumed.
        if (selectionStart == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.owner_calendar_select_days_first, null);
            return;
        }
        if (!SHODoubleTapPreventer.check()) {
            return;
        }
        ArrayList<UpdateDate> dates = new ArrayList<>();
        // Both ends are moved to midnight in the device's time zone, so a three-day selection
        // always yields exactly three entries.
        Calendar day = startOfDay(selectionStart);
        Calendar lastDay = startOfDay(selectionEnd == null ? selectionStart : selectionEnd);
        // not-after makes the last day inclusive, so a single-day selection still sends one entry.
        while (!day.after(lastDay)) {
            // Milliseconds become epoch seconds; with startAt S the entry covers S to S + 86399,
            // the day's last second.
            long startAt = day.getTimeInMillis() / 1000;
            dates.add(new UpdateDate(startAt, startAt + SECONDS_PER_DAY - 1, available));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        saveCalendar(new UpdateCalendarRequest(dates));
    }

    private Calendar startOfDay(Date date) {
        // Works in the default Calendar of the device, so day boundaries follow its time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private void loadListings() {
        // A single page of active listings is requested with the given pagination values; no
        // further pages are fetched.
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getActiveListings(new SHOPagination(150L, 0L).getParams())
                .enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        // The answer may arrive after the fragment has gone, so views are touched
                        // only while it is still available.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        listings.clear();
                        // A missing data object or list leaves listings empty, which leads to the
                        // empty message.
                        if (response.body().data != null && response.body().data.getListings() != null) {
                            listings.addAll(response.body().data.getListings());
                        }
                        // One flag drives all five views so the message and the calendar controls
                        // are never shown together.
                        boolean hasListings = !listings.isEmpty();
                        // With no listing there is no calendar to show.
                        tvEmptyMessage.setVisibility(hasListings ? View.GONE : View.VISIBLE);
                        carSpinner.setVisibility(hasListings ? View.VISIBLE : View.GONE);
                        calendar.setVisibility(hasListings ? View.VISIBLE : View.GONE);
                        btnBlockDates.setVisibility(hasListings ? View.VISIBLE : View.GONE);
                        btnUnblockDates.setVisibility(hasListings ? View.VISIBLE : View.GONE);
                        if (hasListings) {
                            // The spinner selects entry 0 on its own, which loads that calendar.
                            setupSpinner();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse error) {
                    }
                });
    }

    /**
     * Asks for the coming 364 days of the chosen listing, in epoch seconds.
     */
    private void loadCalendar() {
        // The listing is captured so the answer can be matched against whatever is current when it
        // arrives.
        final Listing listing = currentListing;
        long startTime = new Date().getTime() / 1000;
        // The window starts at this moment, not at midnight, and ends 364 × 86400 = 31,449,600
        // seconds later.
        long endTime = startTime + 364 * SECONDS_PER_DAY;
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getCalendar(listing.getId(), startTime, endTime)
                .enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, Response<SHOBaseResponse<CalendarData>> response) {
                        // An answer for a listing that is no longer chosen is dropped.
                        if (!isFragmentStillAvailable() || listing != currentListing) {
                            return;
                        }
                        // Redrawing from the answer also clears any days the owner had selected.
                        calendarData = response.body().data;
                        setupCalendar(calendarData);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse error) {
                    }
                });
    }

    private void saveCalendar(UpdateCalendarRequest request) {
        // Captured like in loadCalendar, so a save answer for a listing switched away from does
        // not reload the calendar.
        final Listing listing = currentListing;
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .updateCalendar(listing.getId(), request)
                .enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, Response<SHOBaseResponse<CalendarData>> response) {
                        // The toast and reload only happen for the listing the save was sent for.
                        if (!isFragmentStillAvailable() || listing != currentListing) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.owner_calendar_updated, Toast.LENGTH_SHORT).show();
                        // The saved days are read back so the calendar shows what the server holds.
                        loadCalendar();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse error) {
                    }
                });
    }
}
