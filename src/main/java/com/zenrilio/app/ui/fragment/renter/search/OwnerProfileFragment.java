/*
 * Shows the profile of a listing owner, which is either a person or, when the passed User carries
 * a vendor location, that vendor location. initView fixes which of the two it is, fills name,
 * photo, about text, acceptance rate and location from the User passed in, then asks the API for
 * fresh user info. When the reply arrives, the fragment swaps in the returned User and its
 * listings and fills the review count, rating, listings label, latest review and listings list.
 * Taps open reviews, all listings or a listing's detail in the same container this fragment
 * occupies.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class OwnerProfileFragment extends BaseFragment implements AdapterResult.Listener {

    /**
     * Owner shown on this page; first set from the fragment arguments, then replaced by the User
     * returned from getUserInfoForId.
     */
    protected User user;

    protected ImageView ivBack;

    protected ImageView ivOwner;

    protected TextView tvOwnerName;

    protected TextView tvOwnerAbout;

    protected LinearLayout llAboutOwner;

    protected TextView tvAbout;

    protected TextView tvAcceptanceRate;

    protected TextView tvLocation;

    protected ImageView ivAvatarReview;

    protected TextView tvOwnerAboutReadMore;

    protected TextView tvReadReviews;

    protected TextView tvReviewerName;

    protected TextView tvReviewDate;

    protected RatingView ratingViewBottom;

    protected TextView tvNumberOfReviewsLarge;

    protected TextView tvListingsLabel;

    protected RecyclerView rvListings;

    protected TextView tvLastReview;

    protected RelativeLayout rlLastReview;

    protected TextView tvSeeAll;

    /**
     * True when the argument User has a vendor location; set once in initView and used to pick the
     * person or vendor branch both before and after the reload, even though user is replaced
     * later.
     */
    private boolean isVendorListing;

    public static OwnerProfileFragment newInstance(User user) {
        return OwnerProfileFragment_.builder().user(user).build();
    }

    /**
     * Entry point once the views are bound and user is set; the branch flag must be computed
     * before populateInitialData reads it.
     */
    public void initView() {
        isVendorListing = user.getVendorLocation() != null;
        populateInitialData();
    }

    /**
     * Fills what the argument User already holds, then starts the network reload; the remaining
     * fields wait for the reply.
     */
    private void populateInitialData() {
        if(!isVendorListing)
            populateUserData();
        else
            populateVendorLocationData();

        getListingsUser();
    }

    /**
     * Runs after each successful reload with the refreshed user. Review text: a total of 0 gives
     * the no_reviews string, 1 gives "1 " plus the review string, and 5 gives "5 " plus the
     * reviews string. The See all link is hidden when the chosen listing list is null or empty.
     */
    private void populateUpdatedData() {

        if(!isVendorListing){
            tvNumberOfReviewsLarge.setText(user.getOwnerReviewSummary().getTotalReviews() == 0 ?
                    getString(R.string.no_reviews) : user.getOwnerReviewSummary().getTotalReviews() + " " + (user.getOwnerReviewSummary().getTotalReviews() == 1 ? getString(R.string.review) : getString(R.string.reviews)));

            ratingViewBottom.setRating(user.getOwnerReviewSummary().getRating());
            tvListingsLabel.setText(String.format(getString(R.string.number_of_user_listings), user.getListingCount()));

            populateReview(user.getReview());

            if(user.getListings() == null || user.getListings().size() <= 0)
                tvSeeAll.setVisibility(View.GONE);
        } else {
            tvNumberOfReviewsLarge.setText(user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 0 ?
                    getString(R.string.no_reviews) : user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() + " " + (user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 1 ? getString(R.string.review) : getString(R.string.reviews)));

            ratingViewBottom.setRating(user.getVendorLocation().getOwnerReviewSummary().getRating());
            tvListingsLabel.setText(String.format(getString(R.string.number_of_user_listings), user.getVendorLocation().getListingCount()));

            populateReview(user.getVendorLocation().getReview());

            if(user.getVendorLocation().getListings() == null || user.getVendorLocation().getListings().size() <= 0)
                tvSeeAll.setVisibility(View.GONE);
        }

        // Location text was set earlier to the location, or to an empty string when it was null,
        // so an empty text here means there is none and the row is hidden.
        if(tvLocation.getText() == null || tvLocation.getText().length() == 0 )
            tvLocation.setVisibility(View.GONE);

        // Built after listings has been replaced from the reply, so the adapter gets the current
        // list; each reload builds a new adapter.
        setupRecyclerView();
    }

    /**
     * Fills the latest-review card from the reviewer's first name, photo and feedback; the
     * created-at value is narrowed to int before being formatted with the month-and-year pattern.
     * A null review hides the whole card.
     */
    private void populateReview(Review review) {
        if (review != null) {
            tvReviewerName.setText(review.getReviewer().getFirstName());
            tvReviewDate.setText(SHODateUtil.epochToString(review.getCreatedAt().intValue(), "MMMM yyyy"));
            SHOImageUtils.getImage(getActivity(), null, review.getReviewer().getImages().getLargeUrl(), ivAvatarReview);
            tvLastReview.setText(review.getFeedback());
        } else {
            rlLastReview.setVisibility(View.GONE);
        }
    }

    private RecyclerView.LayoutManager lManager;
    private AdapterResult rViewAdapter;
    /**
     * Starts empty and is replaced only when the reply holds a non-null list for the current
     * branch; otherwise the previous list stays.
     */
    private ArrayList<Listing> listings = new ArrayList<>();

    /**
     * Nested scrolling is off, so the list does not take part in nested scrolling with its parent,
     * and auto-measure lets it size to its items. This fragment is the adapter's listener, so taps
     * arrive in onItemClick.
     */
    private void setupRecyclerView() {

        rvListings.setHasFixedSize(true);

        rvListings.setNestedScrollingEnabled(false);

        lManager = new LinearLayoutManager(getActivity());

        ((LinearLayoutManager) lManager).setAutoMeasureEnabled(true);

        rvListings.setLayoutManager(lManager);

        // Passes the id of the container holding this fragment's view, which needs getView() to be
        // attached to a parent.
        rViewAdapter = new AdapterResult(getActivity(), this, true, ((ViewGroup) getView().getParent()).getId(), null);

        rvListings.setAdapter(rViewAdapter);

        rViewAdapter.setNewDataSet(listings);
    }

    /**
     * Vendor branch, filled from the vendor location's image, name, description, address and
     * review summary. The acceptance rate shows only when the acceptance_rate feature is on and a
     * rating exists; for example, 85 gives the acceptance_rate string plus " 85%". Otherwise the
     * row is hidden.
     */
    private void populateVendorLocationData() {
        SHOImageUtils.getImage(getActivity(), null, user.getVendorLocation().getImages().getLargeUrl(), ivOwner);
        tvOwnerName.setText(user.getVendorLocation().getName());
        tvAbout.setText(String.format(getString(R.string.about_owner_name), user.getVendorLocation().getName()));
        tvOwnerAbout.setText(user.getVendorLocation().getDescription());

        // An empty or null description hides the whole about block.
        if(user.getVendorLocation().getDescription() == null || user.getVendorLocation().getDescription().length() == 0)
            llAboutOwner.setVisibility(View.GONE);

        if (FeaturesManager.getInstance().isFeatureEnabled("acceptance_rate") && user.getVendorLocation().getAcceptanceRating() != null)
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + user.getVendorLocation().getAcceptanceRating() + "%");
        else
            tvAcceptanceRate.setVisibility(View.GONE);

        // With no reviews there is nothing to read, so the read-reviews link is hidden.
        if(user.getVendorLocation().getOwnerReviewSummary().getTotalReviews() == 0)
            tvReadReviews.setVisibility(View.GONE);


        tvLocation.setText(user.getVendorLocation().getAddress() != null ? user.getVendorLocation().getAddress() : "");
    }

    /**
     * Person branch: the same views are filled from the user's own first name, image, description,
     * acceptance rate and location; unlike the vendor branch, the acceptance rate is not gated by
     * a feature flag.
     */
    private void populateUserData() {
        SHOImageUtils.getImage(getActivity(), null, user.getImages().getLargeUrl(), ivOwner);
        tvOwnerName.setText(user.getFirstName());

        tvAbout.setText(String.format(getString(R.string.about_owner_name), user.getFirstName()));
        tvOwnerAbout.setText(user.getDescription());

        if(user.getDescription() == null || user.getDescription().length() == 0)
            llAboutOwner.setVisibility(View.GONE);

        if (user.getAcceptanceRate() != null)
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + user.getAcceptanceRate() + "%");
        else
            tvAcceptanceRate.setVisibility(View.GONE);

        if(user.getOwnerReviewSummary().getTotalReviews() == 0)
            tvReadReviews.setVisibility(View.GONE);

        tvLocation.setText(user.getLocation() != null ? user.getLocation() : "");

    }

    public void ivBack() {
        onBackPressed();
    }

    /**
     * Both the read-reviews link and the about read-more link open the owner reviews page in this
     * fragment's container.
     */
    public void tvReadReviews() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                ReviewsFragment.newInstance(ReviewsFragment.Type.OWNER, user, null), true);
    }

    public void tvOwnerAboutReadMore() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                ReviewsFragment.newInstance(ReviewsFragment.Type.OWNER, user, null), true);
    }

    /**
     * Opens the owner's full listings, passing the user id narrowed to int and the vendor location
     * id, or null for a person owner.
     */
    public void tvSeeAll() {
        Long vendorLocationId = null;
        if(user.getVendorLocation() != null)
            vendorLocationId = user.getVendorLocation().getId();

        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerListingsFragment.newInstance(user.getId().intValue(), vendorLocationId), true);
    }

    /**
     * Called by the adapter when a listing row is tapped; opens that listing's detail in the same
     * container.
     */
    @Override
    public void onItemClick(Listing listing) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                    SearchDetailFragment.newInstance(listing, true), true);
    }

    /**
     * Called when the update broadcast arrives; reloads the owner so listings and counts reflect
     * the change.
     */
    protected void updateSearchResult(Intent intent) {
       getListingsUser();
    }

    /**
     * Fetches the owner's info by user id, plus the vendor location id when there is one, and on
     * success refreshes user, listings and the rest of the page.
     */
    private void getListingsUser() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getUserInfoForId(user.getId().intValue(),
                        user.getVendorLocation() != null? user.getVendorLocation().getId() : null)
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call,
                                          Response<SHOBaseResponse<UserInfoData>> response) {
                        // The reply can arrive after the fragment has gone; it returns early then
                        // so no views are touched.
                        if (!isFragmentStillAvailable())
                            return;

                        user = response.body().data.getUser();

                        // Listings come from the user or from the vendor location, depending on
                        // the flag set in initView.
                        if (!isVendorListing && user.getListings() != null)
                            listings = user.getListings();
                        else if (isVendorListing && user.getVendorLocation().getListings() != null)
                            listings = user.getVendorLocation().getListings();

                        populateUpdatedData();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse response) {
                    }
                });
    }
}
