/*
 * Concrete subclass that inflates the listings main layout and calls initView once the view is
 * created. It binds no views, so onViewChanged only forwards to initView. onCreate makes this
 * instance's notifier current while init_ and the base onCreate run, so the registration in init_
 * goes to that notifier. onViewCreated then fires the notifier, which calls back into this
 * fragment.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.os.Bundle;
import android.view.View;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMyListingsMainFragment_ extends OwnerMyListingsMainFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previously current notifier is saved and restored after super.onCreate, so only this
        // fragment's own registration uses its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_owner_my_listings_main only when the base class returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_owner_my_listings_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the content view is cleared, because this class holds no view fields.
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
        // Triggers onViewChanged and therefore initView each time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMyListingsMainFragment_.FragmentBuilder_ builder() {
        return new OwnerMyListingsMainFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerMyListingsMainFragment_.FragmentBuilder_, OwnerMyListingsMainFragment> {

        @Override
        public OwnerMyListingsMainFragment build() {
            OwnerMyListingsMainFragment_ fragment_ = new OwnerMyListingsMainFragment_();
            // Passes the builder's argument bundle to the fragment; newInstance adds no arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
