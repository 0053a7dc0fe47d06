/*
 * Extends PhoneVerificationFragment to inflate its layout, bind the verification-code field and
 * the back and verify click handlers, and read a PhoneNumber argument into the phoneNumber field.
 * In onCreate it makes its own notifier current, registers itself and injects arguments, all
 * before super.onCreate runs. After the view exists, onViewCreated fires the notifier, which calls
 * onViewChanged; that method looks up views through internalFindViewById on contentView_. The
 * nested builder writes the phone number into the argument bundle under PHONE_NUMBER_ARG, the same
 * key injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.model.phone.list.PhoneNumber;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneVerificationFragment_
    extends PhoneVerificationFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PHONE_NUMBER_ARG = "phoneNumber";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ attaches to whichever notifier is current, so this fragment's
        // notifier is swapped in first and the previous one is put back once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is
        // cleared there. The cast to T is unchecked, so a wrong type fails at the caller.
        return ((this.contentView_ == null)?null:((T) this.contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is kept if there is one. Only a null result falls
        // through to inflating fragment_phone_verification.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_phone_verification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and the bound field drops references to the destroyed hierarchy.
        // Both are set again on the next onViewCreated.
        contentView_ = null;
        this.etVerificationCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhoneVerificationFragment_.FragmentBuilder_ builder() {
        return new PhoneVerificationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.etVerificationCode = (EditText) hasViews.internalFindViewById(R.id.etVerificationCode);
        View ivBackView = hasViews.internalFindViewById(R.id.ivBack);
        View btnVerifyPhoneNumberView = hasViews.internalFindViewById(R.id.btnVerifyPhoneNumber);
        // A layout without this id simply gets no listener instead of a NullPointerException.
        if (ivBackView != null) {
            ivBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneVerificationFragment_.this.ivBack();
                }
            });
        }
        if (btnVerifyPhoneNumberView != null) {
            btnVerifyPhoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneVerificationFragment_.this.btnVerifyPhoneNumber();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no value under the key, phoneNumber keeps its existing value.
        if (args_ != null) {
            if (args_.containsKey(PHONE_NUMBER_ARG)) {
                this.phoneNumber = ((PhoneNumber) args_.getParcelable(PHONE_NUMBER_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PhoneVerificationFragment_.FragmentBuilder_, PhoneVerificationFragment>
    {


        @Override
        public PhoneVerificationFragment build() {
            PhoneVerificationFragment_ fragment_ = new PhoneVerificationFragment_();
            // args is the bundle held by FragmentBuilder, filled by phoneNumber(), so the value
            // survives fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PhoneVerificationFragment_.FragmentBuilder_ phoneNumber(PhoneNumber phoneNumber) {
            args.putParcelable(PHONE_NUMBER_ARG, phoneNumber);
            return this;
        }

    }

}
