/*
 * Lets a renter pick a place to search listings in. Each non-empty query typed into the search
 * field is sent to the location-search API, and the matches are shown in the results list. A
 * second list is filled once with places near the device's last known location. Tapping an entry
 * in either list builds a listing search request from that place and pushes a results screen onto
 * the app's main container. The view fields are bound by the subclass before initView runs, so
 * setup always works on views that already exist.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterLocationSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.search.BoundingBox;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.LocationSearch;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationSearchTerm;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the query listener for the search field and as the item-click listener for the near-you
 * list; the results list gets its own listener that leads to the same openSearchResults call.
 */
public class SearchLocationFragment extends BaseFragment implements SearchView.OnQueryTextListener, AdapterLocationSearch.Listener {
    /**
     * These four views are assigned from the layout by the subclass and set back to null when the
     * view is destroyed.
     */
    protected SearchView searchView;
    protected RecyclerView rvNearYou;
    protected RecyclerView rvResults;
    protected RelativeLayout rlResults;
    private LinearLayoutManager lManagerNearYou;
    private RecyclerView.LayoutManager lManagerResults;
    private AdapterLocationSearch rvAdapterNearYou;
    private AdapterLocationSearch rvAdapterResults;
    /**
     * Holds the request built for the most recent tap; each tap replaces it with a new one.
     */
    private ListingSearchRequest listingSearchRequest;

    /**
     * Returns the subclass because it binds the views and calls initView; a plain instance of this
     * class would leave every view field null.
     */
    public static SearchLocationFragment newInstance() {
        return new SearchLocationFragment_();
    }

    public void initView() {
        setupSearchView();
        setupResults();
        setupNearYou();
    }

    private void setupSearchView() {

        searchView.setOnQueryTextListener(this);
        // Reaches into the SearchView's inner text field by its library id so the typed text and
        // the hint both show in white.
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.WHITE);

        // Hide the default background of the search field
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);

    }

    private void setupResults() {
        rvResults.setHasFixedSize(true);
        rvResults.setNestedScrollingEnabled(false);

        lManagerResults = new LinearLayoutManager(getActivity());
        rvResults.setLayoutManager(lManagerResults);

        rvAdapterResults = new AdapterLocationSearch(getActivity());
        rvResults.setAdapter(rvAdapterResults);
        // The results panel starts hidden and is only shown once the query is non-empty.
        rlResults.setVisibility(View.GONE);

        rvAdapterResults.setListener(new AdapterLocationSearch.Listener() {
            @Override
            public void onItemClick(Location data) {
                openSearchResults(data);
            }
        });
    }

    /**
     * For example, a place at latitude 51.5 and longitude -0.12 gives a search centred on that
     * point and labelled with the place's name. If the place also has a bounding box, the search
     * is limited to the box's bottom, left, top and right edges. Without a box, only the centre
     * point and the name are sent.
     */
    private void openSearchResults(Location data) {
        LocationSearch locationSearch = new LocationSearch(data.getLatitude(), data.getLongitude());
        Search search = new Search(locationSearch);
        search.setLocationName(data.getName());

        listingSearchRequest = new ListingSearchRequest(search);

        if (data.getBoundingBox() != null) {
            // The constructor takes the edges in the order bottom, left, top, right, copied one by
            // one into the request's own box type.
            BoundingBox boundingBox = new BoundingBox(data.getBoundingBox().getBottom(), data.getBoundingBox().getLeft(), data.getBoundingBox().getTop(), data.getBoundingBox().getRight());
            listingSearchRequest.getSearch().setBoundingBox(boundingBox);
        }

        // The results screen is added with a horizontal animation into the container id held by
        // DataManager, carrying the request just built.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchResultFragment.newInstance(listingSearchRequest), true);
    }


    private void setupNearYou() {
        rvNearYou.setHasFixedSize(true);
        rvNearYou.setNestedScrollingEnabled(false);

        lManagerNearYou = new LinearLayoutManager(getActivity());
        rvNearYou.setLayoutManager(lManagerNearYou);

        rvAdapterNearYou = new AdapterLocationSearch(getActivity());
        rvNearYou.setAdapter(rvAdapterNearYou);
        rvAdapterNearYou.setListener(this);

        // Near-you places are requested only when a location is known, because getNearYou reads
        // its coordinates without checking; otherwise this list stays empty.
        if (DataManager.getInstance().getLastKnownLocation() != null) {
            getNearYou();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only consumes the event, since a search already runs on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the field to length 0 hides the results panel. Any other text, even a single
        // character, starts a new search request and shows the panel, so each keystroke sends its
        // own request.
        boolean isEdited = (newText.length() == 0) ? true : false;

        if (isEdited) {
            rlResults.setVisibility(View.GONE);

        } else {
            findLocation(newText);
            rlResults.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onItemClick(Location data) {
        openSearchResults(data);
    }

    private void findLocation(String query) {
        // The coordinates are nullable Doubles so the search can still run without a known
        // location; both are null together when no location is stored.
        Double latitude = (DataManager.getInstance().getLastKnownLocation() != null) ? Double.valueOf(DataManager.getInstance().getLastKnownLocation().getLatitude()) : null;
        Double longitude = (DataManager.getInstance().getLastKnownLocation() != null) ? Double.valueOf(DataManager.getInstance().getLastKnownLocation().getLongitude()) : null;

        LocationSearchTerm locationSearchTerm = new LocationSearchTerm(query, latitude, longitude);
        LocationSearchRequest request = new LocationSearchRequest(locationSearchTerm);
        Call<SHOBaseResponse<LocationsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).searchLocation(request);

        call.enqueue(new SHOCallback<LocationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<LocationsData>> call, Response<SHOBaseResponse<LocationsData>> response) {

                // Replaces the whole results list with the returned locations; the onError branch
                // leaves the current list as it was.
                rvAdapterResults.setNewDataSet(response.body().data.getLocations());

            }

            @Override
            public void onError(Call<SHOBaseResponse<LocationsData>> call, SHOBaseResponse errorObject) {

            }
        });
    }

    /**
     * Requires a non-null last known location; its only caller, setupNearYou, checks that first.
     */
    private void getNearYou() {
        NearYou nearYou = new NearYou(DataManager.getInstance().getLastKnownLocation().getLatitude(), DataManager.getInstance().getLastKnownLocation().getLongitude());
        NearYouRequest nearYouRequest = new NearYouRequest(nearYou);
        Call<SHOBaseResponse<LocationsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).nearYouLocations(nearYouRequest);

        call.enqueue(new SHOCallback<LocationsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<LocationsData>> call, Response<SHOBaseResponse<LocationsData>> response) {
                // Fills the near-you list with the returned locations; on error the list keeps
                // what it had.
                rvAdapterNearYou.setNewDataSet(response.body().data.getLocations());
            }

            @Override
            public void onError(Call<SHOBaseResponse<LocationsData>> call, SHOBaseResponse errorObject) {

            }
        });
    }
}
