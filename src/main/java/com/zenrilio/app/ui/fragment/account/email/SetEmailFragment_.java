/*
 * Creates the set-email screen with the current email in its arguments and connects its layout to
 * SetEmailFragment's handlers. onCreate copies currentEmail out of the arguments before the base
 * onCreate runs. onViewCreated then triggers onViewChanged, which finds ivBack, etEmail and
 * btnSendVerification, sets the two click listeners and finally calls initView, which puts
 * currentEmail into etEmail.
 */
package com.zenrilio.app.ui.fragment.account.email;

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
 * Subclass that inflates fragment_set_email, injects currentEmail, binds the views, routes the clicks
 * and then calls initView.
 */
public final class SetEmailFragment_
    extends SetEmailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key used both by the builder's currentEmail setter and by injectFragmentArguments_; they
     * must stay the same string.
     */
    public final static String CURRENT_EMAIL_ARG = "currentEmail";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored after this fragment has registered
        // with its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // currentEmail is filled in before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no view exists, so lookups before onCreateView or after onDestroyView find
        // nothing.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_set_email is inflated only when the base onCreateView gave no view; it is not
        // attached to the container here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        // Clearing the bound views after the base onDestroyView lets the old layout go; a new view
        // is bound again through onViewChanged.
        etEmail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so initView sees etEmail already bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetEmailFragment_.FragmentBuilder_ builder() {
        return new SetEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        // The send button is only wired for its click and is not kept in a field.
        View view_btnSendVerification = hasViews.internalFindViewById(R.id.btnSendVerification);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetEmailFragment_.this.ivBack();
                }

            }
            );
        }
        if (view_btnSendVerification!= null) {
            view_btnSendVerification.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetEmailFragment_.this.btnSendVerification();
                }

            }
            );
        }
        // initView is called after binding, so etEmail is never null there unless the layout lacks
        // it.
        initView();
    }

    /**
     * Arguments are copied into fields in onCreate, so they are back after the fragment is
     * recreated. A missing key leaves the field as it was.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CURRENT_EMAIL_ARG)) {
                // A missing key leaves currentEmail null, and btnSendVerification then always
                // compares the entered email against null.
                currentEmail = args_.getString(CURRENT_EMAIL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetEmailFragment_.FragmentBuilder_, SetEmailFragment>
    {


        @Override
        public SetEmailFragment build() {
            SetEmailFragment_ fragment_ = new SetEmailFragment_();
            // Only what the setters put into args reaches the fragment's arguments; the listener
            // that SetEmailFragment.newInstance sets on the returned instance is not part of the
            // Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetEmailFragment_.FragmentBuilder_ currentEmail(String currentEmail) {
            // Stores the email under CURRENT_EMAIL_ARG and returns the builder for chaining.
            args.putString(CURRENT_EMAIL_ARG, currentEmail);
            return this;
        }

    }

}
