/*
 * Connects SettingsAddCardFragment to its layout and click handlers. onCreate makes this
 * fragment's notifier current and registers the fragment; onCreateView inflates
 * fragment_settings_add_card unless the parent supplies a view. onViewCreated then notifies, and
 * onViewChanged binds the back icon and the card number, expiry and CVC fields and sends clicks to
 * ivBack and btnSaveCard. onDestroyView clears the references, which are valid only between
 * onViewCreated and onDestroyView.
 */
package com.zenrilio.app.ui.fragment.account;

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
 * Subclass that inflates fragment_settings_add_card, binds the card fields and routes the clicks.
 */
public final class SettingsAddCardFragment_
    extends SettingsAddCardFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so the swap must come first; the old
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // null before the view exists or after it is destroyed, which leaves the bound fields
        // null.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is only the fallback for a parent that returns no view; the view is not
        // attached to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_add_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // btnSaveCard reads etCardNumber, etExpiry and etCvc, so these must be bound; after this
        // they stay null until the next onViewCreated.
        ivBack = null;
        etCardNumber = null;
        etExpiry = null;
        etCvc = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and wires the clicks.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsAddCardFragment_.FragmentBuilder_ builder() {
        return new SettingsAddCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per new view, so the fields always refer to the current layout.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etCardNumber = ((EditText) hasViews.internalFindViewById(R.id.etCardNumber));
        etExpiry = ((EditText) hasViews.internalFindViewById(R.id.etExpiry));
        etCvc = ((EditText) hasViews.internalFindViewById(R.id.etCvc));
        // btnSaveCard is only wired to its click handler, never kept in a field.
        View view_btnSaveCard = hasViews.internalFindViewById(R.id.btnSaveCard);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsAddCardFragment_.this.ivBack();
                }

            }
            );
        }
        // Without the button in the layout, no save handler is attached and btnSaveCard is never
        // called from a click.
        if (view_btnSaveCard!= null) {
            view_btnSaveCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsAddCardFragment_.this.btnSaveCard();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsAddCardFragment_.FragmentBuilder_, SettingsAddCardFragment>
    {


        @Override
        public SettingsAddCardFragment build() {
            // The builder has no setters of its own, so the arguments Bundle carries nothing this
            // fragment reads.
            SettingsAddCardFragment_ fragment_ = new SettingsAddCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
