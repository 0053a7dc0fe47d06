/*
 * Subclass of BookingMainFragment that supplies its layout and calls initView once the view
 * exists. During onCreate it installs its own OnViewChangedNotifier so that init_ registers this
 * fragment on it, then puts the previous notifier back. onCreateView keeps the root in
 * contentView_, and onViewCreated fires the notifier, which reaches onViewChanged and so initView.
 * internalFindViewById searches contentView_, which onDestroyView clears.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingMainFragment_
    extends BookingMainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this one
        // must be installed before init_ runs; restoring the previous one afterwards leaves the
        // shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, rather than searching
        // a stale view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view; fragment_booking_main is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_main, container, false);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookingMainFragment_ .FragmentBuilder_ builder() {
        return new BookingMainFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookingMainFragment_ .FragmentBuilder_, BookingMainFragment>
    {


        @Override
        public BookingMainFragment build() {
            // build() creates this subclass so callers get the instance whose views are wired, and
            // the args gathered by the builder become its arguments.
            BookingMainFragment_ fragment_ = new BookingMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
