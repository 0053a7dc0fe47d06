/*
 * Shows one page of the renter's bookings, either current or previous depending on isCurrent, in a
 * pull-to-refresh list with an empty-state image. SHOSmartListManager drives loading: whenever it
 * wants data it passes a pagination, which is saved in currentPagination and sent to
 * getRenterBookings together with "current" or "previous". The bookings from the response, or an
 * error signal, go back to the manager. Reloads also come from broadcasts and from the page
 * becoming visible in the pager. Tapping a booking opens either the add-review screen or the
 * booking summary in bookingContainer.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.AdapterBookings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterBookingSummaryFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class BookingListPageFragment extends BaseFragment implements AdapterBookings.Listener {

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected SHORecyclerViewWithEmptyState rvBookings;

    protected ImageView emptyState;

    /**
     * isCurrent is set from the fragment arguments. It picks the server filter, the adapter mode
     * and the list margins.
     */
    protected boolean isCurrent;

    private LinearLayoutManager lManagerBookings;
    private AdapterBookings rvAdapterBookings;
    private SHOSmartListManager shoSmartListManager;
    /**
     * Holds the last pagination the manager asked for, so broadcast-triggered reloads ask for the
     * same page again.
     */
    private SHOPagination currentPagination;

    public static BookingListPageFragment newInstance(boolean isCurrent) {
        return BookingListPageFragment_.builder().isCurrent(isCurrent).build();
    }

    public BookingListPageFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the views are bound, when shoSmartListManager is still
        // null. In that case the call is skipped, and setupRecyclerView starts loading on its own.
        if (isVisibleToUser && shoSmartListManager != null)
            shoSmartListManager.startLoading();
    }

    /**
     * Reloads using whatever pagination the list manager last requested.
     */
    protected void updateSearchResult(Intent intent) {
        getBookings(currentPagination);
    }

    protected void updateBookings() {
        getBookings(currentPagination);
    }

    public void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        // On the previous page the swipe layout's margins are set to zero. The current page keeps
        // the margins from the layout file.
        if (!isCurrent) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        }

        rvBookings.setHasFixedSize(true);
        lManagerBookings = new LinearLayoutManager(getActivity());
        rvBookings.setLayoutManager(lManagerBookings);
        rvAdapterBookings = new AdapterBookings(getActivity(), isCurrent);
        rvAdapterBookings.setListener(this);
        rvBookings.setAdapter(rvAdapterBookings);
        rvBookings.setEmptyStateView(emptyState);
        // The manager must exist before startLoading, which leads to onRequestNewDataFromServer
        // and then getBookings.
        initListManager();
        shoSmartListManager.startLoading();
        // The empty-state image starts hidden. After that, the empty-state recycler view decides
        // when to show it.
        emptyState.setVisibility(View.GONE);
    }

    private void initListManager() {

        shoSmartListManager = new SHOSmartListManager(getActivity(), rvAdapterBookings, swipeRefreshLayout,
                rvBookings, lManagerBookings, new SHOSmartListManager.Listener() {

            @Override
            public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                currentPagination = shoPagination;
                getBookings(shoPagination);
            }
        });
    }

    @Override
    public void onItemClick(Booking booking, boolean shouldAddReview) {
        // An unreviewed booking with shouldAddReview false opens AddReviewFragment as a listing
        // review, with isRenterReview false. A reviewed booking, or any booking with
        // shouldAddReview true, opens RenterBookingSummaryFragment.
        if (!booking.isReviewed() && !shouldAddReview) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.bookingContainer, AddReviewFragment.newInstance(booking, false),
                    true);
        } else {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.bookingContainer, RenterBookingSummaryFragment.newInstance(booking),
                    true);
        }
    }

    private void getBookings(SHOPagination shoPagination) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getRenterBookings(shoPagination.getParams(), isCurrent ? "current" : "previous")
                .enqueue(new SHOCallback<BookingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<BookingsData>> call, Response<SHOBaseResponse<BookingsData>> response) {
                        // The page's bookings are handed back to the manager, which updates the
                        // adapter and the refresh state.
                        shoSmartListManager.onResponse(response.body().data.getBookings());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<BookingsData>> call, SHOBaseResponse shoBaseResponse) {
                        // The manager is told about the failure so it can end its loading state.
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }

    @Override
    protected boolean isChildFragment() {
        // Reports this page as a child fragment to BaseFragment, because it lives inside the
        // booking pager.
        return true;
    }
}
