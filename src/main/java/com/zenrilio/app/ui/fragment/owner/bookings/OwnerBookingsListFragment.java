/*
 * Shows the owner's bookings as a paged list that can be narrowed by listing, through a spinner,
 * and by booking status, through tabs. initView builds the tabs and the list, then fetches the
 * owner's listings, and their arrival fills the spinner and starts the first load. Every load goes
 * through SHOSmartListManager, whose request callback picks an endpoint from the spinner position:
 * position 0 asks for the owner's current bookings, and any other position asks for the chosen
 * listing's bookings. Each response replaces bookings, is filtered by the selected tab, and the
 * filtered page goes back to the list manager. Tapping a booking opens a review screen or a
 * summary screen.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.bookings.AdapterBookingsOwner;
import com.zenrilio.app.adapter.owner.calendar.CarSpinnerAdapter;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.booking.AddReviewFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.zenrilio.app.util.showoff.view.SHOSpinner;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives row taps from AdapterBookingsOwner through its Listener interface. The views below are
 * assigned by the OwnerBookingsListFragment_ subclass, so they stay null until that subclass binds
 * them after the view is created.
 */
public class OwnerBookingsListFragment extends BaseFragment implements AdapterBookingsOwner.Listener {

    /**
     * Protected so the subclass can assign them by id; the subclass clears them again when the
     * view is destroyed.
     */
    protected ImageView ivNotifications;
    protected SHOSpinner carSpinner;
    protected View vDark;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SHORecyclerViewWithEmptyState recyclerView;
    protected ProgressBar progressBarLoadMore;
    protected LinearLayout emptyStateView;
    protected TextView tvEmptyMessage;

    /**
     * Drives loading, refresh and paging. It is created in initListManager and used by every load
     * and by the tab, spinner and broadcast triggers, so it must exist before any of those fire.
     */
    private SHOSmartListManager shoSmartListManager;

    private AdapterBookingsOwner adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Holds the spinner selection. currentPosition 0 is the all-listings entry, which switches
     * loading to the owner-wide endpoint. currentListing stays null until the listings request
     * succeeds, and both booking loads report an empty page while it is null.
     */
    private Listing currentListing;
    private int currentPosition;

    /**
     * Index 0 is a placeholder listing with id 0, followed by the server's listings, so a spinner
     * position is also an index into this list.
     */
    private ArrayList<Listing> listings = new ArrayList<>();
    /**
     * Replaced whole by each booking response. filterBookingListing rebuilds filteredBookings from
     * it, and on the All tab filteredBookings is this same list object.
     */
    private ArrayList<Booking> bookings = new ArrayList<>();
    private ArrayList<Booking> filteredBookings = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * Returns the OwnerBookingsListFragment_ subclass, which inflates the layout, binds the views
     * and then calls initView.
     */
    public static OwnerBookingsListFragment newInstance() {
        return OwnerBookingsListFragment_.builder()
                .build();
    }

    /**
     * Order matters. The tabs must exist before any response is filtered, and setupRecyclerView
     * creates the adapter and the list manager that the listings callback uses to start loading.
     */
    void initView() {
        setupFilterTabLayout();
        setupRecyclerView();
        loadListingSpinner();
    }

    /**
     * Called only after listings has been filled, because the adapter is built over that list.
     */
    private void setupSpinner() {
        final CarSpinnerAdapter carSpinnerAdapter = new CarSpinnerAdapter(getActivity(), listings);
        carSpinner.setAdapter(carSpinnerAdapter);
        carSpinner.setSpinnerEventsListener(new SHOSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                // Dims the screen behind the open dropdown; it is hidden again when the dropdown
                // closes.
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
                // Store the choice before startLoading, because the list manager's request
                // callback reads currentPosition and the loaders read currentListing. Example:
                // picking position 2 sets currentListing to the second real listing and loads
                // through loadListingBookings.
                currentListing = listings.get(position);
                currentPosition = position;
                shoSmartListManager.startLoading();
                carSpinnerAdapter.updateCurrentListing(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyStateView(emptyStateView);
        adapter = new AdapterBookingsOwner(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Hidden at first so no empty message shows before the first load finishes.
        emptyStateView.setVisibility(View.GONE);
        // Must come after the adapter and layoutManager are set above, since the list manager is
        // built from them.
        initListManager();
    }

    private void setupFilterTabLayout() {
        // Looked up from the root view rather than bound like the other views, so getView() must
        // already return the inflated layout.
        tabLayout = getView().findViewById(R.id.statusFilterTabs);

        // Tab order defines the positions that filterBookingListing switches on: 0 all, 1 pending,
        // 2 confirmed, 3 in progress, 4 completed.
        tabLayout.addTab(tabLayout.newTab().setText("All"));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.booking_state_pending));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.booking_state_confirmed));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.booking_state_in_progress));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.booking_state_completed));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // bookings holds only the last page loaded, so the tab reloads from the first page
                // and each page is filtered as it arrives.
                shoSmartListManager.startLoading();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the page shown for the selected tab. Tab 0 passes bookings through unchanged, and
     * other tabs keep only bookings whose status matches. Each tab sets its own empty-state text.
     * Example: a page of 10 bookings with 3 pending yields 3 rows on tab 1.
     */
    private void filterBookingListing() {
        filteredBookings = new ArrayList<>();
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                filteredBookings = bookings;
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_all_message));
                break;
            case 1:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_PENDING) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_pending_message));
                break;
            case 2:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_CONFIRMED) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_confirmed_message));
                break;
            case 3:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_IN_PROGRESS) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_in_progress_message));
                break;
            case 4:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_COMPLETED) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_completed_message));
                break;
            case 5:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_AMENDMENT_REQUESTED) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_Amendment_message));
                break;
            case 6:
                for (Booking booking : bookings) {
                    if (booking.getStatus() == Booking.Status.BOOKING_STATE_DAMAGE_OBSERVATION) {
                        filteredBookings.add(booking);
                    }
                }
                tvEmptyMessage.setText(getString(R.string.booking_listings_no_result_Damage_message));
                break;
        }

        // Reached for every tab position, so each load ends with an onResponse even when no
        // booking matches.
        shoSmartListManager.onResponse(filteredBookings);
    }

    /**
     * The list manager calls back here for each page it needs, and the spinner position picks the
     * endpoint. Example: position 0 uses loadMostRecentBookings, and position 3 uses
     * loadListingBookings for listings.get(3).
     */
    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout,
                recyclerView, layoutManager, new SHOSmartListManager.Listener() {
                    @Override
                    public void onRequestNewDataFromServer(SHOPagination pagination) {
                        if (currentPosition == 0) {
                            loadMostRecentBookings(pagination);
                        } else {
                            loadListingBookings(pagination);
                        }
                    }
                });

        // Passes the load-more progress bar to the list manager for paging.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    /**
     * Click handler that the subclass wires to ivNotifications. It adds the notifications screen
     * to the container holding this fragment's view, and only when SHODoubleTapPreventer.check()
     * returns true.
     */
    public void ivNotifications() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                    getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    NotificationsFragment.newInstance(),
                    true);
        }
    }

    /**
     * A completed booking that is not yet reviewed opens the review screen in DataManager's
     * container. Every other booking opens its summary in the container holding this fragment.
     */
    @Override
    public void onClickItem(Booking booking) {
        if (!booking.isReviewed() && booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                    getActivity(),
                    DataManager.getInstance().getContainerId(),
                    AddReviewFragment.newInstance(booking, true),
                    true);
        } else {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                    getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    OwnerBookingSummaryFragment.newInstance(booking),
                    true);
        }
    }

    /**
     * Restarts loading through the list manager; the subclass calls this when an update_bookings
     * broadcast arrives.
     */
    protected void updateBookings() {
        shoSmartListManager.startLoading();
    }

    /**
     * Fetches the owner's listings for the spinner with a fixed SHOPagination(150, 0). onError
     * does nothing, so on failure the spinner stays empty and no booking load starts from here.
     */
    private void loadListingSpinner() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .<ListingsData>getMyListings(new SHOPagination(150L, 0L).getParams())
                .enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call,
                                          Response<SHOBaseResponse<ListingsData>> response) {
                        // The response can arrive after the fragment is gone, so stop before
                        // touching lists or views.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // Cleared first so a second run, such as after the view is recreated, does
                        // not stack entries.
                        listings.clear();
                        // Entry at position 0 stands for all listings
                        Listing listing = new Listing();
                        listing.setId((long) 0);
                        listings.add(listing);
                        listings.addAll(response.body().data.getListings());

                        if (listings == null) {
                            FirebaseCrashlytics.getInstance().log("/listings Endpoint listings is nil");
                        }

                        if (listings != null && !listings.isEmpty()) {
                            // Starts on the all-listings entry, so while currentPosition is 0 the
                            // first load uses the owner-wide endpoint.
                            currentListing = listings.get(0);
                            shoSmartListManager.startLoading();
                            setupSpinner();
                        } else {
                            shoSmartListManager.onResponse(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call,
                                        SHOBaseResponse response) {
                    }
                });
    }

    /**
     * Loads one page of bookings for currentListing's id. With no listing set yet, it reports an
     * empty page at once so the list manager still gets a response.
     */
    private void loadListingBookings(SHOPagination pagination) {
        if (currentListing == null) {
            shoSmartListManager.onResponse(new ArrayList<>());
            return;
        }

        SHOApiBuilder
                .getApiBuilder(getActivity(), true)
                .<BookingsData>getOwnerBookingsForListing(currentListing.getId(), pagination.getParams())
                .enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<BookingsData>> call,
                                          Response<SHOBaseResponse<BookingsData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // Replaces bookings with just this page, then filters it and hands it on;
                        // the pull-to-refresh indicator is stopped here as well.
                        bookings = response.body().data.getBookings();
                        filterBookingListing();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<BookingsData>> call,
                                        SHOBaseResponse response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // On failure the list manager is told through onErrorResponse instead of
                        // onResponse.
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }

    /**
     * Loads one page of the owner's current bookings across all listings. It does not use
     * currentListing, but the null check still holds back this request until the listings call has
     * set it.
     */
    private void loadMostRecentBookings(SHOPagination pagination) {
        if (currentListing == null) {
            shoSmartListManager.onResponse(new ArrayList<>());
            return;
        }

        SHOApiBuilder
                .getApiBuilder(getActivity(), true)
                .<BookingsData>getOwnerBookings("current", pagination.getParams())
                .enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(
                            Call<SHOBaseResponse<BookingsData>> call,
                            Response<SHOBaseResponse<BookingsData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        bookings = response.body().data.getBookings();
                        filterBookingListing();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(
                            Call<SHOBaseResponse<BookingsData>> call,
                            SHOBaseResponse response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        shoSmartListManager.onErrorResponse();
                    }
                });
    }
}
