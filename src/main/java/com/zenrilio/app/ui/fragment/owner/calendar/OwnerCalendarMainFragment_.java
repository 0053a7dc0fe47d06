/*
 * Binds the owner calendar screen's views to the fields of OwnerCalendarMainFragment and sends
 * taps on the block and unblock buttons to its btnBlockDates and btnUnblockDates methods. In
 * onCreate the fragment registers itself as a listener on its own OnViewChangedNotifier. Once the
 * view exists, onViewCreated fires that notifier, and onViewChanged then looks up each view,
 * attaches the click listeners and runs initView. onDestroyView clears every bound reference, so a
 * later view is bound again from scratch.
 */
package com.zenrilio.app.ui.fragment.owner.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the layout, binds the views, wires the clicks and then runs initView.
 */
public final class OwnerCalendarMainFragment_ extends OwnerCalendarMainFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view that internalFindViewById searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current first so the registration in init_ lands on it
        // rather than on another one; the previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made while no view exists return null instead of failing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class is kept. The calendar layout is inflated here only
        // when that view is null, with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_calendar_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed hierarchy be released while the fragment
        // itself lives on.
        contentView_ = null;
        carSpinner = null;
        vDark = null;
        calendar = null;
        btnBlockDates = null;
        btnUnblockDates = null;
        tvEmptyMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged, so binding and initView happen
        // each time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerCalendarMainFragment_.FragmentBuilder_ builder() {
        return new OwnerCalendarMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        carSpinner = (SHOSpinner) hasViews.internalFindViewById(R.id.carSpinner);
        vDark = hasViews.internalFindViewById(R.id.vDark);
        calendar = (CalendarPickerView) hasViews.internalFindViewById(R.id.calendar);
        btnBlockDates = (Button) hasViews.internalFindViewById(R.id.btnBlockDates);
        btnUnblockDates = (Button) hasViews.internalFindViewById(R.id.btnUnblockDates);
        tvEmptyMessage = (TextView) hasViews.internalFindViewById(R.id.tvEmptyMessage);
        {
            View view = hasViews.internalFindViewById(R.id.btnBlockDates);
            // A listener is attached only when the layout has the button; a missing id leaves it
            // unwired without an error.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerCalendarMainFragment_.this.btnBlockDates();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnUnblockDates);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerCalendarMainFragment_.this.btnUnblockDates();
                    }
                });
            }
        }
        // initView runs last, so every field and click listener is already in place when it reads
        // them.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OwnerCalendarMainFragment> {

        @Override
        public OwnerCalendarMainFragment build() {
            OwnerCalendarMainFragment_ fragment_ = new OwnerCalendarMainFragment_();
            // The builder's argument bundle becomes the fragment's arguments. The instance is this
            // subclass, which does the binding, even though it is returned as the base type.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
