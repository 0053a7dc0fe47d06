/*
 * Subclass that supplies the password-reset layout and binds PasswordResetFragment's views through
 * the AndroidAnnotations notifier. onCreate registers this instance. onCreateView inflates
 * fragment_password_reset unless the superclass returns a view. onViewCreated triggers
 * onViewChanged, which finds etEmail, btnReset, tvSignUp and ivPowered, attaches the two click
 * handlers and calls initView. onDestroyView clears the references again.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PasswordResetFragment_
    extends PasswordResetFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration done by init_ attaches to it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups fail outside the
        // view's lifetime.
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_password_reset, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references so a fragment kept without its view holds no old views.
        // They are bound again on the next onViewCreated.
        contentView_ = null;
        etEmail = null;
        btnReset = null;
        tvSignUp = null;
        ivPowered = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already stored, so each lookup can
        // find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PasswordResetFragment_.FragmentBuilder_ builder() {
        return new PasswordResetFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout give null fields, and click listeners are set only on views
        // that were found.
        etEmail = hasViews.internalFindViewById(R.id.etEmail);
        btnReset = hasViews.internalFindViewById(R.id.btnReset);
        tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        ivPowered = hasViews.internalFindViewById(R.id.ivPowered);
        if (tvSignUp != null) {
            tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordResetFragment_.this.tvSignUp();
                }
            });
        }
        if (btnReset != null) {
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordResetFragment_.this.btnReset();
                }
            });
        }
        initView();
    }

    /**
     * Creates a PasswordResetFragment_ with the arguments collected by the FragmentBuilder base
     * class, unlike newInstance, which uses an empty Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PasswordResetFragment_.FragmentBuilder_, PasswordResetFragment>
    {


        @Override
        public PasswordResetFragment build() {
            PasswordResetFragment_ fragment_ = new PasswordResetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
