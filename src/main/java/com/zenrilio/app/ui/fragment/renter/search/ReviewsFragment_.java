/*
 * Wires ReviewsFragment into the fragment lifecycle with the AndroidAnnotations view API. onCreate
 * registers this object with its own notifier and copies type, user and listing out of the
 * arguments bundle. onCreateView inflates fragment_reviews when the parent returns no view.
 * onViewCreated fires the notifier, whose onViewChanged looks up every view field, binds the close
 * click and calls initView. onDestroyView clears those fields, which the null checks in the
 * reviews callback rely on. FragmentBuilder_ writes the arguments that injectFragmentArguments_
 * reads back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.github.ornolfr.ratingview.RatingView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewsFragment_ extends ReviewsFragment implements HasViews, OnViewChangedListener {

    public static final String TYPE_ARG = "type";
    public static final String USER_ARG = "user";
    public static final String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for the duration of init_, so that
        // registerOnViewChangedListener attaches this fragment to onViewChangedNotifier_. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it returns one; otherwise the fixed layout is inflated without
        // attaching to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reviews, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields drops references to the destroyed hierarchy and lets in-flight
        // callbacks detect that the view is gone.
        contentView_ = null;
        ivClose = null;
        rvRatings = null;
        rvReviews = null;
        emptyState = null;
        tvNumberOfReviewsLarge = null;
        ratingView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate runs, so type, user and listing are already
        // set during the parent's onCreate.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged on every view creation, so the
        // review request is sent again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivClose = hasViews.internalFindViewById(R.id.ivClose);
        rvRatings = hasViews.internalFindViewById(R.id.rvRatings);
        rvReviews = hasViews.internalFindViewById(R.id.rvReviews);
        emptyState = hasViews.internalFindViewById(R.id.emptyState);
        tvNumberOfReviewsLarge = hasViews.internalFindViewById(R.id.tvNumberOfReviewsLarge);
        ratingView = hasViews.internalFindViewById(R.id.ratingView);
        // The click listener is attached only when the layout provides ivClose.
        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReviewsFragment_.this.ivClose();
                }
            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each key is read only if present, so a missing argument leaves its field unchanged,
            // which is null on a new instance.
            if (args_.containsKey(TYPE_ARG)) {
                type = ((Type) args_.getSerializable(TYPE_ARG));
            }
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getParcelable(USER_ARG));
            }
            if (args_.containsKey(LISTING_ARG)) {
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ReviewsFragment> {

        @Override
        public ReviewsFragment build() {
            ReviewsFragment_ fragment_ = new ReviewsFragment_();
            // args holds whatever type, user and listing put in; the fragment receives it before
            // any lifecycle call.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(Type type) {
            // Type is an enum and so Serializable, while User and Listing are stored as
            // Parcelables.
            args.putSerializable(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            args.putParcelable(USER_ARG, user);
            return this;
        }

        public FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }
    }
}
