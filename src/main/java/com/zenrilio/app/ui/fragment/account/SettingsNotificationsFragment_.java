/*
 * Extends SettingsNotificationsFragment to inflate the notification settings layout and bind the
 * back arrow, update button, phone row, phone label and six switches. Taps on the back arrow,
 * update button and phone row are sent to the base class methods of the same name. The switches
 * get no listener; their state is read only when an update is built. onCreate makes this
 * instance's notifier current so that init_ registers with it, and onViewCreated then fires
 * onViewChanged, which binds the views and ends with initView. onDestroyView clears every bound
 * field together with the content view.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsNotificationsFragment_
    extends SettingsNotificationsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by onCreateView and cleared by onDestroyView; internalFindViewById returns null whenever
     * this is null.
     */
    private View contentView_;
    /**
     * Holds this fragment's registration from init_ and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsNotificationsFragment_() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous static notifier is kept and restored two lines below, so only init_ runs
        // while this fragment's notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, every lookup gives null and the related field stays null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout fragment_settings_notifications is inflated only if the base class returned
        // no view; attachToRoot is false because the framework attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing happens after super.onDestroyView, so the base class can still use the views
        // during its own teardown.
        contentView_ = null;
        ivBack = null;
        tvUpdate = null;
        tvPhoneNumber = null;
        rlPhoneNumber = null;
        switchMessagesPush = null;
        switchUpdatesPush = null;
        switchOtherPush = null;
        switchMessagesSms = null;
        switchUpdatesSms = null;
        switchOtherSms = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, the only listener registered with this
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout stay null, and their click listeners are then skipped.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvUpdate = ((TextView) hasViews.internalFindViewById(R.id.tvUpdate));
        tvPhoneNumber = ((TextView) hasViews.internalFindViewById(R.id.tvPhoneNumber));
        rlPhoneNumber = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPhoneNumber));
        switchMessagesPush = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchMessagesPush));
        switchUpdatesPush = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchUpdatesPush));
        switchOtherPush = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchOtherPush));
        switchMessagesSms = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchMessagesSms));
        switchUpdatesSms = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchUpdatesSms));
        switchOtherSms = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchOtherSms));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvUpdate!= null) {
            tvUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.tvUpdate();
                }

            }
            );
        }
        if (rlPhoneNumber!= null) {
            rlPhoneNumber.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsNotificationsFragment_.this.rlPhoneNumber();
                }

            }
            );
        }
        // Called after binding, so the settings request started by initView can safely fill the
        // switches and phone label when it returns.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsNotificationsFragment>
    {


        @Override
        public SettingsNotificationsFragment build() {
            SettingsNotificationsFragment_ fragment_ = new SettingsNotificationsFragment_();
            // Attaches the bundle built by the FragmentBuilder base before the fragment is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
