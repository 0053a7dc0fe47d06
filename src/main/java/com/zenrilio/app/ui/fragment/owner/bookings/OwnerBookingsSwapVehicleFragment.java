/*
 * Lets an owner pick another of their active listings to swap into an existing booking. Listings
 * load page by page through SHOSmartListManager, which calls back into getListings for refreshes
 * and later pages. Changes to the search text reissue the request with the new term, which is kept
 * in currentTerm. Tapping a listing asks the server for a swap quote in getNewPrice and shows the
 * returned message in a dialog. The chosen option is then sent through swapBooking, which on
 * success broadcasts "update_booking" and leaves the screen.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterMyListings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.swapvehicle.SwapVehicle;
import com.zenrilio.app.model.booking.swapvehicle.SwapsData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_bookings_swap_vehicle)
public class OwnerBookingsSwapVehicleFragment extends BaseFragment {

    /**
     * The booking being changed. Both swap requests read its own id and its listing's id, so it
     * must be non-null before any listing is tapped.
     */
    @FragmentArg
    protected Booking booking;

    @ViewById
    protected SearchView searchView;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ImageView ivSwitchToRenter;

    /**
     * Created in initListManager. getListings hands every page of results and every failure to it.
     */
    private SHOSmartListManager shoSmartListManager;

    private AdapterMyListings adapter;

    /**
     * The last non-empty search text. It starts empty, so the first load sends term "" and later
     * page requests reuse whatever was last typed.
     */
    private String currentTerm = "";

    /**
     * Assigns the booking straight to the field and attaches an empty bundle.
     * injectFragmentArguments_ then finds no "booking" key and leaves the field as set here.
     */
    public static OwnerBookingsSwapVehicleFragment newInstance(Booking booking) {
        OwnerBookingsSwapVehicleFragment_ fragment = new OwnerBookingsSwapVehicleFragment_();
        Bundle extras = new Bundle();
        fragment.booking = booking;
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Built in setupRecyclerView and passed on to SHOSmartListManager, so setupRecyclerView must
     * run before initListManager.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Runs once the views are bound, and the order matters. setupRecyclerView creates the adapter
     * and layoutManager that initListManager passes to SHOSmartListManager. startLoading comes
     * last, so the first page request reaches a fully built list manager.
     */
    @AfterViews
    void initView() {

        // Records with DataManager the id of the view group that holds this fragment's view.
        DataManager.getInstance().setContainerId(((ViewGroup) getView().getParent()).getId());

        setupSearchView();

        setupRecyclerView();

        initListManager();

        shoSmartListManager.startLoading();
    }

    private void setupSearchView() {
        // Init Search View
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Submitting adds nothing, because a search already runs on each text change.
            // Returning true marks the event as handled.
            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }

            // Every non-empty change sends a new request on a fresh SHOPagination, so typing "abc"
            // sends three requests: "a", "ab" and "abc". Clearing the box sends nothing and leaves
            // currentTerm unchanged.
            @Override
            public boolean onQueryTextChange(String query) {
                if (query.length() > 0) {
                    currentTerm = query;
                    getListings(new SHOPagination(20L, 0L), query);
                }
                return true;
            }
        });

        // Search View
        TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
        // The search box's inner text view is looked up by id so that its query text and hint can
        // be drawn white.
        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(Color.WHITE);
        // The plate behind the query text is made transparent.
        View searchPlate = (View) searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initListManager() {
        // The manager receives the adapter, refresh layout, list and layout manager built in
        // setupRecyclerView, and asks for data through the listener below.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                // Pages requested by the list manager, whether on refresh or load-more, use the
                // last searched term.
                getListings(pagination, currentTerm);
            }
        });

        // Hands the manager the progress bar meant for loading further pages.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    private void setupRecyclerView() {

        // Tells RecyclerView that content changes don't change its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterMyListings(getActivity());
        recyclerView.setAdapter(adapter);

        // The emptyState image is registered as the list's empty view and hidden at the start.
        recyclerView.setEmptyStateView(emptyState);
        emptyState.setVisibility(View.GONE);

        // A tap doesn't open the listing; it starts the swap quote for that listing.
        adapter.setListener(new AdapterMyListings.Listener() {
            @Override
            public void onListingTapped(Listing listing) {
                getNewPrice(listing);
            }
        });
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * Merges the pagination parameters and "term" into one map. "term" is put last, so it replaces
     * any "term" the pagination supplied. First pages, later pages and search results all end in
     * the same onResponse or onErrorResponse call.
     */
    private void getListings(SHOPagination shoPagination, String term) {
        Map<String, String> params = new HashMap<>();
        params.putAll(shoPagination.getParams());
        params.put("term", term);

        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getActiveListings(params)
                .enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        shoSmartListManager.onResponse(response.body().data.getListings());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse shoBaseError) {
                        shoSmartListManager.onErrorResponse();
                    }
                });
    }

    /**
     * The first of two server calls: it sends the tapped listing's id for this booking and gets
     * back a message and a refund flag. Errors are ignored, and so is the reply if the fragment is
     * no longer available.
     */
    private void getNewPrice(final Listing listing) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .swapBooking(booking.getListing().getId(), booking.getId(), new SwapVehicle(listing.getId()))
                .enqueue(new SHOCallback<SwapsData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SwapsData>> call, Response<SHOBaseResponse<SwapsData>> response) {
                        if (isFragmentStillAvailable()) {
                            // When refund is set, a yes/cancel dialog shows the server's message,
                            // and yes confirms the swap with refund true.
                            if (response.body().data.isRefund()) {
                                FLEAlertUtils.showAlertYesCancel(getActivity(), getString(R.string.swap_vehicles), response.body().data.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                swapBooking(true);
                                            }
                                        });
                            } else {
                                // Otherwise three listeners are passed along with the strings
                                // charge_owner, charge_renter and cancel. The first confirms with
                                // refund true, the second with refund false, and the third does
                                // nothing.
                                FLEAlertUtils.showAlertCustomThreeButtons(getActivity(), getString(R.string.swap_vehicles), response.body().data.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                swapBooking(true);
                                            }
                                        }, getString(R.string.charge_owner), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                swapBooking(false);
                                            }
                                        }, getString(R.string.charge_renter), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }, getString(R.string.cancel));
                            }
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SwapsData>> call, SHOBaseResponse shoBaseError) {

                    }
                });
    }

    /**
     * The second call sends only the refund choice, with the same listing and booking ids, and not
     * the picked listing. On success, and only while the fragment is available, it broadcasts an
     * "update_booking" intent through the application and then goes back. Errors are ignored.
     */
    private void swapBooking(boolean refund) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .swapBookingConfirmation(booking.getListing().getId(), booking.getId(), new SwapVehicle(Boolean.valueOf(refund)))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (isFragmentStillAvailable()) {
                            FLEApplication.getInstance().sendBroadcast(new Intent("update_booking"));
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseError) {

                    }
                });
    }
}
