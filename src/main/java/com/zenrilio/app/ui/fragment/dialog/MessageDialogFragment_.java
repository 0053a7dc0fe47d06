/*
 * Concrete MessageDialogFragment that binds the close icon, pager and indicator from the inflated
 * layout and then starts the pager setup. During onCreate it registers itself as a view-changed
 * listener while its own notifier is current. It keeps the view from onCreateView for id lookups.
 * After onViewCreated the notifier calls onViewChanged, which finds the views, wires the close
 * click and calls initView. onDestroyView drops the view and every bound field.
 */
package com.zenrilio.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDialogFragment_
    extends MessageDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public MessageDialogFragment_() {
    }

    /**
     * Swapping in this fragment's notifier around init_ makes the registration there attach to it;
     * the previous notifier is restored afterwards.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, here onViewChangedNotifier_, so
        // onViewChanged runs when onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held, that is before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the field references stops them holding on to the destroyed view hierarchy.
        ivClose = null;
        vPager = null;
        indicator = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the views are bound and initView runs only
        // once the base setup has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageDialogFragment_.FragmentBuilder_ builder() {
        return new MessageDialogFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the id is absent from the layout.
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        {
            View view = hasViews.internalFindViewById(R.id.ivClose);
            // The click listener is attached only when the icon exists.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MessageDialogFragment_.this.ivClose();
                    }

                });
            }
        }
        // Runs last because initView uses vPager and indicator, which are bound above.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageDialogFragment_.FragmentBuilder_, MessageDialogFragment>
    {


        @Override
        public MessageDialogFragment build() {
            // The builder's args become the fragment's arguments; this class reads none of them.
            MessageDialogFragment_ fragment_ = new MessageDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
