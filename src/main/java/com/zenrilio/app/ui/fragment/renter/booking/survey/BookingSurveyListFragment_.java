/*
 * Supplies the view binding, argument handling and broadcast wiring for the survey list fragment.
 * In onCreate it injects booking, survey item and view mode from the arguments, registers itself
 * for view-changed events, and registers a receiver for "update_survey" that calls updateList
 * until onDestroy. onCreateView inflates the layout when the base class returns no view. After
 * onViewCreated, onViewChanged looks up every view, attaches the three click handlers and finally
 * calls initView. onDestroyView drops every view reference, and FragmentBuilder_ packs the three
 * arguments under the same keys the injection reads.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyListFragment_ extends BookingSurveyListFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; a value stored under one
     * key is read back under the same key.
     */
    public final static String BOOKING_ARG = "booking";
    public final static String SURVEY_ITEM_ARG = "surveyItem";
    public final static String VIEW_MODE_ARG = "ViewMode";
    private View contentView_;
    /**
     * Holds the listener registered in init_ and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its one action in init_, which runs before the receiver is registered with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateListReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration in init_ lands
        // on it, then restores the previous notifier afterwards. init_ runs before super.onCreate,
        // so the arguments are already injected when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is tied to the activity and lives from onCreate to onDestroy, across any
        // number of view recreations.
        getActivity().registerReceiver(updateListReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // at those times.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base class returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_survey_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so the fragment holds no views between
        // onDestroyView and the next onCreateView.
        contentView_ = null;
        ivBack = null;
        ivAdd = null;
        rvIssuesRetailer = null;
        rvIssuesRenter = null;
        swipeRefreshLayout = null;
        btnConfirm = null;
        tvSurveyDescriptionEmptyState = null;
        issueItemTitle = null;
        tvHeaderRetailer = null;
        tvHeaderRenter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("update_survey");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so the lookups there can find their
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Click listeners are attached only to views that were found. initView runs last because it
     * uses the recycler views, buttons and text views assigned above.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        ivAdd = (ImageView) hasViews.internalFindViewById(R.id.ivAdd);
        rvIssuesRetailer = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvIssuesRetailer);
        rvIssuesRenter = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvIssuesRenter);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        btnConfirm = (Button) hasViews.internalFindViewById(R.id.btnConfirm);
        tvSurveyDescriptionEmptyState = (TextView) hasViews.internalFindViewById(R.id.tvSurveyDescriptionEmptyState);
        issueItemTitle = (TextView) hasViews.internalFindViewById(R.id.issueItemTitle);
        tvHeaderRetailer = (TextView) hasViews.internalFindViewById(R.id.tvHeaderRetailer);
        tvHeaderRenter = (TextView) hasViews.internalFindViewById(R.id.tvHeaderRenter);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BookingSurveyListFragment_.this.ivBack();
                }

            });
        }
        if (ivAdd != null) {
            ivAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BookingSurveyListFragment_.this.ivAdd();
                }

            });
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BookingSurveyListFragment_.this.btnConfirm();
                }

            });
        }
        initView();
    }

    /**
     * Keys missing from the bundle leave their fields unchanged, which is null on a new instance;
     * the view mode travels as a Serializable, the others as Parcelables.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args.getParcelable(BOOKING_ARG));
            }
            if (args.containsKey(SURVEY_ITEM_ARG)) {
                surveyItem = ((SurveyItem) args.getParcelable(SURVEY_ITEM_ARG));
            }
            if (args.containsKey(VIEW_MODE_ARG)) {
                viewMode = ((BookingSurveyItemListFragment.ViewMode) args.getSerializable(VIEW_MODE_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        getActivity().unregisterReceiver(updateListReceiver_);
        super.onDestroy();
    }

    /**
     * Each setter writes one key into the inherited args bundle and returns the builder for
     * chaining; build creates the generated subclass and gives it that bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder <FragmentBuilder_, BookingSurveyListFragment> {

        @Override
        public BookingSurveyListFragment build() {
            BookingSurveyListFragment_ fragment_ = new BookingSurveyListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

        public FragmentBuilder_ surveyItem(SurveyItem surveyItem) {
            args.putParcelable(SURVEY_ITEM_ARG, surveyItem);
            return this;
        }

        public FragmentBuilder_ viewMode(BookingSurveyItemListFragment.ViewMode viewMode) {
            args.putSerializable(VIEW_MODE_ARG, viewMode);
            return this;
        }

    }

}
