/*
 * Shows the renter's saved cards in a pull-to-refresh list and lets the user delete a card, make
 * one the default, or open the add-card screen. All loading goes through getPaymentMethods. It
 * runs when the list is set up, on each swipe refresh, when updatePaymentMethods is called, and
 * after the user confirms the alert that follows a successful delete or default change. The view
 * fields are assigned by SettingsPaymentsRenterFragment_ before initView runs, so instances must
 * come from newInstance. Every network callback that touches views first checks
 * isFragmentStillAvailable, so a late reply does nothing.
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
import com.zenrilio.app.adapter.renter.payments.AdapterCards;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.model.payment.PaymentMethodsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsPaymentsRenterFragment extends BaseFragment {

    protected ImageView ivBack;

    protected Button btnAddCard;

    protected SHORecyclerViewWithEmptyState rvPaymentMethods;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected ImageView emptyState;

    private AdapterCards adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set only by newInstance and passed unchanged to SettingsAddCardFragment; this class never
     * calls it itself.
     */
    private Listener listener;

    public static SettingsPaymentsRenterFragment newInstance(Listener listener) {
        // Builds through SettingsPaymentsRenterFragment_, so the result binds its views and
        // registers the update receiver; the listener is kept as a plain field, not in the
        // arguments bundle.
        SettingsPaymentsRenterFragment fragment = SettingsPaymentsRenterFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Clears any spinner before setup; the getPaymentMethods call at the end turns it back on
        // at once.
        swipeRefreshLayout.setRefreshing(false);
        rvPaymentMethods.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        rvPaymentMethods.setLayoutManager(layoutManager);

        adapter = new AdapterCards(getActivity());
        rvPaymentMethods.setAdapter(adapter);

        rvPaymentMethods.setEmptyStateView(emptyState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPaymentMethods();
            }
        });

        // action 0 deletes the card, any other value makes it the default
        adapter.setPaymentClickListener(new AdapterCards.PaymentClickListener() {
            @Override
            public void onItemClick(String brand, int position) {
                // The brand string is what both API calls send to name the card, so the adapter
                // must supply it for every row.
                if (position == 0) {
                    deletePayment(brand);
                } else {
                    defaultPayment(brand);
                }
            }
        });

        // First load; the list stays empty until the response arrives.
        getPaymentMethods();
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnAddCard() {
        if (SHODoubleTapPreventer.check()) {
            // The add-card fragment goes into the container that holds this fragment's own view,
            // so getView must be non-null here; the listener from newInstance is handed on.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SettingsAddCardFragment.newInstance(listener), true);
        }
    }

    /**
     * Called by the update receiver in the subclass; it reloads the whole list rather than
     * applying a single change.
     */
    protected void updatePaymentMethods() {
        getPaymentMethods();
    }

    /* APIs */
    private void getPaymentMethods() {
        // The spinner stays on for the whole request; both callbacks turn it off through
        // finishRefreshing.
        swipeRefreshLayout.setRefreshing(true);

        SHOApiBuilder.getApiBuilder(getActivity(), true).getPayments().enqueue(
                new SHOCallback<PaymentMethodsData>(getActivity(), false, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<PaymentMethodsData>> call, Response<SHOBaseResponse<PaymentMethodsData>> response) {
                        // Returns before touching rvPaymentMethods or adapter when the fragment is
                        // no longer available, since the view fields may already be null.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // Removes the current row views before the adapter is given the server's
                        // list.
                        rvPaymentMethods.removeAllViews();
                        adapter.setNewDataSet(response.body().data.getPaymentMethods());
                        finishRefreshing();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<PaymentMethodsData>> call, SHOBaseResponse errorResponseWrapper) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // On error the existing rows are kept and only the spinner is stopped.
                        finishRefreshing();
                    }

                }
        );
    }

    /**
     * deteled chooses the message: true after a delete, false after a new default. The reload
     * waits until the user taps OK in the alert.
     */
    private void showAlertAndUpdate(boolean deteled) {
        FLEAlertUtils.showAlertOK(getActivity(), R.string.stripe, deteled ? R.string.stripe_card_has_been_deleted : R.string.stripe_card_has_been_set_as_default, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPaymentMethods();
                // Sent through the application context, which does not depend on this fragment
                // still being attached when OK is tapped.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
            }
        });
    }

    private void finishRefreshing() {
        // The field is set to null when the view is destroyed, so the spinner is only touched
        // while a view exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void deletePayment(String brand) {
        // Sends the card's brand with the fixed provider "stripe"; onError is empty, so a failed
        // delete shows no alert and does not reload the list.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deletePayment(brand, "stripe").enqueue(
                new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        showAlertAndUpdate(true);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponseWrapper) {
                    }
                }
        );
    }

    private void defaultPayment(String brand) {
        // The body names only the provider, with null as the second value; the card to make
        // default is given by the brand argument of the call.
        PaymentMethod paymentMethod = new PaymentMethod("stripe", null);
        PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest(paymentMethod);
        SHOApiBuilder.getApiBuilder(getActivity(), true).defaultPayment(paymentMethodRequest, brand).enqueue(
                new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        showAlertAndUpdate(false);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponseWrapper) {
                    }
                }
        );
    }

    /**
     * Callback type passed through to the add-card screen; onPaymentVerified is never called in
     * this class.
     */
    public interface Listener {
        void onPaymentVerified();
    }

}
