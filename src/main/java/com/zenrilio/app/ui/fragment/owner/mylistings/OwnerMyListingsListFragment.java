/*
 * Shows the owner's active listings as a paged swipe-to-refresh list, with buttons to switch to
 * renter mode and to add a listing. When the views are bound, initView stores the parent
 * container's id in DataManager and hides buttons by app version and user permission. It then
 * builds the recycler view and its SHOSmartListManager and starts loading. Each page request goes
 * to getListings, whose result or error returns to the manager, and a success also broadcasts
 * update_user_info. An update_owner_listing_list broadcast calls startLoading again, either at
 * once or one second later. Adding a listing first opens VerificationsFragment and continues into
 * the add-vehicle flow only for a validated user.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterMyListings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleRegNumberFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_my_listings_list)
public class OwnerMyListingsListFragment extends BaseFragment {

    public OwnerMyListingsListFragment() {
    }

    public static OwnerMyListingsListFragment newInstance() {
        // Returns the underscore subclass, which binds the views and click listeners, registers
        // the reload receiver and calls initView.
        return OwnerMyListingsListFragment_.builder().build();
    }

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @ViewById
    protected ImageView ivSwitchToRenter;

    @ViewById
    protected ImageView ivAdd;

    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;
    private AdapterMyListings adapter;

    @AfterViews
    void initView() {
        // initView runs from onViewCreated, so getView() has a parent here; its id is stored so
        // that ivAdd later opens the verification screen in the same container.
        DataManager.getInstance().setContainerId(((ViewGroup)getView().getParent()).getId());
        setupForVendorVersion();
        setupRecyclerView();
        initListManager();
        shoSmartListManager.startLoading();
    }

    private void setupForVendorVersion() {
        // In the vendor version the switch-to-renter button is always hidden.
        if (FLEUtils.isVendorVersion()){
            ivSwitchToRenter.setVisibility(View.GONE);
        }

        // The add button is hidden only when permissions exist and deny managing listings; null
        // permissions leave it visible.
        if (DataManager.getInstance().getUserInfoData().getUser().getPermissions() != null &&
                DataManager.getInstance().getUserInfoData().getUser().getPermissions().isManageListings() == false){
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getListings(pagination);
            }
        });
        // Supplies the footer progress bar the manager uses when pages after the first are
        // loading.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    @Receiver(actions = "update_owner_listing_list")
    protected void reloadData(Intent intent) {
        // A delay_update extra of true defers the reload to delayUpdate; a missing extra counts as
        // false and reloads immediately.
        if (intent.getBooleanExtra("delay_update", false)){
            delayUpdate();
        }else {
            shoSmartListManager.startLoading();
        }
    }

    /**
     * The annotation makes the subclass post this body to the main thread 1000 ms after the call,
     * instead of running it directly.
     */
    @UiThread(delay = 1000)
    public void delayUpdate(){
        shoSmartListManager.startLoading();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterMyListings(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyStateView(emptyState);
        // The empty-state image starts hidden after being registered with the recycler view.
        emptyState.setVisibility(View.GONE);
    }

    private void getListings(SHOPagination pagination) {
        // Fetches the page of active listings for the given pagination parameters; success and
        // error both report back to shoSmartListManager.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getActiveListings(pagination.getParams()).enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                shoSmartListManager.onResponse(response.body().data.getListings());
                // After every successful page, including the first, a broadcast asks for the user
                // info to be refreshed.
                getUserInfo();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse error) {
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    private void getUserInfo() {
        // The update_user_info broadcast is sent through the application context returned by
        // FacebookSdk, not through this fragment's activity.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
    }

    @Click
    public void ivSwitchToRenter() {
        FLEUtils.switchMode(getActivity());
    }

    @Click
    public void ivAdd() {
        // Opens the verification screen in the container id saved by initView; the final true is
        // passed unchanged to addFragmentWithHorizontalAnimation.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), VerificationsFragment.newInstance(VerificationsFragment.Mode.OWNER, new VerificationsFragment.Callback() {

            @Override
            public void onUserValidated() {
                // The callback can arrive after this fragment has gone; returning here stops
                // getActivity() and getView() below from being used on a detached fragment.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Opens the first add-listing step in this fragment's own parent container, under
                // the back stack tag new_listing_flow.
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup)getView().getParent()).getId(), OwnerAddVehicleRegNumberFragment.newInstanceCreate(), "new_listing_flow");
            }

            @Override
            public void onUserNotValidated() {

            }
        }, false), true);
    }


}
