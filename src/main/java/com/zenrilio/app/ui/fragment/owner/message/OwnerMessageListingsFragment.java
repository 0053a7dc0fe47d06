/*
 * Shows the owner's conversation listings as a paged list in a swipe-to-refresh recycler view.
 * Once the views are bound, initView creates the layout manager and adapter first, then hands them
 * to a SHOSmartListManager and starts loading. The manager asks for each page through its
 * listener. getListings fetches that page from the server and reports either the listings or the
 * failure back to the same manager, so shoSmartListManager is the state that the list setup and
 * the network callbacks share.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.message.AdapterConversationListings;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.messaging.ConversationListingsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The annotation ties this class to its layout, but views are looked up and initView is called
 * only by the OwnerMessageListingsFragment_ subclass, so instances must come from newInstance.
 */
@EFragment(R.layout.fragment_owner_message_listings)
public class OwnerMessageListingsFragment extends BaseFragment {

    public OwnerMessageListingsFragment() {
    }

    public static OwnerMessageListingsFragment newInstance() {
        // Builds the underscore subclass, not this class; a plain new
        // OwnerMessageListingsFragment() would never bind its view fields or run initView.
        return OwnerMessageListingsFragment_.builder().build();
    }

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    private AdapterConversationListings adapter;
    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;

    @AfterViews
    public void initView() {
        // Order matters: setupRecyclerView creates adapter and layoutManager, initListManager
        // passes both to the manager's constructor, and startLoading needs the manager to exist.
        setupRecyclerView();
        initListManager();
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getListings(pagination);
            }
        });
        // Gives the manager the footer progress bar it uses when pages after the first are
        // loading.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The empty-state image is registered with the recycler view before the adapter is
        // attached.
        recyclerView.setEmptyStateView(emptyState);
        adapter = new AdapterConversationListings(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void getListings(SHOPagination pagination) {
        // Requests the page described by pagination asynchronously; both outcomes call back into
        // shoSmartListManager, so the manager that asked for the page always hears back.
        SHOApiBuilder.getApiBuilder(getActivity(), false).getConversationListings(pagination.getParams()).enqueue(new SHOCallback<ConversationListingsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConversationListingsData>> call, Response<SHOBaseResponse<ConversationListingsData>> response) {
                // Only the listings inside the response's data object are forwarded to the
                // manager.
                shoSmartListManager.onResponse(response.body().data.getListings());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConversationListingsData>> call, SHOBaseResponse error) {
                // The error object is not used; the manager is only told that this page failed.
                shoSmartListManager.onErrorResponse();
            }
        });
    }
}
