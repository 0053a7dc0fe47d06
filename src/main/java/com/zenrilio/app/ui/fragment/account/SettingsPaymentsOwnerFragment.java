/*
 * Lists an owner's payout bank accounts and lets the user refresh, delete, set as default or add
 * them. initView sets up the recycler view, its adapter and its empty-state image, links
 * pull-to-refresh to getPayoutMethods, and loads the list. Adapter clicks lead to deletePayout or
 * defaultPayment; on success, each shows an alert whose OK button reloads the list and broadcasts
 * "update_user_info". The listener given to newInstance is passed on to the add-account screen.
 * Each load turns on the refreshing indicator, and either callback turns it off if the fragment is
 * still available.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.payments.AdapterBankAccounts;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.model.payout.PayoutMethodsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsPaymentsOwnerFragment extends BaseFragment {

    /**
     * Kept as a field once set; it is built for the activity when initRecyclerView runs.
     */
    private LinearLayoutManager layoutManager;

    protected ImageView ivBack;
    protected Button btnAddAccount;

    protected SHORecyclerViewWithEmptyState rvPaymentMethods;
    private AdapterBankAccounts adapter;
    protected ImageView emptyState;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A plain field set after build, not part of the arguments bundle; its only use is being
     * passed to SettingsAddAccountFragment.
     */
    private Listener listener;

    public static SettingsPaymentsOwnerFragment newInstance(Listener listener) {
        // The builder returns the subclass, which binds the view fields and calls initView.
        SettingsPaymentsOwnerFragment settingsPaymentsOwnerFragment = SettingsPaymentsOwnerFragment_.builder().build();
        settingsPaymentsOwnerFragment.listener = listener;
        return settingsPaymentsOwnerFragment;
    }

    void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Clears any leftover refreshing state; getPayoutMethods below turns it on again for the
        // first load.
        swipeRefreshLayout.setRefreshing(false);
        rvPaymentMethods.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvPaymentMethods.setLayoutManager(layoutManager);
        adapter = new AdapterBankAccounts(getActivity());
        rvPaymentMethods.setAdapter(adapter);
        // emptyState is registered with the recycler view so it can be used when the adapter has
        // no rows.
        rvPaymentMethods.setEmptyStateView(emptyState);

        // A pull gesture starts the same load as the first one, so the two paths share one success
        // handler and one error handler.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPayoutMethods();
            }
        });

        // position 0 deletes the payout, anything else sets it as default
        adapter.setPaymentClickListener(new AdapterBankAccounts.PaymentClickListener() {
            @Override
            public void onItemClick(String id, int position) {
                if (position == 0) {
                    deletePayout(id);
                } else {
                    defaultPayment(id);
                }
            }
        });

        // The first load runs only after the adapter and click listener are in place, so the rows
        // it fills already respond to taps.
        getPayoutMethods();
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnAddAccount() {
        // check() gates the open so that a double tap does not add two add-account screens.
        if (SHODoubleTapPreventer.check()) {
            // The new screen goes into the container that holds this view and receives the same
            // listener this fragment was created with.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsAddAccountFragment.newInstance(listener), true);
        }
    }

    private void showAlertAndUpdate(boolean delete) {
        // One alert serves both results; for example, showAlertAndUpdate(true) shows
        // stripe_account_has_been_deleted and showAlertAndUpdate(false) shows the set-as-default
        // message.
        FLEAlertUtils.showAlertOK(getActivity(), R.string.stripe, delete ? R.string.stripe_account_has_been_deleted : R.string.stripe_account_has_been_set_as_default,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // The list is reloaded only after the user presses OK, not as soon as the
                    // request succeeds.
                    getPayoutMethods();
                    // Sent through the application context from FacebookSdk, so it does not depend
                    // on this fragment's activity; receivers listening for "update_user_info" get
                    // it.
                    FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
                }
            });
    }

    private void finishRefreshing() {
        // Checks the field for null before clearing the indicator, because this can be called from
        // asynchronous callbacks.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Protected entry point that lets other code trigger the same reload as a pull-to-refresh.
     */
    protected void updatePaymentMethods() {
        getPayoutMethods();
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// API
    private void getPayoutMethods() {
        // Turned on before the request is sent; one of the callbacks below turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true).getPayouts().enqueue(new SHOCallback<PayoutMethodsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<PayoutMethodsData>> call, Response<SHOBaseResponse<PayoutMethodsData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }

                // Replaces the adapter's whole list with the server's list, so deleted accounts
                // disappear and a new default shows up.
                adapter.setNewDataSet(response.body().data.getPayouttMethods());
                finishRefreshing();
            }

            @Override
            public void onError(Call<SHOBaseResponse<PayoutMethodsData>> call, SHOBaseResponse errorResponse) {
                if (!isFragmentStillAvailable()) {
                    return;
                }

                // Turns off the indicator on failure too, so it does not keep spinning after a
                // failed load.
                finishRefreshing();
            }
        });
    }

    private void deletePayout(String id) {
        // The account is removed under the "stripe" provider, using the id from the clicked row.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deletePayout(id, "stripe").enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                showAlertAndUpdate(true);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void defaultPayment(String id) {
        // The provider name goes in the body while the account id goes as its own argument to
        // defaultPayout.
        PaymentMethod paymentMethod = new PaymentMethod("stripe", null);
        PayoutMethodRequest payoutMethodRequest = new PayoutMethodRequest(paymentMethod);

        SHOApiBuilder.getApiBuilder(getActivity(), true).defaultPayout(payoutMethodRequest, id).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                showAlertAndUpdate(false);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    /**
     * Handed to SettingsAddAccountFragment through btnAddAccount; this class never calls
     * onPayoutVerified itself.
     */
    public interface Listener {
        void onPayoutVerified();
    }
}
