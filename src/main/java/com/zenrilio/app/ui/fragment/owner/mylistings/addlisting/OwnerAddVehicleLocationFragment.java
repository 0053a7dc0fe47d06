/*
 * Lets the user pick a map location, either by searching or by panning the map, for a renter's
 * on-demand pick-up or drop-off point or for an owner listing's vehicle location. The fragment
 * inflates the map itself and forwards lifecycle events to it. Once the map style loads, it
 * centres the camera on an earlier listing position, the last known device location or a
 * configured default. Typing in the search view runs a general location search or, for owner
 * listings in the vendor build, a vendor location search, and tapping a result moves the map. The
 * toolbar button then hands chosenLocation to the renter listener or the edit callback, or writes
 * it into the listing and requests a preview before opening the price step.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.vendor.AdapterVendorLocationSearch;
import com.zenrilio.app.adapter.renter.search.AdapterLocationSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationSearchTerm;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_add_vehicle_location)
public class OwnerAddVehicleLocationFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        OnMapReadyCallback {
    @ViewById
    protected MapView mapView;
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvTopLabel;
    @ViewById
    protected SearchView searchView;
    @ViewById
    protected RecyclerView rvResults;
    @ViewById
    protected TextView tvToolbarRightButton;

    private RecyclerView.LayoutManager lManagerResults;
    /**
     * Only one of the two adapters is created, chosen in setupResults by purpose and vendor build;
     * the other stays null for the life of the fragment.
     */
    private AdapterLocationSearch rvAdapterResults;
    private AdapterVendorLocationSearch rvAdapterVendorResults;
    /**
     * Null until onMapReady runs; moveMap relies on a caught NullPointerException when it is
     * called before then.
     */
    private MapboxMap map;
    private MarkerViewManager markerViewManager;
    /**
     * The marker currently on the map; it is only ever created for the renter purposes, so it
     * stays null for owner listings.
     */
    private MarkerView markerView;
    private Listener listener;
    private UpdatedListingInterface updatedListingInterface;
    /**
     * The point that the toolbar button submits. It is set by moveMap, overwritten on every camera
     * move, and preset from the listing in edit mode; a null value blocks submission.
     */
    private LatLng chosenLocation;
    /**
     * Set only when a vendor search result is tapped; panning the map afterwards changes
     * chosenLocation but keeps this id.
     */
    private Long chosenVendorLocationId;
    @ViewById
    protected View mapLocker;
    @ViewById
    protected LinearLayout llSearchResults;
    @FragmentArg
    protected Purpose purpose;
    @FragmentArg
    protected OpenMode openMode;
    @FragmentArg
    protected CreateListing createListing;

    public enum Purpose {
        RENTER_ON_DEMAND_PICK_UP,
        RENTER_ON_DEMAND_DROP_OFF,
        OWNER_LISTING,
    }

    protected enum OpenMode {
        ADD,
        EDIT,
    }

    public interface Listener {
        public void onLocationSelected(LatLng latLng);
    }

    /**
     * Renter entry point. The listener is kept in a plain field rather than in the arguments
     * bundle, so only this instance holds it.
     */
    public static OwnerAddVehicleLocationFragment newInstance(Purpose purpose, Listener listener) {
        OwnerAddVehicleLocationFragment vehicleLocationFragment = OwnerAddVehicleLocationFragment_.builder()
                .purpose(purpose)
                .build();
        vehicleLocationFragment.listener = listener;
        return vehicleLocationFragment;
    }

    /**
     * Add mode leaves updatedListingInterface null, which sends the toolbar button down the
     * preview and price-step path; chosenLocation starts null until the map moves or a result is
     * tapped.
     */
    public static OwnerAddVehicleLocationFragment newInstanceOwnerListingCreate(CreateListing createListing) {
        OwnerAddVehicleLocationFragment vehicleLocationFragment = OwnerAddVehicleLocationFragment_
                .builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .purpose(Purpose.OWNER_LISTING)
                .build();
        return vehicleLocationFragment;
    }

    /**
     * Edit mode presets chosenLocation from the listing's saved coordinates, so the user can
     * confirm without moving the map. The callback makes the toolbar button return the edited data
     * instead of continuing the create flow.
     */
    public static OwnerAddVehicleLocationFragment newInstanceOwnerListingEdit(CreateListing createListing, UpdatedListingInterface updatedListingInterface) {
        OwnerAddVehicleLocationFragment vehicleLocationFragment = OwnerAddVehicleLocationFragment_
                .builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .purpose(Purpose.OWNER_LISTING)
                .build();
        if (createListing.getLatitude() != null && createListing.getLongitude() != null) {
            vehicleLocationFragment.chosenLocation = new LatLng(createListing.getLatitude(), createListing.getLongitude());
        }
        vehicleLocationFragment.updatedListingInterface = updatedListingInterface;
        return vehicleLocationFragment;
    }

    /**
     * The view is inflated here by hand rather than left to the generated layout handling so that
     * Mapbox gets its access token first and the MapView receives onCreate with the saved state
     * before getMapAsync schedules onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));
        // This contains the MapView in XML and needs to be called after the access token is configured.
        View view = inflater.inflate(R.layout.fragment_owner_add_vehicle_location, container, false);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its own lifecycle calls; passing savedInstanceState here pairs with the
        // onSaveInstanceState forwarding below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own onPause, mirroring onResume, which resumes
        // the map after super.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // Any NullPointerException thrown during the map's teardown is swallowed so that
            // super.onDestroy still runs.
            try {
                mapView.onDestroy();
            } catch (NullPointerException exception) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Runs after view injection. The renter purposes and edit mode show an "update" button with a
     * close icon, while add mode shows "next" with a back icon.
     */
    @AfterViews
    void initView() {
        setupFragment();
        setupSearchView();
        setupResults();
        switch (purpose) {
            case RENTER_ON_DEMAND_PICK_UP:
            case RENTER_ON_DEMAND_DROP_OFF:
                tvToolbarRightButton.setText(R.string.update);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
            case OWNER_LISTING:
                switch (openMode) {
                    case ADD:
                        tvToolbarRightButton.setText(R.string.next);
                        ivBack.setImageResource(R.drawable.back);
                        break;
                    case EDIT:
                        tvToolbarRightButton.setText(R.string.update);
                        ivBack.setImageResource(R.drawable.close_wht);
                        break;
                }
                break;
        }
    }

    /**
     * Called only after the map style has loaded, so map and markerViewManager exist. The order is
     * saved listing coordinates, then the last known device location, then the configured default
     * for the purpose. For example, a new owner listing with no device fix but a default listing
     * location of 51.5, -0.12 moves the camera there.
     */
    private void reloadPreviousAddress() {
        if (createListing != null
                && createListing.getLongitude() != null
                && createListing.getLatitude() != null) {
            moveMap(new LatLng(createListing.getLatitude(), createListing.getLongitude()));
            return;
        }
        if (DataManager.getInstance().getLastKnownLocation() != null) {
            moveMap(new LatLng(DataManager.getInstance().getLastKnownLocation().getLatitude(),
                    DataManager.getInstance().getLastKnownLocation().getLongitude()));
        } else {
            switch (purpose) {
                case RENTER_ON_DEMAND_PICK_UP:
                case RENTER_ON_DEMAND_DROP_OFF:
                    // A default whose latitude or longitude is exactly 0 is treated as unset, and
                    // the camera is left where it is.
                    if (DataManager.getInstance().getConfiguration() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultLocation() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude() != 0 &&
                            DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude() != 0) {
                        moveMap(new LatLng(DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude(),
                                DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude()));
                    }
                    break;
                case OWNER_LISTING:
                    if (DataManager.getInstance().getConfiguration() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultListingLocation() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLatitude() != 0 &&
                            DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLongitude() != 0) {
                        moveMap(new LatLng(DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLatitude(),
                                DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLongitude()));
                    }
                    break;
            }
        }
    }

    /**
     * Sets the title from the purpose; only the vendor owner-listing case also makes mapLocker
     * visible.
     */
    private void setupFragment() {
        switch (purpose) {
            case RENTER_ON_DEMAND_PICK_UP:
                tvTopLabel.setText(R.string.pick_up_location_title);
                break;
            case RENTER_ON_DEMAND_DROP_OFF:
                tvTopLabel.setText(R.string.frop_off_location_title);
                break;
            case OWNER_LISTING:
                if (FLEUtils.isVendorVersion()) {
                    tvTopLabel.setText(R.string.what_dealership);
                    mapLocker.setVisibility(View.VISIBLE);
                } else {
                    tvTopLabel.setText(getString(R.string.what_town_city_is_your_nvehicle_located_in));
                }
                break;
        }
    }

    /**
     * Besides registering this fragment for query events, it reaches into the AppCompat
     * SearchView's internal text and plate views by their library ids to make the text white and
     * the plate background transparent.
     */
    private void setupSearchView() {
        searchView.setOnQueryTextListener(this);
        TextView searchTextView = (TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(Color.WHITE);
        View searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setupResults() {
        rvResults.setHasFixedSize(true);
        lManagerResults = new LinearLayoutManager(getActivity());
        rvResults.setLayoutManager(lManagerResults);
        // This condition matches the one in onQueryTextChange, so each search fills the adapter
        // that was actually created here.
        if (purpose.equals(Purpose.OWNER_LISTING) && FLEUtils.isVendorVersion()) {
            rvAdapterVendorResults = new AdapterVendorLocationSearch(getActivity());
            rvResults.setAdapter(rvAdapterVendorResults);
            rvAdapterVendorResults.setListener(new AdapterVendorLocationSearch.Listener() {
                @Override
                public void onItemClick(VendorLocation l) {
                    // Recording the vendor location id is what lets the vendor check in
                    // tvToolbarRightButton pass; a plain location tap only moves the map.
                    chosenVendorLocationId = l.getId();
                    SHOUtils.dismissKeyboard(getActivity(), searchView);
                    moveMap(new LatLng(l.getLatitude(), l.getLongitude()));
                }
            });
        } else {
            rvAdapterResults = new AdapterLocationSearch(getActivity());
            rvResults.setAdapter(rvAdapterResults);
            rvAdapterResults.setListener(new AdapterLocationSearch.Listener() {
                @Override
                public void onItemClick(Location l) {
                    SHOUtils.dismissKeyboard(getActivity(), searchView);
                    moveMap(new LatLng(l.getLatitude(), l.getLongitude()));
                }
            });
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * Validation comes first: a location is always required, and vendor owner listings also need a
     * tapped dealership. The action itself runs only when SHODoubleTapPreventer.check() returns
     * true.
     */
    @Click
    public void tvToolbarRightButton() {
        if (chosenLocation == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_select_location, null);
            return;
        }
        if (FLEUtils.isVendorVersion() && purpose.equals(Purpose.OWNER_LISTING) && chosenVendorLocationId == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_select_dealership, null);
            return;
        }
        if (SHODoubleTapPreventer.check()) {
            switch (purpose) {
                case RENTER_ON_DEMAND_PICK_UP:
                case RENTER_ON_DEMAND_DROP_OFF:
                    // The listener is only set by newInstance; without it the location is not
                    // passed on.
                    if (listener != null) {
                        listener.onLocationSelected(chosenLocation);
                    }
                    SHOFragmentUtils.removeThisFragment(this);
                    break;
                case OWNER_LISTING:
                    // The coordinates and the optional vendor location id are written into the
                    // shared createListing before either branch below, so both the edit callback
                    // and the preview request see them.
                    createListing.setLatitude(chosenLocation.getLatitude());
                    createListing.setLongitude(chosenLocation.getLongitude());
                    if (chosenVendorLocationId != null) {
                        createListing.setVendorLocationId(chosenVendorLocationId);
                    }
                    // Edit mode passes the data back, sends an "update_listing" broadcast through
                    // the application context and closes; add mode continues to the preview
                    // request.
                    if (updatedListingInterface != null) {
                        updatedListingInterface.onEditedData(createListing);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
                        SHOFragmentUtils.removeThisFragment(this);
                    } else {
                        getLocalCurrency();
                    }
                    break;
            }
        }
    }

    /**
     * Searching is driven entirely by text changes; returning true tells the SearchView that the
     * listener has handled the submit.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    /**
     * Each change fires a new request. Clearing the text hides the results list but leaves the
     * adapter's data untouched.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() == 0) {
            rvResults.setVisibility(View.GONE);
        } else {
            rvResults.setVisibility(View.VISIBLE);
            if (purpose.equals(Purpose.OWNER_LISTING) && FLEUtils.isVendorVersion()) {
                // The vendor search sends the same fixed SHOPagination(50, 0) on every keystroke.
                findVendorLocation(new SHOPagination(50l, 0l), newText);
            } else {
                findLocation(newText);
            }
        }
        return true;
    }

    /**
     * chosenLocation is assigned before any map call, so a selection survives even when the map is
     * not ready yet and the resulting NullPointerException is caught below. The camera animates to
     * zoom 14. The old marker is removed and, for renter purposes only, a new map_marker view is
     * placed at the point; owner listings rely on the camera centre alone.
     */
    private void moveMap(LatLng latLng) {
        double lat = latLng.getLatitude();
        double lon = latLng.getLongitude();
        chosenLocation = latLng;
        LatLng currentLatLng = new LatLng(lat, lon);
        CameraPosition position = new CameraPosition.Builder()
                .target(currentLatLng)
                .zoom(14)
                .build();
        try {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            markerViewManager.removeMarker(markerView);
            if (!purpose.equals(Purpose.OWNER_LISTING)) {
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.map_marker, null);
                customView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                markerView = new MarkerView(new LatLng(lat, lon), customView);
                markerViewManager.addMarker(markerView);
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The camera listener and the first camera move are deferred until the street style has
     * loaded, which is why reloadPreviousAddress is called from onStyleLoaded.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.map = mapboxMap;
        markerViewManager = new MarkerViewManager(mapView, map);
        this.map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style style) {
                map.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        // chosenLocation tracks the camera centre, so panning picks the point. It
                        // also fires during moveMap's animation and while the camera settles.
                        chosenLocation = new LatLng(map.getCameraPosition().target.getLatitude(), map.getCameraPosition().target.getLongitude());
                    }
                });
                reloadPreviousAddress();
            }
        });
    }

    /**
     * Results are biased towards the last known device location when one exists; otherwise both
     * coordinates are sent as null. Errors are ignored, so the list keeps its previous results.
     */
    private void findLocation(String keyword) {
        Double latitude = null, longitude = null;
        if (DataManager.getInstance().getLastKnownLocation() != null) {
            latitude = DataManager.getInstance().getLastKnownLocation().getLatitude();
            longitude = DataManager.getInstance().getLastKnownLocation().getLongitude();
        }
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .searchLocation(new LocationSearchRequest(new LocationSearchTerm(keyword, latitude, longitude)))
                .enqueue(new SHOCallback<LocationsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<LocationsData>> call, Response<SHOBaseResponse<LocationsData>> response) {
                        rvAdapterResults.setNewDataSet(response.body().data.getLocations());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<LocationsData>> call, SHOBaseResponse body) {

                    }
                });
    }

    /**
     * The "term" key is put after the pagination parameters, so it overrides any pagination entry
     * of the same name. Results are dropped if the fragment is gone by the time they arrive.
     */
    private void findVendorLocation(SHOPagination pagination, String keyword) {
        Map<String, String> httpParams = new HashMap<>();
        httpParams.putAll(pagination.getParams());
        httpParams.put("term", keyword);
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVendorLocations(FLEUtils.getVendorId(), httpParams)
                .enqueue(new SHOCallback<VendorLocationsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<VendorLocationsData>> call, Response<SHOBaseResponse<VendorLocationsData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        rvAdapterVendorResults.setNewDataSet(response.body().data.getVendorLocations());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<VendorLocationsData>> call, SHOBaseResponse body) {

                    }
                });
    }

    /**
     * Sends the current createListing for a preview, then copies the returned listing and its
     * country configuration into createListing. It opens OwnerSetPriceFragment in the container
     * holding this fragment's view, under the "new_listing_flow" back-stack tag. Errors are
     * ignored, so the user stays on this screen.
     */
    private void getLocalCurrency() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .createListingPreview(new CreateListingContainer(createListing))
                .enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        createListing.setCountryConfiguration(response.body().data.getListing().getCountryConfiguration());
                        createListing.setListing(response.body().data.getListing());
                        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerSetPriceFragment.newInstanceCreate(createListing), "new_listing_flow");
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse body) {

                    }
                });
    }

}
