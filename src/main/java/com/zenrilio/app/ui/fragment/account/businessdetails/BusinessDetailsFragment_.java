/*
 * Subclass that inflates R.layout.fragment_business_details, binds the view fields and wires
 * clicks for BusinessDetailsFragment. In onCreate it registers itself on its own
 * OnViewChangedNotifier. onViewCreated fires that notifier, which calls onViewChanged: the views
 * are looked up, the back and save clicks are attached, and initView runs last. onDestroyView
 * clears every view reference, so the next view creation binds them again.
 */
package com.zenrilio.app.ui.fragment.account.businessdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessDetailsFragment_
    extends BusinessDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the fragment registers on it in init_, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration in init_ lands on
        // it; the previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BusinessDetailsFragment_.FragmentBuilder_ builder() {
        return new BusinessDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made outside the
        // view's lifetime give null.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the base class provided no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed hierarchy while the fragment itself may live on,
        // for example on the back stack.
        contentView_ = null;
        etBusinessName = null;
        etTaxID = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostcode = null;
        spinnerCountry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after the view exists, so every internalFindViewById in onViewChanged can
        // find its target.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BusinessDetailsFragment_.FragmentBuilder_, BusinessDetailsFragment>
    {


        @Override
        public BusinessDetailsFragment build() {
            BusinessDetailsFragment_ fragment_ = new BusinessDetailsFragment_();
            // The builder here has no setters, so the arguments bundle passed on carries nothing
            // for this fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        etBusinessName = ((EditText) hasViews.internalFindViewById(R.id.etBusinessName));
        etTaxID = ((EditText) hasViews.internalFindViewById(R.id.etTaxID));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostcode = ((EditText) hasViews.internalFindViewById(R.id.etPostcode));
        spinnerCountry = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCountry));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // The click handler is attached only when the layout contains the view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BusinessDetailsFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnSave);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BusinessDetailsFragment_.this.btnSave();
                    }

                }
                );
            }
        }
        // Runs after every field is bound, because initView uses the spinner and the edit texts.
        initView();
    }

}
