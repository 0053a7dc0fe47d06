/*
 * Connects SettingsAddAccountFragment to its layout. onCreate makes this fragment's notifier
 * current and registers the fragment, onCreateView inflates fragment_settings_add_account when the
 * parent returns no view, and onViewCreated notifies so onViewChanged binds the back icon and the
 * three bank fields. Clicks on ivBack and btnSaveAccount go to the parent's methods of the same
 * names. onDestroyView clears the references, so they are valid only between onViewCreated and
 * onDestroyView. The parent's newInstance builds through builder() and sets its listener
 * afterwards.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates fragment_settings_add_account, binds the bank fields and routes the clicks.
 */
public final class SettingsAddAccountFragment_
    extends SettingsAddAccountFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment must register in init_ while this notifier is current; the previous one is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no view exists, so onViewChanged would leave every field null.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false; the fragment manager places the returned view into container.
            contentView_ = inflater.inflate(R.layout.fragment_settings_add_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // btnSaveAccount reads the three EditTexts, so it depends on them being bound; from here
        // on they are null until a new view is created.
        ivBack = null;
        etAccountHolderName = null;
        etAccountNumber = null;
        etRoutingNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and wires the clicks.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsAddAccountFragment_.FragmentBuilder_ builder() {
        return new SettingsAddAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etAccountHolderName = ((EditText) hasViews.internalFindViewById(R.id.etAccountHolderName));
        etAccountNumber = ((EditText) hasViews.internalFindViewById(R.id.etAccountNumber));
        etRoutingNumber = ((EditText) hasViews.internalFindViewById(R.id.etRoutingNumber));
        // The save button is only given a click listener, not stored.
        View view_btnSaveAccount = hasViews.internalFindViewById(R.id.btnSaveAccount);
        // A view missing from the layout gets no listener instead of causing a crash.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsAddAccountFragment_.this.ivBack();
                }

            }
            );
        }
        if (view_btnSaveAccount!= null) {
            view_btnSaveAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsAddAccountFragment_.this.btnSaveAccount();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsAddAccountFragment_.FragmentBuilder_, SettingsAddAccountFragment>
    {


        @Override
        public SettingsAddAccountFragment build() {
            // No argument setters exist here, so the fragment receives whatever the base builder's
            // args holds, with nothing added.
            SettingsAddAccountFragment_ fragment_ = new SettingsAddAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
