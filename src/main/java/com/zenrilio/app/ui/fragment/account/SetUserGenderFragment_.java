/*
 * Binds the views of SetUserGenderFragment, wires its clicks and restores its previousValue String
 * from the fragment arguments. During onCreate this instance's notifier is made the static current
 * one, so init_ can register the fragment with it and read the arguments. onCreateView records the
 * root that lookups search, and onViewCreated triggers onViewChanged. onViewChanged binds the back
 * image, save text and gender spinner, hooks the back and enter clicks and calls initView.
 * FragmentBuilder_ puts the string into a Bundle and builds this subclass.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserGenderFragment_
    extends SetUserGenderFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes under this key and injectFragmentArguments_ reads it, so both must use
     * the same string.
     */
    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ targets the current static notifier, so this one is
        // installed first. The prior notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no live root this returns null, which the null checks in onViewChanged rely on.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only if the base class supplies no view; attachToRoot is
        // false because the fragment manager adds the view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_gender, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these releases the destroyed view tree while the fragment object may still
        // exist; the next onViewChanged binds them again.
        contentView_ = null;
        this.ivBack = null;
        this.tvSave = null;
        this.spinnerGender = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This notifies the listener registered in init_, running onViewChanged against the root
        // stored in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        spinnerGender = ((Spinner) hasViews.internalFindViewById(R.id.spinnerGender));
        // The enter button needs only a click handler, so it is held in a local and not a field.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserGenderFragment_.this.ivBack();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserGenderFragment_.this.btnEnter();
                }

            }
            );
        }
        // initView goes last because setupSpinner and loadPreviousValue use spinnerGender, bound
        // above.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // getString pairs with the builder's putString; a missing key leaves previousValue
                // null, which loadPreviousValue treats as no selection.
                previousValue = args.getString(PREVIOUS_VALUE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserGenderFragment>
    {


        @Override
        public SetUserGenderFragment build() {
            SetUserGenderFragment_ fragment_ = new SetUserGenderFragment_();
            // The Bundle filled by the setter calls becomes the arguments that onCreate reads,
            // including after the system recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousValue(String previousValue) {
            args.putString(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }

    }

}
