/*
 * Subclass that inflates R.layout.fragment_set_business_address, binds the views and wires clicks
 * for SetBusinessAddressFragment, and also restores previousValue from the fragment arguments. The
 * builder's previousValue stores the Address as a Parcelable under PREVIOUS_VALUE_ARG. init_ reads
 * it back during onCreate, well before onViewCreated fires the notifier. onViewChanged then binds
 * the views, attaches the back and enter clicks and calls initView, whose loadValue relies on
 * previousValue already being set. onDestroyView clears the view references.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetBusinessAddressFragment_
    extends SetBusinessAddressFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onViewCreated fires to start onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so init_ registers on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SetBusinessAddressFragment_.FragmentBuilder_ builder() {
        return new SetBusinessAddressFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, between onDestroyView and the next onCreateView.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_business_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound reference; the next onViewChanged assigns them again.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostalCode = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, before any view exists, so previousValue is ready by the time initView
        // calls loadValue.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetBusinessAddressFragment_.FragmentBuilder_, SetBusinessAddressFragment>
    {


        @Override
        public SetBusinessAddressFragment build() {
            SetBusinessAddressFragment_ fragment_ = new SetBusinessAddressFragment_();
            // Carries the bundle filled by the setters below, such as previousValue.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetBusinessAddressFragment_.FragmentBuilder_ previousValue(Address previousValue) {
            // Stored as a Parcelable under the same key that injectFragmentArguments_ reads, so
            // Address has to be Parcelable.
            args.putParcelable("previousValue", previousValue);
            return this;
        }

    }
    /**
     * Key shared by the builder setter and injectFragmentArguments_.
     */
    public static final String PREVIOUS_VALUE_ARG = "previousValue";

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostalCode = ((EditText) hasViews.internalFindViewById(R.id.etPostalCode));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        {
            // ivBack is both kept as a field and given its click handler; tvSave is bound here but
            // gets no handler.
            if (ivBack!= null) {
                ivBack.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetBusinessAddressFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            // btnEnter is looked up only to attach the click; it is not kept in a field.
            View view = hasViews.internalFindViewById(R.id.btnEnter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetBusinessAddressFragment_.this.btnEnter();
                    }

                }
                );
            }
        }
        // Runs last, after every field it uses is bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, previousValue keeps its current value, which is null on a
        // new instance.
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                previousValue = ((Address) args.getParcelable(PREVIOUS_VALUE_ARG));
            }
        }
    }

}
