/*
 * Gives SearchMainFragment the same lifecycle wiring as the location subclass, but for
 * fragment_search_main. During onCreate the notifier is swapped so that init_ registers this
 * fragment as a listener. onCreateView inflates the layout if the parent class returns no view.
 * After onViewCreated, the notifier calls onViewChanged, which only calls initView because there
 * are no view fields to bind. onDestroyView clears just the stored content view.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.View;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMainFragment_ extends SearchMainFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no content view is held, which is the case before creation and after
        // destruction.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchMainFragment_.FragmentBuilder_ builder() {
        return new SearchMainFragment_.FragmentBuilder_();
    }

    /**
     * No views are looked up here, since initView only needs the container id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SearchMainFragment_.FragmentBuilder_, SearchMainFragment> {

        /**
         * Creates the subclass with the collected arguments, returned typed as SearchMainFragment.
         */
        @Override
        public SearchMainFragment build() {
            SearchMainFragment_ fragment_ = new SearchMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
