/*
 * Binds VerificationsFragment to its layout, arguments and click handlers. onCreate copies the
 * arguments into mode and shouldKeepFragmentOpen before the parent's onCreate runs, so the
 * parent's early verified check can read mode. The view comes from the parent or from the
 * fragment_verifications layout. After onViewCreated, the notifier calls onViewChanged, which
 * finds every field by id, attaches the row handlers and then calls initView. onDestroyView nulls
 * all view references.
 */
package com.zenrilio.app.ui.fragment.others;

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

public final class VerificationsFragment_ extends VerificationsFragment implements HasViews, OnViewChangedListener
{
    /**
     * These are the keys the builder writes and injectFragmentArguments_ reads, so both sides must
     * use the same names.
     */
    public static final String MODE_ARG = "mode";
    public static final String SHOULD_KEEP_FRAGMENT_OPEN_ARG = "shouldKeepFragmentOpen";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed for the duration of init_, so the listener
        // registration lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority. Otherwise the layout is inflated without
        // attaching it, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, parent code that runs with the view gone sees null fields instead of the
        // destroyed views.
        contentView_ = null;
        this.rlPayouts = null;
        this.rlPayments = null;
        this.rlBusinessDetails = null;
        this.tvUserDetails = null;
        this.tvEmail = null;
        this.tvPhone = null;
        this.tvDriversLicence = null;
        this.tvPaymentMethod = null;
        this.tvPayoutMethod = null;
        this.tvBusinessDetails = null;
        this.ivTickUserDetails = null;
        this.ivTickEmail = null;
        this.ivTickPhone = null;
        this.ivTickDriversLicence = null;
        this.ivTickPaymentMethod = null;
        this.ivTickPayoutMethod = null;
        this.ivTickBusinessDetails = null;
        this.ivBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once contentView_ exists, so the id lookups have a view to
        // search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout has no view with that id.
        rlPayouts = hasViews.internalFindViewById(R.id.rlPayouts);
        rlPayments = hasViews.internalFindViewById(R.id.rlPayments);
        rlBusinessDetails = hasViews.internalFindViewById(R.id.rlBusinessDetails);
        tvUserDetails = hasViews.internalFindViewById(R.id.tvUserDetails);
        tvEmail = hasViews.internalFindViewById(R.id.tvEmail);
        tvPhone = hasViews.internalFindViewById(R.id.tvPhone);
        tvDriversLicence = hasViews.internalFindViewById(R.id.tvDriversLicence);
        tvPaymentMethod = hasViews.internalFindViewById(R.id.tvPaymentMethod);
        tvPayoutMethod = hasViews.internalFindViewById(R.id.tvPayoutMethod);
        tvBusinessDetails = hasViews.internalFindViewById(R.id.tvBusinessDetails);
        ivTickUserDetails = hasViews.internalFindViewById(R.id.ivTickUserDetails);
        ivTickEmail = hasViews.internalFindViewById(R.id.ivTickEmail);
        ivTickPhone = hasViews.internalFindViewById(R.id.ivTickPhone);
        ivTickDriversLicence = hasViews.internalFindViewById(R.id.ivTickDriversLicence);
        ivTickPaymentMethod = hasViews.internalFindViewById(R.id.ivTickPaymentMethod);
        ivTickPayoutMethod = hasViews.internalFindViewById(R.id.ivTickPayoutMethod);
        ivTickBusinessDetails = hasViews.internalFindViewById(R.id.ivTickBusinessDetails);
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        {
            // Each block attaches a handler only when its view exists, and the handler calls the
            // parent method of the same name. Only the back button and the seven text rows get
            // handlers, not the container layouts.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.ivBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvUserDetails);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvUserDetails();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvEmail);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvEmail();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvPhone);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvPhone();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvDriversLicence);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvDriversLicence();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvPaymentMethod);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvPaymentMethod();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvPayoutMethod);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvPayoutMethod();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvBusinessDetails);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerificationsFragment_.this.tvBusinessDetails();
                    }
                });
            }
        }
        // Called last, after all fields and handlers are set, because it may show an alert and
        // starts a fetch whose result updates these views.
        initView();
    }

    private void injectFragmentArguments_() {
        // With no arguments or a missing key, the field keeps its default: mode null and
        // shouldKeepFragmentOpen false.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(MODE_ARG)) {
                mode = (VerificationsFragment.Mode) args.getSerializable(MODE_ARG);
            }
            if (args.containsKey(SHOULD_KEEP_FRAGMENT_OPEN_ARG)) {
                shouldKeepFragmentOpen = args.getBoolean(SHOULD_KEEP_FRAGMENT_OPEN_ARG);
            }
        }
    }

    /**
     * build returns VerificationsFragment_ typed as the parent, so newInstance callers always get
     * the binding behaviour.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VerificationsFragment> {

        @Override
        public VerificationsFragment build() {
            VerificationsFragment_ fragment_ = new VerificationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mode(VerificationsFragment.Mode mode) {
            // mode is stored as a Serializable, which enum values are.
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

        public FragmentBuilder_ shouldKeepFragmentOpen(boolean shouldKeepFragmentOpen) {
            args.putBoolean(SHOULD_KEEP_FRAGMENT_OPEN_ARG, shouldKeepFragmentOpen);
            return this;
        }
    }
}
