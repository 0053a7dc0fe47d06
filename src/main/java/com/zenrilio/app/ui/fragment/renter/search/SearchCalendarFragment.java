/*
 * Lets the user pick a day range on a calendar spanning today to one year ahead, in one of two
 * modes fixed at creation. In search mode the range is written into the caller's
 * ListingSearchRequest and handed to the listener. In availability mode the fragment fetches a
 * listing's availability, rebuilds the calendar with it and collects unavailable days. Each
 * selection is checked against those days, and on a valid pick the fragment builds a new request,
 * notifies the listener, broadcasts and removes itself. startDate, endDate and isRangeBlocked are
 * shared between the selection listener, validateDateRange and btnPickDate.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.CalendarDate;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchCalendarFragment extends BaseFragment {

    protected ImageView ivBack;

    protected TextView tvPickUpDate;

    protected TextView tvDropOffDate;

    protected CalendarPickerView calendar;

    protected Button btnPickDate;

    /**
     * Set by the factory used: false for newInstance and true for
     * newInstanceCheckAvailabilityForListing. It selects the calendar init form, the availability
     * fetch and the button branch.
     */
    protected boolean shouldCheckAvailability;

    protected Listing listing;

    protected ListingSearchRequest listingSearchRequest;

    /**
     * Assigned directly instead of through arguments, so an instance recreated by the system
     * starts with it null.
     */
    private Listener listener;

    public static SearchCalendarFragment newInstance(ListingSearchRequest listingSearchRequest, Listener listener) {
        // listingSearchRequest must be non-null here, since the search-mode branch of btnPickDate
        // writes into it.
        SearchCalendarFragment searchCalendarFragment = SearchCalendarFragment_.builder().shouldCheckAvailability(false).listingSearchRequest(listingSearchRequest).build();
        searchCalendarFragment.listener = listener;
        return searchCalendarFragment;
    }

    public static SearchCalendarFragment newInstanceCheckAvailabilityForListing(Listing listing, Listener listener) {
        SearchCalendarFragment searchCalendarFragment = SearchCalendarFragment_.builder().shouldCheckAvailability(true).listing(listing).build();
        searchCalendarFragment.listener = listener;
        return searchCalendarFragment;
    }

    //region Validate Range
    private boolean isRangeBlocked;
    /**
     * Holds unavailable days, rebuilt after each availability response. It is empty until then, so
     * validateDateRange rejects nothing before the fetch returns.
     */
    private ArrayList<Calendar> blockedDates = new ArrayList<Calendar>();
    private CalendarData calendarData;

    //region Variables
    private Long startDate;
    /**
     * Both values are epoch seconds, null when nothing is selected or after validateDateRange
     * rejects a range.
     */
    private Long endDate;
    //endregion

    private Calendar nextYear;
    private Date today;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides any open keyboard for the view that currently has focus.
        SHOUtils.dismissKeyboard(getActivity(), getActivity().getCurrentFocus());
    }

    public void initView() {
        // Called with null first so the picker works at once; getAvailability calls setupCalendar
        // again with real data when it arrives.
        setupCalendar(null);
        if (shouldCheckAvailability) {
            getAvailability();
        }
    }

    private void setupCalendar(final CalendarData calendarData) {
        // Add a year's time to the current date
        nextYear = Calendar.getInstance();
        // Today plus one calendar year is the last selectable date.
        nextYear.add(Calendar.YEAR, 1);

        today = new Date();
        if (shouldCheckAvailability) {
            calendar
                    .init(today, nextYear.getTime(), calendarData == null ? null : calendarData.getAvailabilities())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
        } else {
            calendar
                    .init(today, nextYear.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
        }
        calendar.clearHighlightedDates();

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, List<MonthCellDescriptor> selectedCells) {
                // Only listings with a positive monthly price switch backgrounds: 28 or more
                // selected cells use the secondary selector, and fewer use the primary one.
                if (Listing.getMonthlyPriceSafely(listing) > 0) {
                    //check if is monthly rent
                    if (selectedCells.size() >= 28) {
                        calendar.setDayBackground(R.drawable.calendar_bg_secondary_selector);
                    } else {
                        calendar.setDayBackground(R.drawable.calendar_bg_primary_selector);
                    }
                }

                // Selected days are stored as epoch seconds shifted by six hours
                if (selectedCells.size() == 1) {

                    // Example: a cell whose getTime is 1,000,000,000,000 ms gives 1,000,000,000 s
                    // plus 21,600, so 1,000,021,600. A one-day pick sets end equal to start.
                    startDate = selectedCells.get(0).getDate().getTime() / 1000 + 21600;
                    endDate = startDate;

                    tvPickUpDate.setText(SHODateUtil.epochToString(startDate, "MMMM dd"));
                    tvDropOffDate.setText(SHODateUtil.epochToString(startDate, "MMMM dd"));

                } else if (selectedCells.size() > 1) {
                    startDate = selectedCells.get(0).getDate().getTime() / 1000 + 21600;
                    // The first and last entries of selectedCells are read as start and end.
                    endDate = selectedCells.get(selectedCells.size() - 1).getDate().getTime() / 1000 + 21600;

                    tvPickUpDate.setText(SHODateUtil.epochToString(startDate, "MMMM dd"));
                    tvDropOffDate.setText(SHODateUtil.epochToString(endDate, "MMMM dd"));
                }

                // Blocked days are checked only in availability mode; search mode accepts any
                // range.
                if (shouldCheckAvailability) {
                    validateDateRange();
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    private void validateDateRange() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate * 1000);

        Calendar endCalendar = Calendar.getInstance();
        // A null endDate is treated as a one-day range ending on startDate.
        endCalendar.setTimeInMillis((endDate == null ? startDate : endDate) * 1000);

        for (Calendar cal : blockedDates) {
            // A blocked day collides if it is the same day as start or end, or lies strictly
            // between them. Example: with a range of the 10th to the 12th and the 11th blocked,
            // the 11th is after start and before end, so the range is rejected. On the first hit
            // the selection is cleared, both dates are nulled and isRangeBlocked is set for
            // btnPickDate to report.
            if (SHODateUtil.isSameDay(startCalendar, cal) || SHODateUtil.isSameDay(endCalendar, cal) || (cal.after(startCalendar) && cal.before(endCalendar))) {
                Toast.makeText(getActivity(), getString(R.string.invalid_selected_range_message), Toast.LENGTH_LONG).show();
                calendar.clearHighlightedDates();
                startDate = endDate = null;
                isRangeBlocked = true;
                break;
            }
        }
    }

    /**
     * The local list shadows the field; getAvailability assigns the result to it. Each startAt is
     * in seconds and is scaled to milliseconds.
     */
    private ArrayList<Calendar> getBlockedDates() {
        ArrayList<Calendar> blockedDates = new ArrayList<Calendar>();

        if (calendarData != null) {
            for (CalendarDate calData : calendarData.getAvailabilities()) {
                Calendar currentBlockedCal = Calendar.getInstance();
                //noinspection ResourceType
                currentBlockedCal.setTimeInMillis(calData.getStartAt() * 1000L);
                if (!calData.getAvailable()) {
                    blockedDates.add(currentBlockedCal);
                }
            }
        }

        return blockedDates;
    }

    //region Click Events
    public void ivBack() {
        onBackPressed();
    }

    public void btnPickDate() {
        if (shouldCheckAvailability) {
            // After a rejection both dates are null, so the flag routes to the blocked alert
            // instead of the must-select alert. That alert shows once and then clears the flag.
            if (startDate == null && endDate == null && !isRangeBlocked) {
                FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.you_must_select_dates, null);
            } else {
                if (isRangeBlocked) {
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.invalid_selected_range_message), null);
                    isRangeBlocked = false;
                } else {
                    // isRangeValid is false while calendarData is null, so before availability
                    // loads the button does nothing and shows no alert.
                    if (isRangeValid()) {
                        Search search = new Search();
                        // A new request is built because none is passed in this mode; the end
                        // falls back to the start for one-day picks.
                        listingSearchRequest = new ListingSearchRequest(search);
                        listingSearchRequest.getSearch().setStartAt(startDate);
                        listingSearchRequest.getSearch().setEndAt((endDate == null ? startDate : endDate));
                        if (listener != null) {
                            listener.onDateSelected(listingSearchRequest);
                        }
                        // Sends the update_details_screen action through the application context
                        // before the fragment removes itself.
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_details_screen"));
                        SHOFragmentUtils.removeThisFragment(this, true);
                    }
                }
            }
        } else {
            // Search mode changes the caller's request in place and does not remove the fragment
            // itself.
            if (startDate == null && endDate == null) {
                FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.you_must_select_dates, null);
            } else {
                listingSearchRequest.getSearch().setStartAt(startDate);
                listingSearchRequest.getSearch().setEndAt(endDate);
                if (listener != null) {
                    listener.onDateSelected(listingSearchRequest);
                }
            }
        }
    }

    /**
     * Checks again against the raw availability list, with inclusive bounds in seconds. For
     * example, with a start of 1,000,021,600 and an end of 1,000,194,400, an unavailable entry at
     * 1,000,108,000 fails the range.
     */
    private boolean isRangeValid() {
        if (calendarData == null) {
            return false;
        }

        for (CalendarDate calData : calendarData.getAvailabilities()) {
            if (startDate != null) {
                if (!calData.getAvailable()) {
                    if (calData.getStartAt() >= startDate && calData.getStartAt() <= (endDate == null ? startDate : endDate)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
    //endregion

    //region API Call
    private void getAvailability() {
        // With no listing, no request is made and the calendar keeps its unconstrained setup.
        if (listing == null) {
            return;
        }

        // The window runs 364 days from now. endTime is startTime plus 364 × 86,400 s, so a
        // startTime of 1,000,000,000 gives 1,031,449,600.
        long startTime = (new Date().getTime()) / 1000;
        long endTime = (new Date(startTime * 1000 + 364 * 86400000L)).getTime() / 1000;

        SHOApiBuilder.getApiBuilder(getActivity(), true).getAvailability(listing.getId(), startTime, endTime)
                .enqueue(new SHOCallback<CalendarData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<CalendarData>> call, Response<SHOBaseResponse<CalendarData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // calendarData must be set before getBlockedDates reads it. blockedDates
                        // is refreshed before the calendar is rebuilt, so later selections
                        // validate against the new data.
                        calendarData = response.body().data;
                        blockedDates = getBlockedDates();
                        setupCalendar(response.body().data);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<CalendarData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }
    //endregion

    public interface Listener {
        /**
         * Receives the request with start and end as epoch seconds carrying the six-hour shift.
         */
        void onDateSelected(ListingSearchRequest listingSearchRequest);
    }
}
