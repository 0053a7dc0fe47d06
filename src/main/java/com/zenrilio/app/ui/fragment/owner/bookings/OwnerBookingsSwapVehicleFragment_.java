/*
 * Does the AndroidAnnotations wiring for OwnerBookingsSwapVehicleFragment. In onCreate it
 * registers itself for view-change notices and reads the booking argument. After the view is
 * created it binds each view field, hooks up the back button and then calls initView, so the setup
 * code sees bound views. onDestroyView drops every view reference. FragmentBuilder_ builds the
 * fragment with the booking stored in its arguments.
 */
package com.zenrilio.app.ui.fragment.owner.bookings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerBookingsSwapVehicleFragment_
    extends OwnerBookingsSwapVehicleFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The Bundle key shared by the builder and injectFragmentArguments_.
     */
    public final static String BOOKING_ARG = "booking";
    /**
     * The per-fragment notifier that collects listeners during onCreate and fires them from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ registers, then
        // restored. Registration therefore lands on onViewChangedNotifier_ and not on any outer
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so booking is read from the arguments first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, while contentView_ is null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class supplies no view, the layout named in @EFragment is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_bookings_swap_vehicle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, the content view and all bound views are set to null, so the
        // fragment keeps no view references once its view is gone.
        super.onDestroyView();
        contentView_ = null;
        searchView = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyState = null;
        ivSwitchToRenter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and calls initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerBookingsSwapVehicleFragment_.FragmentBuilder_ builder() {
        return new OwnerBookingsSwapVehicleFragment_.FragmentBuilder_();
    }

    /**
     * Looks up each view by id through internalFindViewById; an id that isn't found leaves its
     * field null. The back click is attached only if ivBack exists. initView runs last, after
     * every field is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        ivSwitchToRenter = ((ImageView) hasViews.internalFindViewById(R.id.ivSwitchToRenter));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OwnerBookingsSwapVehicleFragment_.this.ivBack();
                    }

                });
            }
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Overwrites booking only when the key exists, so a bundle without it keeps a value
            // assigned directly to the field.
            if (args_.containsKey(BOOKING_ARG)) {
                booking = ((Booking)(args_.getParcelable(BOOKING_ARG)));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerBookingsSwapVehicleFragment_.FragmentBuilder_, OwnerBookingsSwapVehicleFragment>
    {


        /**
         * Each call creates a new fragment that carries the builder's argument bundle.
         */
        @Override
        public OwnerBookingsSwapVehicleFragment build() {
            OwnerBookingsSwapVehicleFragment_ fragment_ = new OwnerBookingsSwapVehicleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the booking as a Parcelable under "booking", where injectFragmentArguments_ reads
         * it back in onCreate.
         */
        public OwnerBookingsSwapVehicleFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }
    }

}
