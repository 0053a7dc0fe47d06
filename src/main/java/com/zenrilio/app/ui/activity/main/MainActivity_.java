/*
 * Subclass that wires MainActivity into AndroidAnnotations: setting the layout binds bottomBar and
 * progressContainer and then runs initView. Three broadcast receivers, active from onStart to
 * onStop, map the actions "handle_intent", "select_tab" and "update_user_info" onto handleIntent,
 * selectTab and updateUserInfo. hideBar and showBar are moved onto the UI thread, and
 * IntentBuilder_ starts this activity from a context or a support fragment.
 */
package com.zenrilio.app.ui.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier for the whole of super.onCreate, so the setContentView
        // call made there notifies this activity; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity as the view-changed listener and adds the broadcast actions
        // before super.onCreate runs. The filter fields are already built at this point, because
        // field initializers run before onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_ .addAction("handle_intent");
        intentFilter2_ .addAction("select_tab");
        intentFilter3_ .addAction("update_user_info");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Called after every setContentView variant; it binds the two views and then calls initView,
     * so initView runs again if the content view is replaced.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        progressContainer = hasViews.internalFindViewById(R.id.progressContainer);
        initView();
    }

    private final BroadcastReceiver handleIntentReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent();
        }
    }
    ;
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver selectTabReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            selectTab(intent);
        }
    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver updateUserInfoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserInfo();
        }
    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are live only between onStart and onStop, so broadcasts sent while the screen
        // is stopped are not received.
        registerReceiver(handleIntentReceiver_, intentFilter1_);
        registerReceiver(selectTabReceiver_, intentFilter2_);
        registerReceiver(updateUserInfoReceiver_, intentFilter3_);
    }

    @Override
    public void onStop() {
        unregisterReceiver(handleIntentReceiver_);
        unregisterReceiver(selectTabReceiver_);
        unregisterReceiver(updateUserInfoReceiver_);
        super.onStop();
    }

    @Override
    public void hideBar() {
        // Runs the base method through UiThreadExecutor with an empty id and no delay, so the
        // keyboard callback's visibility change happens on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.hideBar();
            }
        }, 0L);
    }

    @Override
    public void showBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showBar();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the fragment when one was given, so the result comes back to that
         * fragment. An Activity context uses ActivityCompat with any stored options. Any other
         * context uses plain startActivity, and no result is returned to the caller.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
