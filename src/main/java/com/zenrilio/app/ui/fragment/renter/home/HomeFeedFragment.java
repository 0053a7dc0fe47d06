/*
 * Shows the renter home feed for the device's last known location. initView builds a RecyclerView
 * with AdapterHomeSection, hooks pull-to-refresh and calls getHomeFeed. A successful response
 * fills the adapter, swaps between the list and an empty-state image, and broadcasts
 * "update_user_info". Taps on items, search, map and notifications push other fragments. Views,
 * click wiring and broadcast routing come from HomeFeedFragment_, which must be the instance
 * created.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.home.AdapterHomeSection;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.GNTReviewManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeFeed;
import com.zenrilio.app.model.home.HomeFeedData;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchMapViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFeedFragment extends BaseFragment
        implements AdapterHomeSection.Listener {
    /**
     * Bound by HomeFeedFragment_ once the view exists; null before that and after onDestroyView.
     */
    protected ImageView ivNotifications, emptyState;
    protected TextView tvName;
    protected RelativeLayout rlSearch, rlMap;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SHORecyclerViewWithEmptyState rvHomeFeed;

    private RecyclerView.LayoutManager lManager;
    /**
     * Created in setupRecyclerView; updateSearchResult and the feed callback assume initView has
     * already run.
     */
    private AdapterHomeSection rvAdapter;

    public static HomeFeedFragment newInstance() {
        // Returns HomeFeedFragment_, because only that subclass binds the views and registers the
        // receivers.
        return HomeFeedFragment_.builder().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets install-day, launch-count and remind-interval thresholds before monitor(); the
        // rating-dialog check then runs on every onCreate.
        GNTReviewManager.with(getContext())
                .setInstallDays(7)
                .setLaunchTimes(5)
                .setRemindInterval(2)
                .setDebug(true)
                .monitor();

        // Show a dialog if meets conditions
        GNTReviewManager.showRateDialogIfMeetsConditions(getActivity());


    }

    void initView() {
        // The adapter must exist before getHomeFeed's callback calls setNewDataSet, so this order
        // matters.
        setupRecyclerView();
        getHomeFeed();
    }

    private void setupRecyclerView() {
        rvHomeFeed.setHasFixedSize(true);
        lManager = new LinearLayoutManager(getActivity());
        rvHomeFeed.setLayoutManager(lManager);

        rvAdapter = new AdapterHomeSection(getActivity(), this);
        rvHomeFeed.setAdapter(rvAdapter);

        // Each pull reissues the same location-based request.
        swipeRefreshLayout.setOnRefreshListener(() -> getHomeFeed());

        // The popup appears only in the vendor build and when the stored preference allows it;
        // both dialog buttons then write false to that preference.
        if (FLEUtils.isVendorVersion()
                && FLESharedPreferences.getInstance().showVerificationPopup(getActivity())) {
            verifyUserData();
        }
    }

    @Override
    public void onItemClick(Long listingId) {
        // The detail fragment goes into the container that holds this fragment's view, so
        // getView() must be non-null when the tap arrives.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView()
                .getParent()).getId(), SearchDetailFragment.newInstanceListingId(listingId, true), true);
    }

    protected void rlSearch() {
        // Navigation happens only when SHODoubleTapPreventer.check() passes, so a quick repeated
        // tap does not stack a second search screen.
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().
                    getParent()).getId(), SearchLocationFragment.newInstance(), true);
        }
    }

    protected void rlMap() {

        // Without a known location, both coordinates are null and LocationSearch receives nulls;
        // the map screen starts from an empty ListingsData.
        Double latitude = DataManager.getInstance().getLastKnownLocation() == null ? null : DataManager.getInstance().getLastKnownLocation().getLatitude();
        Double longitude = DataManager.getInstance().getLastKnownLocation() == null ? null : DataManager.getInstance().getLastKnownLocation().getLongitude();

        LocationSearch locationSearch = new LocationSearch(latitude, longitude);

        Search search = new Search(locationSearch);
        ListingSearchRequest listingSearchRequest = new ListingSearchRequest(search);

        // Uses the container id stored in DataManager, not the parent of this view.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchMapViewFragment.newInstance(new ListingsData(), listingSearchRequest), true);
    }


    protected void ivNotifications() {
        if (SHODoubleTapPreventer.check()) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().
                    getParent()).getId(), NotificationsFragment.newInstance(), true);
        }
    }

    /**
     * Reached through the "update_listings_after_wishlist" broadcast; any exception, such as one
     * from an adapter that is not yet created, is printed and ignored.
     */
    protected void updateSearchResult(Intent intent) {
        try {
            Listing listing = (Listing) intent.getParcelableExtra("listing");
            rvAdapter.updateState(listing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through the "update_last_location" broadcast and refetches the feed with the new
     * location.
     */
    protected void refreshData() {
        getHomeFeed();
    }

    private void handleEmptyState(HomeFeed homeFeed) {
        // The feed counts as empty when it is null, when it holds neither nearby objects nor
        // collections, or when the nearby objects have zero items and collections are missing or
        // empty. Each branch checks a value for null before calling methods on it.
        if (homeFeed == null || ((homeFeed.getHomeNearby() == null && homeFeed.getCollections() == null) || (homeFeed.getHomeNearby() != null && homeFeed.getHomeNearby().getObjects() == null && homeFeed.getCollections() == null))
                || (homeFeed.getHomeNearby() != null && homeFeed.getHomeNearby().getObjects() != null && homeFeed.getHomeNearby().getObjects().size() == 0 && (homeFeed.getCollections() == null || homeFeed.getCollections().size() == 0))) {
            // Example: nearby objects of size 0 with null collections hides the list. Nearby
            // objects of size 0 with two collections fails every clause, so the list stays
            // visible.
            rvHomeFeed.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            rvHomeFeed.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        }

    }

    private void verifyUserData() {
        // Nothing is shown when the renter already meets all required verifications.
        if (FLEUtils.isRenterFullVerified(DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired()))
            return;

        DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired().isPhoneNumber();


        // One button clears the popup preference and, if the double-tap check passes, opens
        // VerificationsFragment in OWNER mode when the view mode is "owner", otherwise RENTER,
        // with empty callbacks; the other button only clears the preference.
        FLEAlertUtils.showAlertCustomButtons(getContext(), R.string.welcome, R.string.verification_popup_msg,
                (dialog, which) -> {
                    FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getContext(), false);
                    if (SHODoubleTapPreventer.check()) {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                                DataManager.getInstance().getContainerId(),
                                VerificationsFragment.newInstance("owner".equals(DataManager.getInstance().getViewMode()) ? VerificationsFragment.Mode.OWNER : VerificationsFragment.Mode.RENTER,
                                        new VerificationsFragment.Callback() {
                                            @Override
                                            public void onUserValidated() {
                                            }

                                            @Override
                                            public void onUserNotValidated() {
                                            }
                                        },
                                        true), true);
                    }
                }, R.string.get_approved_to_rent, (dialog, which) -> {
                    FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(getContext(), false);
                }, R.string.browse_cars);
    }

    private void getUserInfo() {
        // Fire-and-forget broadcast; no result comes back to this fragment.
        getActivity().sendBroadcast(new Intent("update_user_info"));
    }

    private void getHomeFeed() {
        Location lastKnownLocation = DataManager.getInstance().getLastKnownLocation();

        // With no location, no request is made and the refresh indicator is left as it was.
        if (lastKnownLocation == null)
            return;

        swipeRefreshLayout.setRefreshing(true);


        SHOApiBuilder.getApiBuilder(getActivity(), true).getHomeFeed(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()).enqueue(new SHOCallback<HomeFeedData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<HomeFeedData>> call, Response<SHOBaseResponse<HomeFeedData>> response) {
                // The response can arrive after the fragment is gone, when its views may already
                // be null.
                if (!HomeFeedFragment.this.isFragmentStillAvailable()) return;

                // The adapter and the empty-state check get the same feed, and every successful
                // load also triggers the user-info broadcast.
                rvAdapter.setNewDataSet(response.body().data.getHomeFeed());
                swipeRefreshLayout.setRefreshing(false);
                handleEmptyState(response.body().data.getHomeFeed());
                getUserInfo();


            }

            @Override
            public void onError(Call<SHOBaseResponse<HomeFeedData>> call, SHOBaseResponse error) {
                // Null-checked because onDestroyView clears this field before a late error can
                // arrive.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
