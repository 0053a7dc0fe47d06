/*
 * Concrete SignatureFragment that finds the dialog's views, attaches their click handlers, calls
 * initView, and re-shows a hidden dialog when a broadcast arrives. onCreate installs its own
 * OnViewChangedNotifier while init_ registers this fragment and adds the show_signature_pad
 * action, then registers showDialogReceiver_ with the activity; onDestroy unregisters it. After
 * onViewCreated the notifier reaches onViewChanged, which resolves views from contentView_.
 * onDestroyView drops every view reference, and onViewChanged sets them again for the next view.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHOVerticalButton;
import com.zenrilio.app.util.showoff.view.SHOVerticalTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignatureFragment_
    extends SignatureFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Any broadcast with the show_signature_pad action shows the dialog again, typically after
     * tvTerms hid it.
     */
    private final BroadcastReceiver showDialogReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SignatureFragment_.this.showDialog();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while init_ registers this fragment; the previous one is
        // restored once setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after init_ so intentFilter1_ already holds its action; the receiver stays
        // registered until onDestroy.
        getActivity().registerReceiver(showDialogReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SignatureFragment always inflates fragment_signature, so its root is kept as the view
        // searched by internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Fields are cleared so the destroyed view tree is not kept alive; onViewChanged assigns
        // them again when a new view is created.
        signaturePad = null;
        btnCancel = null;
        btnDone = null;
        tvClear = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("show_signature_pad");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignatureFragment_ .FragmentBuilder_ builder() {
        return new SignatureFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the id is absent, so listeners are attached only to views
        // that were found; initView runs last because it uses signaturePad, btnDone and tvClear.
        signaturePad = ((SignaturePad) hasViews.internalFindViewById(R.id.signaturePad));
        btnCancel = ((SHOVerticalButton) hasViews.internalFindViewById(R.id.btnCancel));
        btnDone = ((SHOVerticalButton) hasViews.internalFindViewById(R.id.btnDone));
        tvClear = ((SHOVerticalTextView) hasViews.internalFindViewById(R.id.tvClear));
        // tvTerms is needed only for its click, so it stays a local rather than a field.
        View view_tvTerms = hasViews.internalFindViewById(R.id.tvTerms);
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.btnCancel();
                }

            });
        }
        if (btnDone!= null) {
            btnDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.btnDone();
                }

            });
        }
        if (tvClear!= null) {
            tvClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.tvClear();
                }

            });
        }
        if (view_tvTerms!= null) {
            view_tvTerms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.tvTerms();
                }

            });
        }
        initView();
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in onCreate on the same activity.
        getActivity().unregisterReceiver(showDialogReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SignatureFragment_ .FragmentBuilder_, SignatureFragment>
    {


        @Override
        public SignatureFragment build() {
            // Always builds SignatureFragment_ so views are bound, with the builder's args as its
            // arguments.
            SignatureFragment_ fragment_ = new SignatureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
