/*
 * Hooks AuthenticationActivity into the AndroidAnnotations view notifier so that setting the
 * layout runs initView, and adds intent builders for starting this activity. onCreate makes this
 * instance's notifier current around super.onCreate. Each setContentView overload calls the parent
 * version and then notifies, which reaches onViewChanged and so initView. When the parent returns
 * before setContentView (a saved token sends it on to MainActivity_), no notification fires and
 * initView never runs.
 */
package com.zenrilio.app.ui.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AuthenticationActivity: once a content view is set it calls
 * initView. This is the class the manifest launches and FLEUtils starts after a log-out.
 */
public final class AuthenticationActivity_
    extends AuthenticationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity; it only reaches this activity because init_ registers it while
     * this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is active only during init and super.onCreate, so the setContentView call
        // inside super.onCreate reaches onViewChanged; the previous notifier is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ has to run after replaceNotifier: registerOnViewChangedListener adds the listener
        // to whichever notifier is current at that moment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype; a wrong type only
        // fails where the caller uses it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the layout, including authContainer, already
        // exists when initView looks it up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this activity; the Fragment variant lets startForResult hand the
     * result back to that fragment.
     */
    public static AuthenticationActivity_.IntentBuilder_ intent(Context context) {
        return new AuthenticationActivity_.IntentBuilder_(context);
    }

    public static AuthenticationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AuthenticationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view is bound: the screens go into authContainer by id.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthenticationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AuthenticationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), AuthenticationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment gets the result when one was given; otherwise an Activity context
            // starts for result with the builder's options, and a plain Context just starts the
            // activity, dropping requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
