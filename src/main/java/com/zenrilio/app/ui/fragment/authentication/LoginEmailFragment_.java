/*
 * Subclass that supplies the login layout and binds LoginEmailFragment's views through the
 * AndroidAnnotations view-change notifier. onCreate registers this instance with its own notifier.
 * onCreateView inflates fragment_login_email when the superclass returns no view. onViewCreated
 * then fires onViewChanged, which looks up each view by id, attaches the three click handlers and
 * calls initView. onDestroyView clears all the references until the next view is created.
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

public final class LoginEmailFragment_
    extends LoginEmailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so that registerOnViewChangedListener in
        // init_ attaches to it, and puts the previous notifier back afterwards. init_ has to run
        // between these two calls, before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no stored root view, which is before onCreateView and
        // after onDestroyView.
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and the layout is inflated only when that
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, for example on the back stack, so every view
        // reference is dropped here and bound again on the next onViewCreated.
        contentView_ = null;
        etUsername = null;
        etPassword = null;
        btnLogin = null;
        tvForgotPassword = null;
        tvSignUp = null;
        ivPowered = null;
        rlMain = null;
        rlBottom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification runs after onCreateView has stored contentView_, so
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginEmailFragment_.FragmentBuilder_ builder() {
        return new LoginEmailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing from the layout. Click listeners are attached
        // only to buttons that were found.
        etUsername = hasViews.internalFindViewById(R.id.etUsername);
        etPassword = hasViews.internalFindViewById(R.id.etPassword);
        btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        tvForgotPassword = hasViews.internalFindViewById(R.id.tvForgotPassword);
        tvSignUp = hasViews.internalFindViewById(R.id.tvSignUp);
        ivPowered = hasViews.internalFindViewById(R.id.ivPowered);
        rlMain = hasViews.internalFindViewById(R.id.rlMain);
        rlBottom = hasViews.internalFindViewById(R.id.rlBottom);
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.btnLogin();
                }
            });
        }
        if (tvForgotPassword != null) {
            tvForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.tvForgotPassword();
                }
            });
        }
        if (tvSignUp != null) {
            tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.tvSignUp();
                }
            });
        }
        // initView runs last, after every field has been assigned.
        initView();
    }

    /**
     * Builds an instance with the arguments collected by the AndroidAnnotations FragmentBuilder
     * base class. It is an alternative to newInstance, which always attaches an empty Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoginEmailFragment_.FragmentBuilder_, LoginEmailFragment>
    {


        @Override
        public LoginEmailFragment build() {
            LoginEmailFragment_ fragment_ = new LoginEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
