/*
 * Supplies the layout and lifecycle wiring for OwnerBookingsMainFragment. It inflates
 * fragment_owner_bookings_main and, once the view is created, calls initView so the list fragment
 * is placed. There are no bound views or receivers; OnViewChangedNotifier only carries the call
 * from onViewCreated to onViewChanged.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerBookingsMainFragment_
        extends OwnerBookingsMainFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier lets init_ register with it; the old notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_==null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates the layout only when super returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null once the view is gone.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ends in onViewChanged and so in initView, by which point the bookingsContainer view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerBookingsMainFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<OwnerBookingsMainFragment_.FragmentBuilder_, OwnerBookingsMainFragment> {


        @Override
        public OwnerBookingsMainFragment build() {
            // Creates the subclass so these lifecycle hooks run, then attaches the builder's
            // arguments.
            OwnerBookingsMainFragment_ fragment_ = new OwnerBookingsMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
