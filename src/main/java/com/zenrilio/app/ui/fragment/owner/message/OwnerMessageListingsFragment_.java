/*
 * Concrete subclass that inflates the conversation listings layout, binds its four annotated views
 * by id and then calls initView. onCreate makes this instance's notifier the current one while
 * init_ and the base onCreate run, so the listener registration in init_ goes to that notifier.
 * onViewCreated later fires the notifier, which calls onViewChanged on this fragment, and that is
 * where the lookups and initView happen. onDestroyView clears every view reference, so a recreated
 * view is looked up again from scratch.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import android.os.Bundle;
import android.view.View;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerMessageListingsFragment_ extends OwnerMessageListingsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored at the end so
        // later registrations elsewhere do not land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_owner_message_listings only when the base class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_message_listings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment instance itself survives.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyState = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on the passed HasViews, here this
        // fragment's content view, before initView uses the fields.
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        progressBarLoadMore = hasViews.internalFindViewById(R.id.progressBarLoadMore);
        initView();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerMessageListingsFragment_.FragmentBuilder_ builder() {
        return new OwnerMessageListingsFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OwnerMessageListingsFragment_.FragmentBuilder_, OwnerMessageListingsFragment> {

        @Override
        public OwnerMessageListingsFragment build() {
            OwnerMessageListingsFragment_ fragment_ = new OwnerMessageListingsFragment_();
            // Carries the builder's argument bundle onto the fragment; newInstance puts nothing
            // into it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
