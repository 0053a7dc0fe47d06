/*
 * Concrete subclass that inflates the messages main layout and calls initView once the view is
 * created. It binds no views, so onViewChanged only forwards to initView. While init_ and the base
 * onCreate run in onCreate, this instance's notifier is the current one, so the registration in
 * init_ goes to it. onViewCreated then fires that notifier, which leads back to this fragment's
 * onViewChanged.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;
import android.view.View;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMessageMainFragment_ extends OwnerMessageMainFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previously current notifier is saved here and restored after super.onCreate, so only
        // the registration made during this call goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_owner_message_main only when the base class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_message_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the content view is cleared, because this class holds no other view fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged and therefore initView every time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMessageMainFragment_.FragmentBuilder_ builder() {
        return new OwnerMessageMainFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerMessageMainFragment_.FragmentBuilder_, OwnerMessageMainFragment> {

        @Override
        public OwnerMessageMainFragment build() {
            OwnerMessageMainFragment_ fragment_ = new OwnerMessageMainFragment_();
            // Passes the builder's argument bundle to the fragment; newInstance adds no arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
