/*
 * Binds the views of SetUserBirthDateFragment, wires its clicks and fills its previousValue field
 * from the fragment arguments. onCreate points the static notifier at this instance's own notifier
 * while init_ registers the fragment and reads the arguments. onCreateView keeps the root view,
 * and onViewCreated fires the notifier so that onViewChanged runs. onViewChanged finds the views,
 * attaches click handlers and ends with initView. onDestroyView drops the root and the bound
 * fields, and FragmentBuilder_ builds an instance from a Bundle.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserBirthDateFragment_
    extends SetUserBirthDateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes under this key and injectFragmentArguments_ reads it back, so both sides
     * must use the same string.
     */
    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to whichever notifier is current, so this
        // one is swapped in first. The previous notifier is restored after super.onCreate so other
        // objects created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so each null check in
        // onViewChanged skips that binding.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the base class wins; the layout is inflated here only when it
        // returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_birth_date, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment object lives on,
        // for example on the back stack. onViewChanged binds them again for the next view.
        contentView_ = null;
        this.ivBack = null;
        this.tvSave = null;
        this.tvBirthDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged on the listener registered in init_, after the base class has
        // handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvBirthDate = ((TextView) hasViews.internalFindViewById(R.id.tvBirthDate));
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvBirthDate!= null) {
            tvBirthDate.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.tvBirthDate();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserBirthDateFragment_.this.btnEnter();
                }

            }
            );
        }
        // initView runs only after every field above is bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // This matches the builder's putSerializable; a key stored with a null value
                // leaves previousValue null.
                previousValue = ((Long) args.getSerializable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserBirthDateFragment>
    {


        @Override
        public SetUserBirthDateFragment build() {
            SetUserBirthDateFragment_ fragment_ = new SetUserBirthDateFragment_();
            // args holds whatever the setter calls put in. As the fragment's arguments it is read
            // again in onCreate, including after the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousValue(Long previousValue) {
            args.putSerializable(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }

    }

}
