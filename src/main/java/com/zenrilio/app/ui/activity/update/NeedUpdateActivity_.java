/*
 * Subclass of NeedUpdateActivity that binds its views and click handler and offers an intent
 * builder for starting it. During onCreate the activity's own notifier is made the current one, so
 * init_ registers this object as its listener. Each setContentView variant then fires that
 * notifier, which calls onViewChanged to look up ivPowered and wire the btnUpdate button to
 * onUpdateClick. IntentBuilder_ holds either a Context or a Fragment and uses it to choose how the
 * activity is started for a result.
 */
package com.zenrilio.app.ui.activity.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeedUpdateActivity_
    extends NeedUpdateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_. Each setContentView fires it, so views are bound
     * only after a layout has been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced only around init_ and super.onCreate, and the
        // previous one is restored afterwards. Registration therefore lands on this activity's
        // notifier, and any outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects. A wrong view type fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NeedUpdateActivity_.IntentBuilder_ intent(Context context) {
        return new NeedUpdateActivity_.IntentBuilder_(context);
    }

    public static NeedUpdateActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NeedUpdateActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids gives null here. The click listener is attached only when the
        // button is found.
        ivPowered = hasViews.internalFindViewById(R.id.ivPowered);
        View view_btnUpdate = hasViews.internalFindViewById(R.id.btnUpdate);
        if (view_btnUpdate!= null) {
            view_btnUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeedUpdateActivity_.this.onUpdateClick();
                }

            }
            );
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeedUpdateActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeedUpdateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment itself is kept so the
            // start goes through it and its onActivityResult gets the result.
            super(fragment.getActivity(), NeedUpdateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three cases. With a fragment, it starts the activity. With an Activity
            // context, ActivityCompat starts it with lastOptions. Any other Context starts it
            // plainly, with no request code, so no result comes back.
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
