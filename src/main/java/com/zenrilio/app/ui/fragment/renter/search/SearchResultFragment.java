/*
 * Shows a paged list of search results for a ListingSearchRequest and lets the user change dates,
 * filters or switch to the map. initView fills the header, overrides the sort, builds the adapter
 * and layout manager, wraps them in an SHOSmartListManager and starts loading. The list manager
 * asks for each page through its listener, which records the pagination and calls getListings;
 * date changes and the reload hooks reuse that pagination with isReload set. Each successful
 * response feeds the list manager, the header texts and the empty-state logic, while other actions
 * push the settings, calendar, map or detail fragments.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.user.me.Permissions;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultFragment extends BaseFragment implements AdapterResult.Listener, SearchCalendarFragment.Listener {

  /**
   * Set whenever the list manager asks for a page; the reload paths read it, so they rely on at
   * least one page having been requested first.
   */
  public SHOPagination lastPagination;
  protected ListingSearchRequest listingSearchRequest;
  protected ImageView ivBack;
  protected ImageView ivSettings;
  protected SwipeRefreshLayout swipeRefreshLayout;
  protected SHORecyclerViewWithEmptyState recyclerView;
  protected ImageView emptyState;
  protected ImageView ivList;
  protected TextView tvLocation;
  protected TextView tvNumberOfCars;
  protected TextView tvDates;
  protected ProgressBar progressBarLoadMore;
  protected LinearLayout llFilter;
  protected Button ivFilter;
  protected Button ivMapView;
  private LinearLayoutManager layoutManager;
  private AdapterResult adapter;
  private SHOSmartListManager shoSmartListManager;
  /**
   * Captured in initView and written back into the request on every successful response by
   * populateData.
   */
  private String locationName;

  /**
   * Builds through SearchResultFragment_ so the request is stored as an argument and injected, and
   * the views are bound, before initView runs.
   */
  public static SearchResultFragment newInstance(ListingSearchRequest listingSearchRequest) {
    return SearchResultFragment_.builder().listingSearchRequest(listingSearchRequest).build();
  }

  public void initView() {
    // Requires listingSearchRequest and its search to be non-null, here and in every later method
    // that reads them.
    if (listingSearchRequest.getSearch().getLocationName() != null) {
      tvLocation.setText(listingSearchRequest.getSearch().getLocationName());
    }
    String[] arr = getResources().getStringArray(R.array.spinner_sort_by);
    // Each initView call replaces any sort already in the request with the first sort-by entry,
    // lower-cased with the default locale.
    listingSearchRequest.getSearch().setSort(arr[0].toLowerCase());

    // Must run before initListManager, which passes the adapter and layout manager created here;
    // reversed, it would pass nulls.
    setupRecyclerView();
    initListManager();

    locationName = listingSearchRequest.getSearch().getLocationName();

    // Started only after the list manager exists; the first page request arrives through
    // onRequestNewDataFromServer.
    shoSmartListManager.startLoading();
  }

  private void initListManager() {
    shoSmartListManager =
            new SHOSmartListManager(
                    getActivity(),
                    adapter,
                    swipeRefreshLayout,
                    recyclerView,
                    layoutManager,
                    new SHOSmartListManager.Listener() {
                      @Override
                      public void onRequestNewDataFromServer(SHOPagination pagination) {
                        lastPagination = pagination;
                        // Paging requests go through with isReload false, unlike the reload paths
                        // below.
                        getListings(false, lastPagination);
                      }
                    });
    // The list manager uses progressBarLoadMore to show loading of further pages.
    shoSmartListManager.setPagination(progressBarLoadMore);
  }

  private void setupRecyclerView() {
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    adapter =
            new AdapterResult(
                    getActivity(), this, false, DataManager.getInstance().getContainerId(),
                    null);
    recyclerView.setAdapter(adapter);
    recyclerView.setEmptyStateView(emptyState);
    // Hidden until the recycler view's empty-state handling shows it.
    emptyState.setVisibility(View.GONE);
  }

  public void ivBack() {
    onBackPressed();
  }

  public void llFilter() {
    SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            DataManager.getInstance().getContainerId(),
            SearchResultSettingsFragment.newInstance(
                    listingSearchRequest), true);

  }

  public void tvDates() {

    // Adds the calendar to the container holding this fragment's view, so the view must be
    // attached; passing this routes the chosen dates to onDateSelected.
    SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            ((ViewGroup) getView().getParent()).getId(),
            SearchCalendarFragment.newInstance(listingSearchRequest, this),
            true);
  }

  public void ivMapView() {
    SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            ((ViewGroup) getView().getParent()).getId(),
            SearchMapViewFragment.newInstance(adapter.getCurrentListingsData(),
                    listingSearchRequest), true);
  }

  public void ivFilter() {
    SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            DataManager.getInstance().getContainerId(),
            SearchResultSettingsFragment.newInstance(
                    listingSearchRequest), true);

  }

  /**
   * Replaces the request, reloads with a progress dialog that the callback dismisses, refreshes
   * the date label at once and pops the calendar.
   */
  @Override
  public void onDateSelected(ListingSearchRequest request) {
    this.listingSearchRequest = request;
    showProgress(getString(R.string.progress_please_wait));
    getListings(true, lastPagination);
    updateDates();
    onBackPressed();
  }


  @Override
  public void onItemClick(Listing listing) {
    SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            DataManager.getInstance().getContainerId(),
            SearchDetailFragment.newInstanceWithDates(listing,
                    listingSearchRequest), true);
  }

  public void ivList() {
    FLEUtils.switchMode(getActivity());
  }

  /**
   * Reloads with the current request; nothing in the broadcast is read.
   */
  protected void deleteFromWishList() {
    getListings(true, lastPagination);
  }

  protected void updateSearchResult(Intent intent) {
    getListings(true, lastPagination);
  }

  protected void updateListingsAfterSearchSettings(Intent intent) {
    // The new request comes from the "search_request" extra; if it is missing the field becomes
    // null and the request's getSearch calls fail.
    listingSearchRequest = intent.getParcelableExtra("search_request");
    showProgress(getString(R.string.progress_please_wait));
    getListings(true, lastPagination);
  }

  private void populateData(ListingsData listingsData) {
    tvLocation.setText(locationName);
    // Later requests and the screens built from this request carry the name captured in initView.
    listingSearchRequest.getSearch().setLocationName(locationName);
    tvNumberOfCars.setVisibility(View.VISIBLE);
    // The total count, not the size of the loaded page, fills the explore_cars format.
    tvNumberOfCars.setText(String.format(getString(R.string.explore_cars),
            listingsData.getTotalCount()));

    updateDates();
  }

  private void updateDates() {
    // Both ends must be set to show a range in the form "MMM d - MMM d"; otherwise the
    // select_dates text is shown and visibility is left unchanged.
    if (listingSearchRequest.getSearch().getStartAt() != null
        && listingSearchRequest.getSearch().getEndAt() != null) {
      tvDates.setVisibility(View.VISIBLE);
      tvDates.setText(SHODateUtil.epochToString(listingSearchRequest.getSearch().getStartAt()
              , "MMM d")
          + " - "
          + SHODateUtil.epochToString(listingSearchRequest.getSearch().getEndAt(),
              "MMM d"));
    } else {
      tvDates.setText(getString(R.string.select_dates));
    }
  }

  private void handleEmptyState(ListingsData listingsData) {

    // Empty means no data, no list, or zero items with a zero total; a page with no items but a
    // total above zero still counts as non-empty.
    if (listingsData == null
            || listingsData.getListings() == null
            || (listingsData.getListings().size() == 0 && listingsData.getTotalCount() == 0)) {
      recyclerView.setVisibility(View.GONE);
      ivList.setVisibility(View.VISIBLE);
      boolean local = false;
      boolean canManage = false;
      // Requires user info and its user to be non-null; null permissions leave both flags false.
      Permissions permissions =
              DataManager.getInstance().getUserInfoData().getUser().getPermissions();
      if (permissions != null) {
        local = permissions.isCanAccessOwnerMode();
        canManage = permissions.isManageListings();
      }
      // The list button stays visible only when the user can manage listings and, on the vendor
      // version, can also access owner mode; for example canManage true with local false is hidden
      // on the vendor version but shown otherwise.
      if ((FLEUtils.isVendorVersion() && !local) || !canManage) {
        ivList.setVisibility(View.GONE);
      }
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      ivList.setVisibility(View.GONE);
    }
  }

  private void getListings(boolean isReload, final SHOPagination pagination) {
    // isReload is passed to the API builder, and the pagination's params go with the current
    // request.
    SHOApiBuilder.getApiBuilder(getActivity(), isReload)
        .searchListings(pagination.getParams(),listingSearchRequest)
        .enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
          @Override
          public void onSuccess(Call<SHOBaseResponse<ListingsData>> call,
                                Response<SHOBaseResponse<ListingsData>> response) {
            // Stops if the fragment is no longer available, before any view is touched.
            if (!isFragmentStillAvailable()) return;
            // Requires the search's location to be non-null, since its latitude and longitude are
            // read directly.
            SHOAnalyticsManager.logEventSearchWithLocationAndTerm(
                    new LatLng(listingSearchRequest.getSearch().getLocation().getLatitude(), listingSearchRequest.getSearch().getLocation().getLongitude()),
                    listingSearchRequest.getSearch().getTerm());
            shoSmartListManager.onResponse(
                    response.body().data.getListings() == null ? new ArrayList<Listing>()
                            : response.body().data.getListings());
            populateData(response.body().data);
            handleEmptyState(response.body().data);
            dismissProgress();
          }

          // On failure the list, header and empty state keep their previous contents.
          @Override
          public void onError(Call<SHOBaseResponse<ListingsData>> call,
                              SHOBaseResponse response) {
            // The progress dialog shown by reload callers is dismissed here, as on success.
            shoSmartListManager.onErrorResponse();
            dismissProgress();
          }
        });
  }
}
