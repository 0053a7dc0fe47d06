/*
 * Subclass of AccountListFragment that inflates fragment_account_list, binds its twelve view
 * fields and routes each clickable row to the method of the same name in the parent class. In
 * onCreate the fragment registers itself on its own notifier. onCreateView keeps the root, and
 * onViewCreated fires the notifier, so onViewChanged finds every view in that root and then calls
 * initView. onDestroyView clears the root and all view fields, and FragmentBuilder_ creates
 * instances with the builder's argument bundle.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountListFragment_
    extends AccountListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, set from onCreateView until onDestroyView and null outside that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only around init_ and super.onCreate, so registration
        // goes to this fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists, or after it is destroyed, return null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root returned by the superclass is used; the layout is inflated only when that root is
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared along with the root, so the destroyed hierarchy is not kept.
        // Code that touches them after onDestroyView finds null.
        contentView_ = null;
        tvName = null;
        rlTopView = null;
        tvRentalCredits = null;
        tvModeSwitch = null;
        tvFreeRentals = null;
        tvWishLists = null;
        tvSettings = null;
        tvSupport = null;
        tvTerms = null;
        tvSwitchVendor = null;
        freeRentalDivider = null;
        tvRateApp = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is reassigned each time the view is created, so a rebuilt view is bound
        // again. A missing id gives null, and the listener blocks below skip null views.
        tvName = hasViews.internalFindViewById(R.id.tvName);
        rlTopView = hasViews.internalFindViewById(R.id.rlTopView);
        tvRentalCredits = hasViews.internalFindViewById(R.id.tvRentalCredits);
        tvModeSwitch = hasViews.internalFindViewById(R.id.tvModeSwitch);
        tvFreeRentals = hasViews.internalFindViewById(R.id.tvFreeRentals);
        tvWishLists = hasViews.internalFindViewById(R.id.tvWishLists);
        tvSettings = hasViews.internalFindViewById(R.id.tvSettings);
        tvSupport = hasViews.internalFindViewById(R.id.tvSupport);
        tvTerms = hasViews.internalFindViewById(R.id.tvTerms);
        tvSwitchVendor = hasViews.internalFindViewById(R.id.tvSwitchVendor);
        freeRentalDivider = hasViews.internalFindViewById(R.id.freeRentalDivider);
        tvRateApp = hasViews.internalFindViewById(R.id.tvRateApp);
        // tvName, tvRentalCredits and freeRentalDivider are bound but get no click listener. The
        // other nine views each call the parent method with their own name.
        if (rlTopView!= null) {
            rlTopView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.rlTopView();
                }

            }
            );
        }
        if (tvSwitchVendor!= null) {
            tvSwitchVendor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSwitchVendor();
                }

            }
            );
        }
        if (tvWishLists!= null) {
            tvWishLists.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvWishLists();
                }

            }
            );
        }
        if (tvSettings!= null) {
            tvSettings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSettings();
                }

            }
            );
        }
        if (tvSupport!= null) {
            tvSupport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvSupport();
                }

            }
            );
        }
        if (tvFreeRentals!= null) {
            tvFreeRentals.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvFreeRentals();
                }

            }
            );
        }
        if (tvTerms!= null) {
            tvTerms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvTerms();
                }

            }
            );
        }
        if (tvRateApp!= null) {
            tvRateApp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvRateApp();
                }

            }
            );
        }
        if (tvModeSwitch!= null) {
            tvModeSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListFragment_.this.tvModeSwitch();
                }

            }
            );
        }
        // initView runs only after all views are bound, because populateUserInfo and
        // matchListToViewMode write to them directly. It runs on every view creation, so a rebuilt
        // view reads the cache or fetches the user again.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountListFragment_.FragmentBuilder_, AccountListFragment>
    {


        @Override
        public AccountListFragment build() {
            // Always returns the AccountListFragment_ subclass, typed as AccountListFragment, so
            // the view binding runs for every built instance.
            AccountListFragment_ fragment_ = new AccountListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
