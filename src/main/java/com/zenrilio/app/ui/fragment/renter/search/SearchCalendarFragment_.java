/*
 * Binds SearchCalendarFragment to its arguments, its layout and its click handlers through the
 * AndroidAnnotations view-notifier runtime. The builder packs a listing, a search request and an
 * availability flag into the argument Bundle, and onCreate copies whichever are present into the
 * superclass fields. Once the view exists, onViewCreated fires onViewChanged, which looks up the
 * widgets, attaches the back and pick-date handlers and then calls initView. onDestroyView drops
 * every view reference so the fragment can outlive its view.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.fleet.calendar.CalendarPickerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchCalendarFragment_ extends SearchCalendarFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_, so a value
     * written under one key is only read back if both sides use the same string.
     */
    public static final String LISTING_ARG = "listing";
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    public static final String SHOULD_CHECK_AVAILABILITY_ARG = "shouldCheckAvailability";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier, so the registration
        // inside init_ attaches this fragment to its own notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already filled when the
        // superclass onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view tree before onCreateView or after onDestroyView, so lookups return null
        // and onViewChanged skips the click wiring.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. Only when it returns null is
        // fragment_search_calendar inflated, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields lets the detached hierarchy be collected while the fragment
        // instance stays alive.
        this.ivBack = null;
        this.tvPickUpDate = null;
        this.tvDropOffDate = null;
        this.btnPickDate = null;
        this.calendar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass still sees unbound fields. This call
        // triggers onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvPickUpDate = (TextView) hasViews.internalFindViewById(R.id.tvPickUpDate);
        tvDropOffDate = (TextView) hasViews.internalFindViewById(R.id.tvDropOffDate);
        btnPickDate = (Button) hasViews.internalFindViewById(R.id.btnPickDate);
        calendar = (CalendarPickerView) hasViews.internalFindViewById(R.id.calendar);

        // If the layout lacks the id, the field stays null and this check leaves that click
        // unhandled instead of throwing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchCalendarFragment_.this.ivBack();
                }
            });
        }
        if (btnPickDate != null) {
            btnPickDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchCalendarFragment_.this.btnPickDate();
                }
            });
        }
        // Called last, so initView can rely on every bound field and listener.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Keys that were never set keep the field's existing value. Without the containsKey
            // check, getBoolean would force false.
            if (args.containsKey(SHOULD_CHECK_AVAILABILITY_ARG)) {
                shouldCheckAvailability = args.getBoolean(SHOULD_CHECK_AVAILABILITY_ARG);
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = (ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG);
            }
            if (args.containsKey(LISTING_ARG)) {
                listing = (Listing) args.getParcelable(LISTING_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchCalendarFragment> {

        @Override
        public SearchCalendarFragment build() {
            // Each build call creates a new fragment carrying the Bundle filled by the chained
            // setters, for example builder().listing(l).shouldCheckAvailability(true).build().
            SearchCalendarFragment_ fragment_ = new SearchCalendarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shouldCheckAvailability(boolean shouldCheckAvailability) {
            args.putBoolean(SHOULD_CHECK_AVAILABILITY_ARG, shouldCheckAvailability);
            return this;
        }

        public FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }

        public FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }
    }
}
