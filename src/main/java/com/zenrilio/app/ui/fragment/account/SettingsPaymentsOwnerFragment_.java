/*
 * Subclass of SettingsPaymentsOwnerFragment that gives it a view and keeps it in sync with payment
 * updates. It inflates fragment_settings_payments_owner when the superclass returns no view, binds
 * five views by id, connects the back and add-account buttons to the superclass's ivBack and
 * btnAddAccount, and then calls initView. It also listens for the "update_payments" broadcast on
 * the host activity from onCreate until onDestroy and forwards each one to updatePaymentMethods.
 * Binding runs through an OnViewChangedNotifier: onCreate registers the fragment with it, and
 * onViewCreated fires it once the layout exists.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsPaymentsOwnerFragment_
        extends SettingsPaymentsOwnerFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so init_ registers the listener with it
        // and not with whatever notifier was active before; the previous one is put back at the
        // end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole fragment lifetime, including while the view is destroyed; the two calls must stay
        // paired on the same activity.
        registerBroadcastReceivers();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores the root and again after onDestroyView clears it,
        // so lookups made outside that window find nothing instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A non-null view from the superclass wins; the owner layout is inflated only as a
        // fallback, with attachToRoot false so the fragment manager adds it to the container.
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        if (_view == null) {
            _view = inflater.inflate(R.layout.fragment_settings_payments_owner, container, false);
        }
        contentView_ = _view;
        return _view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so a fragment that outlives its view does not hold
        // the old hierarchy; onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        ivBack = null;
        btnAddAccount = null;
        rvPaymentMethods = null;
        swipeRefreshLayout = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The receiver registered in onCreate fires only for this action string, so it must match
        // the action of the update broadcast.
        intentFilter1_.addAction("update_payments");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, so the view fields are bound and initView runs only
        // after the superclass's own onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the SettingsPaymentsOwnerFragment_ instance.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout; the listener wiring below
        // checks for that.
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        btnAddAccount = (Button) hasViews.internalFindViewById(R.id.btnAddAccount);
        rvPaymentMethods = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvPaymentMethods);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        emptyState = (ImageView) hasViews.internalFindViewById(R.id.emptyState);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsOwnerFragment_.this.ivBack();
                }
            });
        }
        if (btnAddAccount!= null) {
            btnAddAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsOwnerFragment_.this.btnAddAccount();
                }
            });
        }
        // Runs last, so the superclass sees every view field already assigned and both click
        // listeners set.
        initView();
    }

    private void registerBroadcastReceivers() {
        // Uses the host activity as the context, so this needs the fragment to be attached;
        // onDestroy unregisters from the same activity.
        getActivity().registerReceiver(updatePaymentMethodsReceiver_, intentFilter1_);
    }

    private final BroadcastReceiver updatePaymentMethodsReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called on the main thread for each matching broadcast and passes it to the
            // superclass's refresh method.
            updatePaymentMethods();
        }

    };

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updatePaymentMethodsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment> {

        @Override
        public com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment build() {
            // Always returns this subclass, typed as the base class, so callers get the view
            // binding and receiver setup; the args collected by the builder become the fragment
            // arguments.
            SettingsPaymentsOwnerFragment_ fragment_ = new SettingsPaymentsOwnerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
