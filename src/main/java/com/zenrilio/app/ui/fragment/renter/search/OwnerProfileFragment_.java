/*
 * Concrete fragment class that newInstance creates: it carries the User in the arguments bundle,
 * inflates the owner profile layout, binds the view fields, wires the click handlers and then
 * calls initView. The order is onCreate, which reads the arguments and registers for view
 * notifications, then onCreateView, then onViewCreated, which triggers onViewChanged and so the
 * binding and initView. Between onStart and onStop it listens for the
 * update_listings_after_wishlist broadcast and answers it by reloading through updateSearchResult.
 * onDestroyView drops the view references so a later view can be bound afresh.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.User;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Instances come from FragmentBuilder_.build, which attaches the arguments bundle.
 */
public final class OwnerProfileFragment_
    extends OwnerProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key for the owner; the builder and injectFragmentArguments_ use the same literal.
     */
    public static final String USER_ARG = "user";
    /**
     * Root view of this fragment; null before onCreateView and after onDestroyView, so lookups
     * made then return null.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while this fragment is created and tells them when the
     * view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it,
        // and restores the previous one afterwards so components created later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read and the broadcast action is added before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.androidannotations.api.view.HasViews#internalFindViewById(int)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one, otherwise inflates the owner profile
        // layout; false keeps it from being attached to the container here, which the fragment
        // manager does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view so the destroyed hierarchy is not kept; onViewChanged binds them
        // again if a new view is created.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivOwner = null;
        tvOwnerName = null;
        tvLocation = null;
        tvAbout = null;
        tvSeeAll = null;
        tvOwnerAbout = null;
        llAboutOwner = null;
        tvReadReviews = null;
        tvReviewerName = null;
        ivAvatarReview = null;
        tvOwnerAboutReadMore = null;
        tvReviewDate = null;
        tvLastReview = null;
        ratingViewBottom = null;
        tvNumberOfReviewsLarge = null;
        tvListingsLabel = null;
        rvListings = null;
        rlLastReview = null;
        tvAcceptanceRate = null;
    }

    /**
     * Registers this fragment for the view-ready callback, copies the arguments into fields and
     * adds the update action to the receiver's filter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, so binding and initView happen after the base
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The mechanism to have a Builder for injecting the fragment
     * 
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id; an id missing from the layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivOwner = ((ImageView) hasViews.internalFindViewById(R.id.ivOwner));
        tvOwnerName = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerName));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        tvAbout = ((TextView) hasViews.internalFindViewById(R.id.tvAbout));
        tvSeeAll = ((TextView) hasViews.internalFindViewById(R.id.tvSeeAll));
        tvOwnerAbout = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerAbout));
        llAboutOwner = ((LinearLayout) hasViews.internalFindViewById(R.id.llAboutOwner));
        tvReadReviews = ((TextView) hasViews.internalFindViewById(R.id.tvReadReviews));
        tvReviewerName = ((TextView) hasViews.internalFindViewById(R.id.tvReviewerName));
        ivAvatarReview = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatarReview));
        tvOwnerAboutReadMore = ((TextView) hasViews.internalFindViewById(R.id.tvOwnerAboutReadMore));
        tvReviewDate = ((TextView) hasViews.internalFindViewById(R.id.tvReviewDate));
        tvLastReview = ((TextView) hasViews.internalFindViewById(R.id.tvLastReview));
        ratingViewBottom = ((RatingView) hasViews.internalFindViewById(R.id.ratingViewBottom));
        tvNumberOfReviewsLarge = ((TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviewsLarge));
        tvListingsLabel = ((TextView) hasViews.internalFindViewById(R.id.tvListingsLabel));
        rvListings = ((RecyclerView) hasViews.internalFindViewById(R.id.rvListings));
        rlLastReview = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLastReview));
        tvAcceptanceRate = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptanceRate));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // A listener is attached only when the view exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerProfileFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvReadReviews);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerProfileFragment_.this.tvReadReviews();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvOwnerAboutReadMore);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerProfileFragment_.this.tvOwnerAboutReadMore();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvSeeAll);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OwnerProfileFragment_.this.tvSeeAll();
                    }

                }
                );
            }
        }
        // Runs last, when all fields are bound and user has been read from the arguments.
        initView();
    }

    /**
     * Leaves user unchanged when there are no arguments or no "user" key.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("user")) {
                user = ((User) args.getParcelable("user"));
            }
        }
    }

    /**
     * The mechanism to have a Builder for injecting the fragment and
     * retrieving it as well
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OwnerProfileFragment_.FragmentBuilder_, OwnerProfileFragment>
    {


        @Override
        public OwnerProfileFragment build() {
            // Creates the concrete fragment and gives it the arguments collected by the builder.
            OwnerProfileFragment_ fragment_ = new OwnerProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the owner as a parcelable under the "user" key, which injectFragmentArguments_
         * reads back.
         */
        public OwnerProfileFragment_.FragmentBuilder_ user(User user) {
            args.putParcelable("user", user);
            return this;
        }

    }

    /**
     * Any broadcast matching intentFilter1_ triggers a reload of the owner's data.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            OwnerProfileFragment_.this.updateSearchResult(intent);
        }

    }
    ;
    /**
     * Holds the single update_listings_after_wishlist action added in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and unregistered on stop, so broadcasts are handled only while the
        // fragment is started; onStop unregisters before calling the base.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        super.onStop();
    }

}
