package com.zenrilio.app.ui.fragment.renter.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddReviewFragment_ extends AddReviewFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and injectFragmentArguments_. Renaming one without the
     * other would leave booking or isRenterReview unset.
     */
    public static final String BOOKING_ARG = "booking";
    public static final String IS_RENTER_REVIEW_ARG = "isRenterReview";
    /**
     * Each instance has its own notifier, so the notifyViewChanged call in onViewCreated reaches
     * only the listeners registered while this fragment was being created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is installed as the current one while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so argument fields are already set by the time the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. Otherwise the layout is inflated with
        // attachToRoot false, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_review, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the layout and all view fields stops this fragment from holding a destroyed
        // view tree across the back stack.
        contentView_ = null;
        rvRatings = null;
        ivBack = null;
        tvPost = null;
        ivCar = null;
        tvMakeModel = null;
        tvYear = null;
        tvAddress = null;
        etFeedback = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvRatings = hasViews.internalFindViewById(R.id.rvRatings);
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvPost = hasViews.internalFindViewById(R.id.tvPost);
        ivCar = hasViews.internalFindViewById(R.id.ivCar);
        tvMakeModel = hasViews.internalFindViewById(R.id.tvMakeModel);
        tvYear = hasViews.internalFindViewById(R.id.tvYear);
        tvAddress = hasViews.internalFindViewById(R.id.tvAddress);
        etFeedback = hasViews.internalFindViewById(R.id.etFeedback);
        // Click listeners are attached only to views that exist in the layout, so a missing id
        // does not throw here.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              AddReviewFragment_.this.ivBack();
                                          }
                                      }
            );
        }
        if (tvPost != null) {
            tvPost.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              AddReviewFragment_.this.tvPost();
                                          }
                                      }
            );
        }
        // initView is called last, after every field is assigned, because populateListingView and
        // setupRatings use them.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(BOOKING_ARG)) {
                // A missing key leaves the field as it was, which is null on first creation.
                booking = (Booking) args.getParcelable(BOOKING_ARG);
            }
            if (args.containsKey(IS_RENTER_REVIEW_ARG)) {
                isRenterReview = (Boolean) args.getSerializable(IS_RENTER_REVIEW_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddReviewFragment> {

        @Override
        public AddReviewFragment build() {
            // The builder's accumulated args bundle becomes the fragment's arguments. They are
            // read back in onCreate.
            AddReviewFragment_ fragment_ = new AddReviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

        public FragmentBuilder_ isRenterReview(Boolean isRenterReview) {
            args.putSerializable(IS_RENTER_REVIEW_ARG, isRenterReview);
            return this;
        }
    }
}
