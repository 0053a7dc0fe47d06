/*
 * Concrete fragment that AddPhoneFragment.newInstance gets from the builder. It inflates
 * fragment_phone_add unless the superclass already supplies a view, binds etPhoneNumber and
 * spinnerCountryCode, wires the back and request buttons, and then calls initView. During onCreate
 * it registers itself with its own OnViewChangedNotifier. onViewCreated fires that notifier, which
 * runs onViewChanged against contentView_. onDestroyView drops every view reference so a destroyed
 * view tree is not kept.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddPhoneFragment_
        extends AddPhoneFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by internalFindViewById. It is null before onCreateView and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration done in init_ lands on it. The
        // previous notifier is put back afterwards, so whatever was installed before is left as it
        // was.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
        // A view supplied by the superclass wins; the layout is inflated only when super returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phone_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the view so the fragment does not hold the old tree; the fields are bound
        // again when a new view is created.
        etPhoneNumber = null;
        spinnerCountryCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so binding and initView run again for every new view the fragment
        // gets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddPhoneFragment_.FragmentBuilder_ builder() {
        return new AddPhoneFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPhoneNumber = (EditText) hasViews.internalFindViewById(R.id.etPhoneNumber);
        spinnerCountryCode = (AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerCountryCode);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnRequestVerificationCode = hasViews.internalFindViewById(R.id.btnRequestVerificationCode);
        // Click listeners are attached only when the id exists in the inflated layout.
        if (view_ivBack != null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            });
        }
        if (view_btnRequestVerificationCode != null) {
            view_btnRequestVerificationCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnRequestVerificationCode();
                }
            });
        }
        // Called last because setupSpinner needs spinnerCountryCode to be bound already.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AddPhoneFragment_.FragmentBuilder_, AddPhoneFragment> {

        @Override
        public AddPhoneFragment build() {
            // Always returns this subclass so view binding takes place; args carries whatever the
            // builder collected.
            AddPhoneFragment_ fragment_ = new AddPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
