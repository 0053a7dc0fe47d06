/*
 * Concrete MessageDialogPageFragment that carries its Alert in the argument bundle and binds its
 * views. The builder puts the alert under USER_ALERT_ARG. During onCreate, init_ registers this
 * fragment as a view-changed listener with its own notifier and copies the alert back into
 * userAlert, so the alert is set before any view exists. After onViewCreated, onViewChanged finds
 * the icon, title and message views and calls initView to fill them.
 */
package com.zenrilio.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Alert;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDialogPageFragment_
    extends MessageDialogPageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's userAlert method and injectFragmentArguments_; the two
     * must use the same key.
     */
    public final static String USER_ALERT_ARG = "userAlert";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public MessageDialogPageFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so userAlert is already set when the superclass onCreate
        // chain executes.
        injectFragmentArguments_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references stops them holding on to the destroyed hierarchy.
        ivIcon = null;
        tvTitle = null;
        tvMessage = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageDialogPageFragment_.FragmentBuilder_ builder() {
        return new MessageDialogPageFragment_.FragmentBuilder_();
    }

    /**
     * initView is called only after all three fields are assigned, because it writes to them.
     */
    public void onViewChanged(HasViews hasViews) {
        ivIcon = ((ImageView) hasViews.internalFindViewById(R.id.ivIcon));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvMessage = ((TextView) hasViews.internalFindViewById(R.id.tvMessage));
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no matching key, userAlert keeps its current value, which is null
        // on a fresh instance.
        if (args_!= null) {
            if (args_.containsKey(USER_ALERT_ARG)) {
                userAlert = ((Alert) args_.getParcelable(USER_ALERT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageDialogPageFragment_.FragmentBuilder_, MessageDialogPageFragment>
    {


        @Override
        public MessageDialogPageFragment build() {
            MessageDialogPageFragment_ fragment_ = new MessageDialogPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the alert as a Parcelable under USER_ALERT_ARG and returns the builder for
         * chaining.
         */
        public MessageDialogPageFragment_.FragmentBuilder_ userAlert(Alert userAlert) {
            args.putParcelable(USER_ALERT_ARG, userAlert);
            return this;
        }

    }

}
