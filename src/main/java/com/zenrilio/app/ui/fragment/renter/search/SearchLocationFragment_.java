/*
 * Binds SearchLocationFragment to its layout and views. While onCreate runs, this fragment's own
 * notifier is installed, so init_ registers the fragment as a view-change listener; the previous
 * notifier is then restored. onCreateView inflates fragment_search_location unless the parent
 * class already supplied a view. onViewCreated then fires the notifier, which makes onViewChanged
 * look up the four views by id and call initView. onDestroyView drops the stored view and the view
 * fields.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchLocationFragment_ extends SearchLocationFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed so the static registration in init_ reaches this fragment's notifier
        // and not whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup outside that
        // window yields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view from the parent class takes precedence over inflating the layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_location, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        searchView = null;
        rlResults = null;
        rvResults = null;
        rvNearYou = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchLocationFragment_.FragmentBuilder_ builder() {
        return new SearchLocationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView uses all four views, so each of these ids must exist in
        // fragment_search_location.
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        rlResults = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlResults));
        rvResults = ((RecyclerView) hasViews.internalFindViewById(R.id.rvResults));
        rvNearYou = ((RecyclerView) hasViews.internalFindViewById(R.id.rvNearYou));
        initView();
    }

    /**
     * Builds the subclass with whatever arguments were collected and returns it typed as the
     * parent class.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<SearchLocationFragment_.FragmentBuilder_, SearchLocationFragment> {

        @Override
        public SearchLocationFragment build() {
            SearchLocationFragment_ fragment_ = new SearchLocationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
