/*
 * Shows a review summary for a renter, an owner or a listing. The screen has a total-count label,
 * an overall star rating, a list of per-category average ratings and a list of individual reviews.
 * ReviewsFragment_ fills the view fields and the type, user and listing arguments, then calls
 * initView. initView sets up both lists before sending one request, chosen by type. On success the
 * response metadata fills the header and the ratings list, and its review list fills the reviews
 * list.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterRatings;
import com.zenrilio.app.adapter.renter.search.AdapterReviews;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.review.ReviewsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.github.ornolfr.ratingview.RatingView;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewsFragment extends BaseFragment {

    /**
     * Chooses the endpoint in getListingReviews: RENTER and OWNER read ids from user, LISTING
     * reads the id from listing.
     */
    public enum Type {
        RENTER, OWNER, LISTING
    }

    /**
     * Values go into the fragment arguments through the ReviewsFragment_ builder rather than into
     * fields. RENTER and OWNER need a non-null user and LISTING needs a non-null listing, because
     * getListingReviews dereferences them without checks.
     */
    public static ReviewsFragment newInstance(Type type, User user, Listing listing) {
        return ReviewsFragment_.builder().type(type).user(user).listing(listing).build();
    }

    protected ImageView ivClose;

    protected RecyclerView rvRatings;

    /**
     * setupReviews links this list to emptyState through setEmptyStateView.
     */
    protected SHORecyclerViewWithEmptyState rvReviews;

    protected ImageView emptyState;

    protected TextView tvNumberOfReviewsLarge;

    protected RatingView ratingView;

    protected Type type;

    protected User user;

    protected Listing listing;

    private RecyclerView.LayoutManager lManagerRatings;
    private AdapterRatings rvAdapterRatings;

    private RecyclerView.LayoutManager lManagerReviews;
    private AdapterReviews rvAdapterReviews;

    /**
     * Called from the close image's click listener, which ReviewsFragment_ attaches; it leaves
     * through the base back handling.
     */
    protected void ivClose() {
        onBackPressed();
    }

    /**
     * Order matters: both adapters must exist before the request starts, because the success
     * callback writes into them.
     */
    void initView() {
        setupRatings();
        setupReviews();
        getListingReviews();
    }

    private void setupRatings() {
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size, so item updates skip a full re-layout of the parent.
        rvRatings.setHasFixedSize(true);
        rvRatings.setNestedScrollingEnabled(false);

        lManagerRatings = new LinearLayoutManager(getActivity());
        rvRatings.setLayoutManager(lManagerRatings);

        rvAdapterRatings = new AdapterRatings(getActivity());
        rvRatings.setAdapter(rvAdapterRatings);
    }

    private void setupReviews() {
        rvReviews.setHasFixedSize(true);
        rvReviews.setNestedScrollingEnabled(false);

        lManagerReviews = new LinearLayoutManager(getActivity());
        rvReviews.setLayoutManager(lManagerReviews);
        rvReviews.setEmptyStateView(emptyState);

        rvAdapterReviews = new AdapterReviews(getActivity());
        rvReviews.setAdapter(rvAdapterReviews);
    }

    private void populateData(ReviewsData reviewsData) {
        // The label uses the no-reviews string for 0, otherwise the count, a space, and the
        // singular or plural noun. For example, 1 gives "1 " plus the review string and 7 gives "7
        // " plus the reviews string.
        tvNumberOfReviewsLarge.setText(reviewsData.getMetadata().getTotalReviews() == 0 ? getString(R.string.no_reviews) : reviewsData.getMetadata().getTotalReviews() + " " + (reviewsData.getMetadata().getTotalReviews() == 1 ? getString(R.string.review) : getString(R.string.reviews)));
        ratingView.setRating(reviewsData.getMetadata().getRating());
    }

    //region === API Calls
    private void getListingReviews() {
        // The request is skipped entirely when isFragmentStillAvailable reports false.
        if (!isFragmentStillAvailable()) {
            return;
        }

        Call<SHOBaseResponse<ReviewsData>> callToMake = null;

        // OWNER prefers the vendor-location endpoint, passing both the vendor id and the location
        // id, when the user has a vendor location. Otherwise it falls back to per-user reviews.
        // User ids are narrowed to int with intValue.
        switch (type) {
            case RENTER:
                callToMake = SHOApiBuilder.getApiBuilder(getActivity(), true).getRenterReviews(user.getId().intValue());
                break;
            case OWNER:
                if (user.getVendorLocation() != null) {
                    callToMake = SHOApiBuilder.getApiBuilder(getActivity(), true).getVendorLocationReviews(user.getVendorLocation().getVendor().getId(), user.getVendorLocation().getId());
                } else {
                    callToMake = SHOApiBuilder.getApiBuilder(getActivity(), true).getUserReviews(user.getId().intValue());
                }
                break;
            case LISTING:
                callToMake = SHOApiBuilder.getApiBuilder(getActivity(), true).getListingReviews(listing.getId());
                break;
        }

        if (callToMake != null) {
            callToMake.enqueue(new SHOCallback<ReviewsData>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ReviewsData>> call, Response<SHOBaseResponse<ReviewsData>> response) {
                    // The view may have been destroyed while the request was in flight.
                    if (tvNumberOfReviewsLarge == null || ratingView == null) {
                        return;
                    }
                    // The header is filled first, then the ratings list from the metadata
                    // averages, then the reviews list, all from the same response body.
                    populateData(response.body().data);
                    rvAdapterRatings.setNewDataSet(response.body().data.getMetadata().getAverageRatings());
                    rvAdapterReviews.setNewDataSet(response.body().data.getReviews());
                }

                // An error leaves the header untouched and both adapters as they were set up.
                @Override
                public void onError(Call<SHOBaseResponse<ReviewsData>> call, SHOBaseResponse errorResponse) {
                }
            });

        } else {
            FLEAlertUtils.showAlertYesNo(getActivity(), R.string.alert_oops, R.string.dialog_msg_something_went, null);
        }
    }
    //endregion
}
