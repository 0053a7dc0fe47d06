/*
 * Shows the user's phone numbers in a pull-to-refresh list and lets them pick, delete or add one.
 * SHOSmartListManager drives the loading: whenever it asks for data, getPhoneNumbers fetches the
 * whole list and passes back either the numbers or an error. Adding opens AddPhoneFragment under
 * the "new_phone_number_flow" tag. Once a number is verified, the list reloads, that tagged flow
 * is popped and the listener is told. Picking a row reports it and removes this fragment, while a
 * successful delete reloads the list and reports the deletion.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.other.AdapterPhoneNumbers;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberList;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class PhoneListFragment extends BaseFragment {

    protected TextView emptyStateDefault;
    protected ProgressBar progressBarLoadMore;
    protected SHORecyclerViewWithEmptyState recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ImageView ivBack;

    /**
     * Supplied only through newInstance and not kept in the fragment arguments; every use checks
     * it for null.
     */
    private Listener listener;

    /**
     * Built in setupRecyclerView and then handed to the list manager, which fills it.
     */
    private AdapterPhoneNumbers adapter;
    private SHOSmartListManager shoSmartListManager;
    /**
     * Shared between the recycler view and the list manager.
     */
    private LinearLayoutManager layoutManager;

    public static PhoneListFragment newInstance(Listener listener) {
        PhoneListFragment fragment = PhoneListFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Order matters: initListManager needs the adapter and layout manager from setupRecyclerView,
     * and startLoading needs the manager.
     */
    void initView() {
        setupRecyclerView();
        initListManager();
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                // The pagination argument is not used, so every request fetches the complete list.
                getPhoneNumbers();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyStateView(emptyStateDefault);
        adapter = new AdapterPhoneNumbers(getActivity(), new AdapterPhoneNumbers.Listener() {
            @Override
            public void onClickItem(PhoneNumber phoneNumber) {
                if (listener != null) {
                    listener.onClickPhoneNumber(phoneNumber);
                }
                // The row is passed to the listener first, and only then is the list closed.
                SHOFragmentUtils.removeThisFragment(PhoneListFragment.this);
            }

            @Override
            public void onDeleteItem(PhoneNumber phoneNumber) {
                deletePhoneNumber(phoneNumber);
            }

            @Override
            public void onSetDefaultItem(PhoneNumber phoneNumber) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnAddPhone() {
        if (SHODoubleTapPreventer.check()) {
            // Added to the same container as this list, so the add screen and the verification
            // screen both stack on top of it.
            SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), AddPhoneFragment.newInstance(new AddPhoneFragment.Listener() {
                @Override
                public void onPhoneVerified() {
                    // Reloads first, so the new number is present when the list is visible again.
                    shoSmartListManager.startLoading();
                    // Pops by the tag that both the add screen and the verification screen were
                    // added with.
                    SHOFragmentUtils.popBackStackByTag(getActivity(), "new_phone_number_flow");
                    // Like onClickItem, this call checks for a null listener.
                    if (listener != null) {
                        listener.onPhoneAdded();
                    }
                }
            }), "new_phone_number_flow");
        }
    }

    private void getPhoneNumbers() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getPhoneNumbers().enqueue(new SHOCallback<PhoneNumberList>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<PhoneNumberList>> call, Response<SHOBaseResponse<PhoneNumberList>> response) {
                // The whole returned list is handed to the manager, matching the unpaged request.
                shoSmartListManager.onResponse(response.body().data.getPhoneNumbers());
            }

            @Override
            public void onError(Call<SHOBaseResponse<PhoneNumberList>> call, SHOBaseResponse errorResponse) {
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    private void deletePhoneNumber(PhoneNumber phoneNumber) {
        // The number's id is sent as a decimal string.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deletePhoneNumber(String.valueOf(phoneNumber.getId())).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // Reloads from the server instead of removing the row locally, so the list
                // reflects the server's state.
                shoSmartListManager.startLoading();
                if (listener != null) {
                    listener.onPhoneDeleted();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                // A failed delete is reported to the manager the same way as a failed load.
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    public interface Listener {
        void onClickPhoneNumber(PhoneNumber phoneNumber);
        void onPhoneAdded();
        void onPhoneDeleted();
    }
}
