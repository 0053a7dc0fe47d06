/*
 * Inflates the message layout, binds the back button, save button and text field, and wires both
 * clicks to the parent's handlers. onCreate registers this object with its own
 * OnViewChangedNotifier while init_ runs. onViewCreated fires that notifier, so onViewChanged
 * binds the views and then calls initView. The builder takes no parameters and only attaches its
 * empty argument Bundle.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMessageFragment_ extends OwnerMessageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, set in onCreateView and cleared in onDestroyView; lookups return null outside
     * that span.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_, so the registration attaches to this
        // instance; the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns no view, the layout is inflated unattached and the fragment
        // manager places it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets a fragment that outlives its view avoid holding destroyed
        // widgets.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only registration is needed here, as this fragment reads no arguments.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so bindings and initView see real widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMessageFragment_ .FragmentBuilder_ builder() {
        return new OwnerMessageFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids yield null. The clicks are wired only when found, but initView uses
        // etMessage without a check.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etMessage = ((EditText) hasViews.internalFindViewById(R.id.etMessage));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerMessageFragment_ .this.ivBack();
                }

            }
            );
        }
        if (tvSave!= null) {
            tvSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OwnerMessageFragment_ .this.tvSave();
                }

            }
            );
        }
        // initView runs after etMessage is assigned, since it focuses that field.
        initView();
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerMessageFragment_ .FragmentBuilder_, OwnerMessageFragment>
    {


        @Override
        public OwnerMessageFragment build() {
            OwnerMessageFragment_ fragment_ = new OwnerMessageFragment_();
            // The Bundle carries no values; the listener is set on the returned object by
            // newInstance instead.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
