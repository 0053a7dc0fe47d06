/*
 * Subclass that gives SettingsPaymentsRenterFragment its view. It inflates
 * fragment_settings_payments_renter when the superclass returns none, looks up five views by id,
 * connects the back and add-card buttons, and calls initView so the list starts loading. It also
 * reloads the payment list whenever the host activity receives an "update_payments" broadcast; the
 * receiver is registered in onCreate and removed in onDestroy. onCreate registers the fragment
 * with its own OnViewChangedNotifier, and onViewCreated fires that notifier to run the binding.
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

public final class SettingsPaymentsRenterFragment_
        extends SettingsPaymentsRenterFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while creation runs, so init_ attaches to it; the
        // earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and kept across view destruction and recreation until
        // onDestroy.
        registerBroadcastReceivers();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // null before onCreateView and after onDestroyView.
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
        // Falls back to the renter layout only when the superclass creates no view; the inflated
        // root is not attached to container.
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        if (_view == null) {
            _view = inflater.inflate(R.layout.fragment_settings_payments_renter, container, false);
        }
        contentView_ = _view;
        return _view;
    }

    @Override
    public void onDestroyView() {
        // After this, every view field in the superclass is null; finishRefreshing checks
        // swipeRefreshLayout for exactly this case.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        btnAddCard = null;
        rvPaymentMethods = null;
        swipeRefreshLayout = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only broadcasts with this action reach updatePaymentMethods.
        intentFilter1_.addAction("update_payments");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated returns, so the superclass cannot use its view
        // fields inside that call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        btnAddCard = (Button) hasViews.internalFindViewById(R.id.btnAddCard);
        rvPaymentMethods = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvPaymentMethods);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        emptyState = (ImageView) hasViews.internalFindViewById(R.id.emptyState);
        // A missing id leaves the field null and skips its click listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsRenterFragment_.this.ivBack();
                }
            });
        }
        if (btnAddCard!= null) {
            btnAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsPaymentsRenterFragment_.this.btnAddCard();
                }
            });
        }
        // Sets up the list and starts a getPaymentMethods request, so loading starts again each
        // time a new view is created.
        initView();
    }

    private void registerBroadcastReceivers() {
        getActivity().registerReceiver(updatePaymentMethodsReceiver_, intentFilter1_);
    }

    private final BroadcastReceiver updatePaymentMethodsReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the full list through updatePaymentMethods, which calls getPaymentMethods.
            updatePaymentMethods();
        }

    };

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate on the same activity, before super.onDestroy runs.
        getActivity().unregisterReceiver(updatePaymentMethodsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsPaymentsRenterFragment> {

        @Override
        public SettingsPaymentsRenterFragment build() {
            // newInstance in the superclass uses this to get a bound instance and then sets its
            // listener on it.
            SettingsPaymentsRenterFragment_ fragment_ = new SettingsPaymentsRenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
