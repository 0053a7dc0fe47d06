/*
 * Extends SettingsFragment to inflate the settings layout, bind the back arrow and five text rows
 * to fields, and send each row's taps to the base class method of the same name. During onCreate,
 * this instance's own notifier is made current so that init_ registers the fragment with it. When
 * onViewCreated runs, that notifier calls onViewChanged, which finds views through
 * internalFindViewById, attaches click listeners and then calls initView. onDestroyView clears the
 * content view and all six bound fields. The nested builder creates instances and attaches the
 * argument bundle.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * view lookups return null during those times.
     */
    private View contentView_;
    /**
     * Belongs to this instance; it holds the listeners registered while onCreate runs and notifies
     * them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsFragment_() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier swaps the static current notifier and returns the old one. Restoring the
        // old one below limits the swap to this onCreate, so the registration in init_ goes to
        // this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while this fragment's notifier is current, which is why it comes before
        // super.onCreate and before the restore.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reading the field once means the null check and the lookup use the same view; with no
        // view, every bound field ends up null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns its own view, that view is used; fragment_settings is inflated
        // only when it returns null. attachToRoot is false because the framework adds the view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These run after super.onDestroyView, so base class teardown can still reach the views;
        // once the method ends, none of them are held.
        contentView_ = null;
        ivBack = null;
        tvPaymentMethod = null;
        tvNotifications = null;
        tvLogOut = null;
        tvAppVersion = null;
        tvDeleteAccount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered with this notifier, which here is only
        // this fragment, from init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null, and the matching null
        // check below then skips its click listener.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvPaymentMethod = ((TextView) hasViews.internalFindViewById(R.id.tvPaymentMethod));
        tvNotifications = ((TextView) hasViews.internalFindViewById(R.id.tvNotifications));
        tvLogOut = ((TextView) hasViews.internalFindViewById(R.id.tvLogOut));
        tvAppVersion = ((TextView) hasViews.internalFindViewById(R.id.tvAppVersion));
        tvDeleteAccount = ((TextView) hasViews.internalFindViewById(R.id.tvDeleteAccount));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvDeleteAccount!= null) {
            tvDeleteAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvDeleteAccount();
                }

            }
            );
        }
        if (tvPaymentMethod!= null) {
            tvPaymentMethod.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvPaymentMethod();
                }

            }
            );
        }
        if (tvNotifications!= null) {
            tvNotifications.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvNotifications();
                }

            }
            );
        }
        if (tvAppVersion!= null) {
            tvAppVersion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvAppVersion();
                }

            }
            );
        }
        if (tvLogOut!= null) {
            tvLogOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.tvLogOut();
                }

            }
            );
        }
        // Runs last, so initView sees every field already bound and every listener attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // args is the bundle built up by the FragmentBuilder base; it is set before the
            // fragment is returned so that getArguments sees it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
