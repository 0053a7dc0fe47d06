/*
 * Lists the current vendor's locations page by page and lets the user choose one as the active
 * location. SHOSmartListManager drives loading: when it needs data it calls
 * onRequestNewDataFromServer with a pagination. That becomes a getVendorLocations request, and its
 * result or failure is passed back to the manager. A row tap reaches onItemClick through the
 * adapter and sends setVendorLocation. On success the manager's startLoading runs again and
 * DataManager updates the user info. View fields are assigned by SwitchVendorFragment_ before
 * initView runs.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.owner.vendor.AdapterVendorLocations;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;

import retrofit2.Call;
import retrofit2.Response;

public class SwitchVendorFragment extends BaseFragment implements AdapterVendorLocations.Listener {

    protected ImageView ivBack;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerView recyclerView;

    protected ProgressBar progressBarLoadMore;

    private SHOSmartListManager shoSmartListManager;
    private AdapterVendorLocations adapter;
    private LinearLayoutManager layoutManager;

    public static SwitchVendorFragment newInstance() {
        // Returns the subclass directly instead of going through its builder, so no arguments
        // bundle is set.
        return new SwitchVendorFragment_();
    }

    void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterVendorLocations(getActivity());
        // Row taps arrive at this fragment's onItemClick.
        adapter.setOnClickListener(this);

        recyclerView.setAdapter(adapter);
        // Runs after the adapter and layout manager are set, since the list manager is built with
        // both.
        initListManager();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {

            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getVendorLocations(pagination);
            }

        });

        // Set before startLoading, so the manager already has the load-more bar when the first
        // request is made.
        shoSmartListManager.setPagination(progressBarLoadMore);
        shoSmartListManager.startLoading();
    }

    public void ivBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(VendorLocation vendorLocation) {
        // Only the location id is sent; the chosen location object is not kept.
        setVendorLocation(vendorLocation.getId());
    }

    // APIs
    private void getVendorLocations(SHOPagination pagination) {
        // The vendor id comes from FLEUtils, not from fragment arguments, and
        // pagination.getParams() supplies the paging query for the page the manager asked for.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getVendorLocations(FLEUtils.getVendorId(), pagination.getParams()).enqueue(
                new SHOCallback<VendorLocationsData>(getActivity(), false, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<VendorLocationsData>> call, Response<SHOBaseResponse<VendorLocationsData>> response) {
                        // Both callbacks return early once the fragment is gone, so the list
                        // manager hears nothing about a late reply.
                        if (!isFragmentStillAvailable())
                            return;

                        // Passes the page's locations to the manager that issued this pagination.
                        shoSmartListManager.onResponse(response.body().data.getVendorLocations());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<VendorLocationsData>> call, SHOBaseResponse errorResponseWrapper) {
                        if (!isFragmentStillAvailable())
                            return;

                        // The manager is told of the failure in place of data.
                        shoSmartListManager.onErrorResponse();
                    }

                }
        );
    }

    private void setVendorLocation(Long vendorLocationId) {
        // Uses the same vendor id as the listing call; onError is empty, so a failed switch leaves
        // the list as it was.
        SHOApiBuilder.getApiBuilder(getActivity(), true).setVendorLocation(FLEUtils.getVendorId(), vendorLocationId).enqueue(
                new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (!isFragmentStillAvailable())
                            return;

                        // Reloads the list through the manager once the server accepts the switch.
                        shoSmartListManager.startLoading();
                        // UserInfo change
                        DataManager.getInstance().updateUserInfo(null);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponseWrapper) {
                    }

                }
        );
    }

}
