/*
 * Binds TermsCheckbox's two child views by inflating view_terms_checkbox into itself, whether the
 * view comes from a layout or from build(). Each constructor registers the instance with its own
 * notifier. onFinishInflate then inflates the children and fires the notifier, and onViewChanged
 * looks up the checkbox and text and sends taps on the text to tvTermsAndConditions().
 */
package com.zenrilio.app.ui.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_terms_checkbox into TermsCheckbox once it is
 * inflated from a layout (or built in code), binds checkbox and tvTermsAndConditions and routes
 * the text's clicks.
 */
public final class TermsCheckbox_
    extends TermsCheckbox
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TermsCheckbox_(Context context) {
        super(context);
        init_();
    }

    public TermsCheckbox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TermsCheckbox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TermsCheckbox build(Context context) {
        TermsCheckbox_ instance = new TermsCheckbox_(context);
        // A view built in code gets no onFinishInflate from an inflater, so it is called here to
        // add and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The children are added once, when the view itself has been inflated.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children to this LinearLayout.
            inflate(getContext(), R.layout.view_terms_checkbox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the registration go to
        // onViewChangedNotifier_, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own subtree.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        tvTermsAndConditions = ((TextView) hasViews.internalFindViewById(R.id.tvTermsAndConditions));
        if (tvTermsAndConditions!= null) {
            tvTermsAndConditions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TermsCheckbox_.this.tvTermsAndConditions();
                }

            }
            );
        }
    }
}
