/*
 * Builds SetUserBusinessInfoFragment with its arguments and binds its views. The builder stores
 * previousData as a Parcelable under PREVIOUS_DATA_ARG; onCreate reads it back into the field
 * through init_, before the parent's onCreate runs. After onCreateView supplies the root,
 * onViewCreated fires the notifier, and onViewChanged looks up the views, attaches click handlers
 * for ivBack, btnEnter and etAddress, and then calls initView. onDestroyView clears every view
 * field so stale views are not reused.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Business;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserBusinessInfoFragment_
    extends SetUserBusinessInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used for writing in the builder and for reading in injectFragmentArguments_;
     * changing only one of them loses previousData.
     */
    public static final String PREVIOUS_DATA_ARG = "previousData";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is current, init_ registers this fragment with it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root yet, or after onDestroyView, lookups return null, so onViewChanged leaves
        // those fields null and skips their listeners.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent's onCreateView returns null; passing false
        // keeps it out of the container, which the fragment manager attaches itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_business_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etBusinessName = null;
        etTaxID = null;
        etAddress = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        // tvSave is bound but gets no click listener here.
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etBusinessName = ((EditText) hasViews.internalFindViewById(R.id.etBusinessName));
        etTaxID = ((EditText) hasViews.internalFindViewById(R.id.etTaxID));
        etAddress = ((TextView) hasViews.internalFindViewById(R.id.etAddress));
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_.this.ivBack();
                }

            });
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_.this.btnEnter();
                }

            });
        }
        if (etAddress!= null) {
            etAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserBusinessInfoFragment_.this.etAddress();
                }

            });
        }
        // initView runs last because loadPreviousData writes into the fields bound above.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A key that is present with a null value still sets previousData to null, which makes
            // initView skip loading.
            if (args_.containsKey(PREVIOUS_DATA_ARG)) {
                previousData = ((Business) args_.getParcelable(PREVIOUS_DATA_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserBusinessInfoFragment>
    {


        @Override
        public SetUserBusinessInfoFragment build() {
            SetUserBusinessInfoFragment_ fragment_ = new SetUserBusinessInfoFragment_();
            // setArguments must run before the fragment is added; these arguments are what
            // onCreate reads back, including after the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousData(Business previousData) {
            args.putParcelable(PREVIOUS_DATA_ARG, previousData);
            return this;
        }

    }

}
