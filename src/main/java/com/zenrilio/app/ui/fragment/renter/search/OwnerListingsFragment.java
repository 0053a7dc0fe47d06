/*
 * Shows a paged, pull-to-refresh list of one owner's listings, filtered by a vendor location, and
 * opens a listing's detail screen on tap. Once views are bound, initView sets up the RecyclerView
 * and then a SHOSmartListManager. The manager drives loading by calling getUserListings with a
 * pagination object and receives each result or error back. Detail screens are added to the same
 * container that holds this fragment.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OwnerListingsFragment extends BaseFragment implements AdapterResult.Listener {

    //VIEWS
    protected ImageView ivBack;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBarLoadMore;

    //VARIABLES
    private AdapterResult adapter;
    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;

    //PARAMS
    protected long ownerId;
    protected Long locationId;

    /**
     * locationId is a boxed Long, so it may be null; the builder stores it as a Serializable.
     */
    public static OwnerListingsFragment newInstance(long ownerId, Long locationId) {
        return OwnerListingsFragment_.builder()
                .ownerId(ownerId)
                .locationId(locationId)
                .build();
    }

    void initView() {
        setupRecyclerView();
    }

    private void initListManager() {
        // The manager gets the adapter, refresh layout, recycler and layout manager, plus
        // getUserListings as the loader it calls for each page. The progress bar is registered
        // with it before the first load starts.
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, this::getUserListings);
        shoSmartListManager.setPagination(progressBarLoadMore);
        shoSmartListManager.startLoading();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The container id of this fragment's parent is handed to the adapter. getView() is
        // non-null here because setup runs from onViewChanged after view creation.
        adapter = new AdapterResult(getActivity(), this, true, ((ViewGroup) getView().getParent()).getId(), null);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter and layout manager exist, since the manager is built with
        // both.
        initListManager();
    }

    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(Listing listing) {
        // The detail screen goes into the same container as this list, found through the parent
        // view's id.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SearchDetailFragment.newInstance(listing, true), true);
    }

    //NETWORK
    private void getUserListings(SHOPagination shoPagination) {
        // Starts from the paging parameters the manager supplies and adds the location filter to
        // them.
        Map<String, String> params = shoPagination.getParams();
        params.put("vendor_location_id", String.valueOf(locationId));
        // Both outcomes are reported to the manager, so it can finish a refresh or load-more
        // either with data or with an error.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getUserListings(ownerId, params).enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                shoSmartListManager.onResponse(response.body().data.getListings());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse errorResponse) {
                shoSmartListManager.onErrorResponse();
            }

        });
    }

}
