/*
 * Connects SearchDetailFragment to its arguments, its layout, its click handlers and two broadcast
 * actions through the AndroidAnnotations runtime. The builder stores up to seven values in the
 * argument Bundle, and onCreate copies the present ones into superclass fields before
 * super.onCreate runs. After the superclass creates the view, onViewCreated fires onViewChanged,
 * which binds the widgets, attaches eight click handlers and calls initView. While the fragment is
 * started, it listens for the "update_details_screen" and "update_detail_after_wishlist"
 * broadcasts and forwards each one to a refresh method. populateViews and handleLikeState are
 * rerouted so that their superclass bodies run on the main thread.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.util.showoff.view.SHOClickableViewPager;
import com.github.ornolfr.ratingview.RatingView;
import com.mapbox.mapboxsdk.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchDetailFragment_ extends SearchDetailFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are used both by the builder setters and by injectFragmentArguments_. Each pair
     * must match, or the value is silently skipped on read.
     */
    public static final String AVATAR_URI_ARG = "avatarUri";
    public static final String IMAGES_PREVIEW_MODE_ARG = "imagesPreviewMode";
    public static final String LISTING_ARG = "listing";
    public static final String LISTING_ID_ARG = "listingId";
    public static final String LISTING_SEARCH_REQUEST_ARG = "listingSearchRequest";
    public static final String PREVIEW_MODE_ARG = "previewMode";
    public static final String SHOULD_CHECK_AVAILABILITY_ARG = "shouldCheckAvailability";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * init_ adds the "update_details_screen" action to this filter. The receiver below pairs with
     * it and answers each such broadcast by calling updateAfterCheckAvailability.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateAfterCheckAvailabilityReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchDetailFragment_.this.updateAfterCheckAvailability();
        }
    };
    /**
     * This filter and its receiver work the same way for "update_detail_after_wishlist", which
     * triggers updateDetailScreenAfterWishList.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver updateDetailScreenAfterWishListReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchDetailFragment_.this.updateDetailScreenAfterWishList();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes the registerOnViewChangedListener call in init_
        // attach this fragment to its own notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments and intent filters are prepared before super.onCreate, so the superclass
        // onCreate already sees the injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so every lookup returns
        // null and onViewChanged binds nothing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes only from the superclass, with no inflate fallback. If it returns null,
        // no widgets get bound.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every widget reference lets the old view tree be collected while the fragment
        // itself is retained.
        contentView_ = null;
        this.scrollView = null;
        this.ivBack = null;
        this.ivShare = null;
        this.ivLike = null;
        this.ivCar = null;
        this.pager = null;
        this.indicator = null;
        this.topDiv = null;
        this.tvMakeModel = null;
        this.tvPricePerDay = null;
        this.tvPricePerMonth = null;
        this.tvOwnerName = null;
        this.tvOwnerAbout = null;
        this.tvOwnerAboutReadMore = null;
        this.tvCheckInTimeLabel = null;
        this.tvCheckInTime = null;
        this.tvNumberOfReviews = null;
        this.tvCheckOutTimeLabel = null;
        this.tvCheckOutTime = null;
        this.ratingListing = null;
        this.ratingViewListingLarge = null;
        this.tvNumberOfReviewsListingLarge = null;
        this.tvReadReviews = null;
        this.rlLastReview = null;
        this.ivAvatarReview = null;
        this.tvReviewerName = null;
        this.tvReviewDate = null;
        this.tvLastReview = null;
        this.tvReviewReadMore = null;
        this.ivAvatar = null;
        this.llCarLabel = null;
        this.llPriceAndRating = null;
        this.btnBottom = null;
        this.rvDetails = null;
        this.rvAmenities = null;
        this.mapView = null;
        this.tvAcceptanceRate = null;
        this.perMonthDivider = null;
        this.llTimeNotes = null;
        this.tvTimesNotes = null;
        this.pickDropTimes = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each filter gets its single action here, before the first registerReceiver call in
        // onStart uses it.
        intentFilter1_.addAction("update_details_screen");
        intentFilter2_.addAction("update_detail_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged below after the superclass onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        ivShare = (ImageView) hasViews.internalFindViewById(R.id.ivShare);
        ivLike = (ImageView) hasViews.internalFindViewById(R.id.ivLike);
        ivCar = (ImageView) hasViews.internalFindViewById(R.id.ivCar);
        pager = (SHOClickableViewPager) hasViews.internalFindViewById(R.id.pager);
        indicator = (CircleIndicator) hasViews.internalFindViewById(R.id.indicator);
        // topDiv, perMonthDivider and pickDropTimes are plain View fields, so their lookups need
        // no cast.
        topDiv = hasViews.internalFindViewById(R.id.topDiv);
        tvMakeModel = (TextView) hasViews.internalFindViewById(R.id.tvMakeModel);
        tvPricePerDay = (TextView) hasViews.internalFindViewById(R.id.tvPricePerDay);
        tvPricePerMonth = (TextView) hasViews.internalFindViewById(R.id.tvPricePerMonth);
        tvOwnerName = (TextView) hasViews.internalFindViewById(R.id.tvOwnerName);
        tvOwnerAbout = (TextView) hasViews.internalFindViewById(R.id.tvOwnerAbout);
        tvOwnerAboutReadMore = (TextView) hasViews.internalFindViewById(R.id.tvOwnerAboutReadMore);
        tvCheckInTimeLabel = (TextView) hasViews.internalFindViewById(R.id.tvCheckInTimeLabel);
        tvCheckInTime = (TextView) hasViews.internalFindViewById(R.id.tvCheckInTime);
        tvNumberOfReviews = (TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviews);
        tvCheckOutTimeLabel = (TextView) hasViews.internalFindViewById(R.id.tvCheckOutTimeLabel);
        tvCheckOutTime = (TextView) hasViews.internalFindViewById(R.id.tvCheckOutTime);
        ratingListing = (RatingView) hasViews.internalFindViewById(R.id.ratingListing);
        ratingViewListingLarge = (RatingView) hasViews.internalFindViewById(R.id.ratingViewListingLarge);
        tvNumberOfReviewsListingLarge = (TextView) hasViews.internalFindViewById(R.id.tvNumberOfReviewsListingLarge);
        tvReadReviews = (TextView) hasViews.internalFindViewById(R.id.tvReadReviews);
        rlLastReview = (RelativeLayout) hasViews.internalFindViewById(R.id.rlLastReview);
        ivAvatarReview = (CircleImageView) hasViews.internalFindViewById(R.id.ivAvatarReview);
        tvReviewerName = (TextView) hasViews.internalFindViewById(R.id.tvReviewerName);
        tvReviewDate = (TextView) hasViews.internalFindViewById(R.id.tvReviewDate);
        tvLastReview = (TextView) hasViews.internalFindViewById(R.id.tvLastReview);
        tvReviewReadMore = (TextView) hasViews.internalFindViewById(R.id.tvReviewReadMore);
        ivAvatar = (CircleImageView) hasViews.internalFindViewById(R.id.ivAvatar);
        llCarLabel = (LinearLayout) hasViews.internalFindViewById(R.id.llCarLabel);
        llPriceAndRating = (LinearLayout) hasViews.internalFindViewById(R.id.llPriceAndRating);
        btnBottom = (Button) hasViews.internalFindViewById(R.id.btnBottom);
        rvDetails = (RecyclerView) hasViews.internalFindViewById(R.id.rvDetails);
        rvAmenities = (RecyclerView) hasViews.internalFindViewById(R.id.rvAmenities);
        mapView = (MapView) hasViews.internalFindViewById(R.id.mapView);
        tvAcceptanceRate = (TextView) hasViews.internalFindViewById(R.id.tvAcceptanceRate);
        perMonthDivider = hasViews.internalFindViewById(R.id.perMonthDivider);
        llTimeNotes = (LinearLayout) hasViews.internalFindViewById(R.id.llTimeNotes);
        tvTimesNotes = (TextView) hasViews.internalFindViewById(R.id.tvTimesNotes);
        pickDropTimes = hasViews.internalFindViewById(R.id.pickDropTimes);
        // A null check guards each listener, so a layout missing one of these ids just leaves that
        // click unhandled.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivBack();
                }
            });
        }
        if (ivShare != null) {
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivShare();
                }
            });
        }
        if (ivLike != null) {
            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivLike();
                }
            });
        }
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.ivAvatar();
                }
            });
        }
        if (tvOwnerAboutReadMore != null) {
            tvOwnerAboutReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.tvOwnerAboutReadMore();
                }
            });
        }
        if (tvReadReviews != null) {
            tvReadReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.tvReadReviews();
                }
            });
        }
        if (rlLastReview != null) {
            rlLastReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.rlLastReview();
                }
            });
        }
        if (btnBottom != null) {
            btnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDetailFragment_.this.btnBottom();
                }
            });
        }
        // initView runs only after all fields and listeners are in place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Absent keys leave the field at its current value instead of null or false.
            if (args.containsKey(LISTING_ARG)) {
                listing = (Listing) args.getParcelable(LISTING_ARG);
            }
            if (args.containsKey(AVATAR_URI_ARG)) {
                avatarUri = (Uri) args.getParcelable(AVATAR_URI_ARG);
            }
            if (args.containsKey(IMAGES_PREVIEW_MODE_ARG)) {
                // This cast is unchecked. A value of another type stored under this key fails on
                // first use of its elements, not here.
                imagesPreviewMode = ((ArrayList<File>) args.getSerializable(IMAGES_PREVIEW_MODE_ARG));
            }
            if (args.containsKey(PREVIEW_MODE_ARG)) {
                previewMode = args.getBoolean(PREVIEW_MODE_ARG);
            }
            if (args.containsKey(LISTING_ID_ARG)) {
                // The value is read as a boxed Long, so listingId can be null, unlike the
                // primitive flags.
                listingId = ((Long) args.getSerializable(LISTING_ID_ARG));
            }
            if (args.containsKey(SHOULD_CHECK_AVAILABILITY_ARG)) {
                shouldCheckAvailability = args.getBoolean(SHOULD_CHECK_AVAILABILITY_ARG);
            }
            if (args.containsKey(LISTING_SEARCH_REQUEST_ARG)) {
                listingSearchRequest = (ListingSearchRequest) args.getParcelable(LISTING_SEARCH_REQUEST_ARG);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered in onStart and unregistered in onStop, so broadcasts only reach
        // the fragment while it is started. These calls must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(updateAfterCheckAvailabilityReceiver_, intentFilter1_);
        getActivity().registerReceiver(updateDetailScreenAfterWishListReceiver_, intentFilter2_);
    }

    @Override
    public void onStop() {
        // The receivers are unregistered before super.onStop, while getActivity still returns the
        // host used for registration.
        getActivity().unregisterReceiver(updateAfterCheckAvailabilityReceiver_);
        getActivity().unregisterReceiver(updateDetailScreenAfterWishListReceiver_);
        super.onStop();
    }

    @Override
    public void populateViews() {
        // The superclass body is handed to UiThreadExecutor with zero delay, so a caller on a
        // worker thread still gets the view updates on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // A qualified super call reaches the parent implementation. A plain
                // populateViews() here would re-enter this override and keep posting itself.
                SearchDetailFragment_.super.populateViews();
            }
        }, 0L);
    }

    @Override
    public void handleLikeState() {
        // This uses the same main-thread hand-off as populateViews, for updating the like state.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchDetailFragment_.super.handleLikeState();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchDetailFragment> {

        @Override
        public SearchDetailFragment build() {
            // Each build call creates a new fragment that carries the Bundle filled by the chained
            // setters.
            SearchDetailFragment_ fragment_ = new SearchDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public FragmentBuilder_ avatarUri(Uri avatarUri) {
            args.putParcelable(AVATAR_URI_ARG, avatarUri);
            return this;
        }

        public FragmentBuilder_ imagesPreviewMode(ArrayList<File> imagesPreviewMode) {
            args.putSerializable(IMAGES_PREVIEW_MODE_ARG, imagesPreviewMode);
            return this;
        }

        public FragmentBuilder_ previewMode(boolean previewMode) {
            args.putBoolean(PREVIEW_MODE_ARG, previewMode);
            return this;
        }

        public FragmentBuilder_ listingId(Long listingId) {
            // Putting the value as a Serializable allows a null listingId, which
            // injectFragmentArguments_ then copies as null.
            args.putSerializable(LISTING_ID_ARG, listingId);
            return this;
        }

        public FragmentBuilder_ shouldCheckAvailability(boolean shouldCheckAvailability) {
            args.putBoolean(SHOULD_CHECK_AVAILABILITY_ARG, shouldCheckAvailability);
            return this;
        }

        public FragmentBuilder_ listingSearchRequest(ListingSearchRequest listingSearchRequest) {
            args.putParcelable(LISTING_SEARCH_REQUEST_ARG, listingSearchRequest);
            return this;
        }
    }
}
