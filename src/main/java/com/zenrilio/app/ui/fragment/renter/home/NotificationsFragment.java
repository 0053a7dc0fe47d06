/*
 * Shows a paged list of notifications in a pull-to-refresh list with a back button. Once the views
 * are bound, initView builds the layout manager and adapter, then hands both, with the refresh
 * layout and the list, to an SHOSmartListManager. The manager asks for each page through its
 * listener, which calls getNotifications with that pagination, and the reply or the failure is
 * passed back to the same manager. The list manager, adapter and layout manager are built anew
 * each time the fragment's view is created.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.notification.AdapterNotification;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.notification.NotificationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_notifications)
public class NotificationsFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ProgressBar progressBarLoadMore;
    @ViewById
    protected ImageView emptyState;

    private AdapterNotification adapter;
    private LinearLayoutManager layoutManager;
    private SHOSmartListManager shoSmartListManager;


    /**
     * Creates the subclass directly, without the builder, so the fragment gets no arguments; this
     * fragment reads none.
     */
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment_();
    }

    @AfterViews
    void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterNotification(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyStateView(emptyState);

        // The list manager is built last because it takes the adapter and layout manager created
        // above, which are still null before this point.
        initListManager();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getNotifications(pagination);
            }
        });
        // The load-more bar is given to the manager before startLoading, so pagination is set up
        // before the first load is requested.
        shoSmartListManager.setPagination(progressBarLoadMore);
        shoSmartListManager.startLoading();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void getNotifications(SHOPagination pagination) {
        // The request carries the pagination's params, so each call asks for the page the list
        // manager chose.
        Call<SHOBaseResponse<NotificationsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getNotifications(pagination.getParams());
        // On success the page's notifications go to the list manager; on failure onErrorResponse
        // tells it the request failed.
        call.enqueue(new SHOCallback<NotificationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<NotificationsData>> call, Response<SHOBaseResponse<NotificationsData>> response) {
                NotificationsData notificationsData = response.body().data;
                shoSmartListManager.onResponse(notificationsData.getNotifications());

            }

            @Override
            public void onError(Call<SHOBaseResponse<NotificationsData>> call, SHOBaseResponse limitedResponse) {
                shoSmartListManager.onErrorResponse();

            }
        });
    }

}
