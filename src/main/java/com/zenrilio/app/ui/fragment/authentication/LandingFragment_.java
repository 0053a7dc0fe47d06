/*
 * Subclass of LandingFragment that inflates fragment_landing, binds its buttons and checkboxes,
 * and routes clicks to the parent's handler methods through AndroidAnnotations' view-change
 * notifier. onCreate registers this instance on its own notifier, and onCreateView inflates the
 * layout unless the parent class returns a view. onViewCreated fires the notifier, so
 * onViewChanged finds the widgets, sets listeners and calls initView. onDestroyView drops the view
 * and widget fields, and FragmentBuilder_ makes instances carrying the builder's argument bundle.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingFragment_
    extends LandingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is installed only around init_ and super.onCreate, and the
        // earlier static notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, which makes every widget lookup in onViewChanged yield
        // null at those times.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only if the parent class provides no view.
            contentView_ = inflater.inflate(R.layout.fragment_landing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields stay null until onViewChanged runs for a new view; initView, which uses the
        // checkboxes without null checks, is only called from onViewChanged after they are set.
        contentView_ = null;
        btnLoginWithFacebook = null;
        btnLoginWithEmail = null;
        btnSignUp = null;
        checkboxTerms = null;
        ivPowered = null;
        checkboxPromotionalEmails = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has set contentView_, so the lookups in onViewChanged find the
        // inflated widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LandingFragment_.FragmentBuilder_ builder() {
        return new LandingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnLoginWithFacebook = ((Button) hasViews.internalFindViewById(R.id.btnLoginWithFacebook));
        btnLoginWithEmail = ((Button) hasViews.internalFindViewById(R.id.btnLoginWithEmail));
        btnSignUp = ((Button) hasViews.internalFindViewById(R.id.btnSignUp));
        // The checkboxes get no click listeners here; LandingFragment.initView sets this fragment
        // as their Listener instead.
        checkboxTerms = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxTerms));
        ivPowered = ((ImageView) hasViews.internalFindViewById(R.id.ivPowered));
        checkboxPromotionalEmails = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxPromotionalEmails));
        // Listeners are attached only to widgets found in the layout, so a missing id leaves that
        // button without a handler.
        if (btnLoginWithFacebook!= null) {
            btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnLoginWithFacebook();
                }

            }
            );
        }
        if (btnLoginWithEmail!= null) {
            btnLoginWithEmail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnLoginWithEmail();
                }

            }
            );
        }
        if (btnSignUp!= null) {
            btnSignUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSignUp();
                }

            }
            );
        }
        // initView runs after every field is bound because it reads the launching intent and
        // configures both checkboxes.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LandingFragment_.FragmentBuilder_, LandingFragment>
    {


        @Override
        public LandingFragment build() {
            LandingFragment_ fragment_ = new LandingFragment_();
            // The builder's argument bundle becomes the fragment's arguments; this builder
            // declares no setters of its own.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
