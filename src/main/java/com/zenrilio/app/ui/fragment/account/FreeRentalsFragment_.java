/*
 * Gives FreeRentalsFragment its fragment_free_rentals layout and binds its views. The fragment
 * registers itself with its own OnViewChangedNotifier in onCreate, and onViewCreated then fires
 * it. onViewChanged looks up six views within the saved root, attaches click handlers to four of
 * them and calls initView. onDestroyView clears the root and the bound fields.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeRentalsFragment_
        extends FreeRentalsFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Root view searched by internalFindViewById; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ targets the notifier current at that moment, so this
        // fragment's notifier is installed first and the previous one restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, every lookup returns null, and onViewChanged then leaves the fields
        // null and attaches no click handlers.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_free_rentals only when the superclass returns no view, without
        // attaching it; the container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_free_rentals, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops all view references so the fragment instance does not hold the old hierarchy after
        // its view is gone.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        etCopyReferral = null;
        tvTerms = null;
        btnSendInvites = null;
        tvViewFreeRentals = null;
        tvReferralText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment as the listener that onViewCreated's notifyViewChanged will
        // call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is set, so the lookups in
        // onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. etCopyReferral and tvReferralText
        // get no click handler and are only written by the superclass.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etCopyReferral = ((EditText) hasViews.internalFindViewById(R.id.etCopyReferral));
        tvTerms = ((TextView) hasViews.internalFindViewById(R.id.tvTerms));
        btnSendInvites = ((Button) hasViews.internalFindViewById(R.id.btnSendInvites));
        tvViewFreeRentals = ((TextView) hasViews.internalFindViewById(R.id.tvViewFreeRentals));
        tvReferralText = ((TextView) hasViews.internalFindViewById(R.id.tvReferralText));
        // Each handler is attached only to a view that was found and forwards to the superclass
        // method with the same name.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            });
        }
        if (tvTerms != null) {
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvTerms();
                }
            });
        }
        if (tvViewFreeRentals != null) {
            tvViewFreeRentals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvViewFreeRentals();
                }
            });
        }
        if (btnSendInvites != null) {
            btnSendInvites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSendInvites();
                }
            });
        }
        // Called after all bindings, starting the cache-or-fetch loading chain in
        // FreeRentalsFragment.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FreeRentalsFragment> {

        @Override
        public FreeRentalsFragment build() {
            // Builds this subclass and attaches the builder's arguments, returning it as the base
            // type.
            FreeRentalsFragment_ fragment_ = new FreeRentalsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
