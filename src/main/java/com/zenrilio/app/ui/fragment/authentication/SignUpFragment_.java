/*
 * Subclass of SignUpFragment that performs the view binding and click wiring its annotations
 * declare. onCreate installs a per-instance notifier while init_ registers the fragment,
 * onCreateView inflates fragment_sign_up when the base returns no view, and onViewCreated triggers
 * onViewChanged, which looks up each view by id, attaches the click listeners and then calls
 * initView. onDestroyView drops the content view and every view field so nothing holds the
 * destroyed views. The nested builder creates instances for SignUpFragment.newInstance.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpFragment_ extends SignUpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_, and is the notifier that onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so registerOnViewChangedListener in init_ records this
        // fragment on onViewChangedNotifier_, then the previous one is restored so other
        // registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null; the cast
        // to the caller's T is unchecked.
        return ((contentView_ == null)? null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_sign_up, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with every @ViewById field; a click or callback arriving after this
        // sees nulls.
        contentView_ = null;
        ivProfilePicture = null;
        etFirstName = null;
        etLastName = null;
        etEmail = null;
        etPassword = null;
        etReferral = null;
        etConfirmPassword = null;
        btnSignUp = null;
        checkboxTerms = null;
        tvSignIn = null;
        checkboxPromotionalEmails = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the view exists, so initView sees bound fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivProfilePicture = ((ImageView) hasViews.internalFindViewById(R.id.ivProfilePicture));
        etFirstName = ((EditText) hasViews.internalFindViewById(R.id.etFirstName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        etReferral = ((EditText) hasViews.internalFindViewById(R.id.etReferral));
        etConfirmPassword = ((EditText) hasViews.internalFindViewById(R.id.etConfirmPassword));
        btnSignUp = ((Button) hasViews.internalFindViewById(R.id.btnSignUp));
        checkboxTerms = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxTerms));
        tvSignIn = ((TextView) hasViews.internalFindViewById(R.id.tvSignIn));
        checkboxPromotionalEmails = ((TermsCheckbox_) hasViews.internalFindViewById(R.id.checkboxPromotionalEmails));
        // Each listener is attached only when its view was found; checkboxTerms is not wired here,
        // its clicks reach the fragment through the Listener set in initView.
        if (ivProfilePicture!= null) {
            ivProfilePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.ivProfilePicture();
                }
            });
        }
        if (btnSignUp!= null) {
            btnSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.btnSignUp();
                }
            });
        }
        if (tvSignIn!= null) {
            tvSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.tvSignIn();
                }
            });
        }
        // Called last, after all fields are bound and listeners attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignUpFragment>
    {


        @Override
        public SignUpFragment build() {
            SignUpFragment_ fragment_ = new SignUpFragment_();
            // Passes on the arguments collected by FragmentBuilder; this builder adds none of its
            // own.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
