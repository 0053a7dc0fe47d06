/*
 * Shows the make, model, year, seats, doors and transmission of the listing's vehicle variant and
 * lets the owner tick amenities, in an add flow or an edit flow. After views are bound, the
 * amenity adapter is built first, then the vehicle labels are filled, previously saved amenity ids
 * are handed to the adapter, and the amenity catalogue is requested from the server. The right
 * toolbar button copies the ticked ids back into the shared CreateListing. With a listener it
 * hands the listing back and closes; without one it moves on to the location step, or, for vendor
 * users who cannot swap locations, fills in the vendor location, requests a listing preview and
 * opens pricing.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterAmenities;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_add_vehicle_details)
public class OwnerAddVehicleDetailsFragment extends BaseFragment {

    /**
     * ADD shows a Next button and a back arrow; EDIT shows an Update button, hides the top label
     * and uses a close icon.
     */
    protected enum OpenMode {
        ADD,
        EDIT
    }

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvTopLabel;
    @ViewById
    protected TextView tvToolbarRightButton;
    @ViewById
    protected TextView tvMakeValue;
    @ViewById
    protected TextView tvModelValue;
    @ViewById
    protected TextView tvYearValue;
    @ViewById
    protected TextView tvPassengersValue;
    @ViewById
    protected TextView tvDoorsValue;
    @ViewById
    protected TextView tvTransmissionValue;
    @ViewById
    protected RecyclerView recyclerView;

    @FragmentArg
    protected OpenMode openMode;
    @FragmentArg
    protected CreateListing createListing;

    private AdapterAmenities adapter;
    /**
     * Set only by newInstanceEdit and not stored in the fragment arguments. Its presence, not
     * openMode, decides which path the toolbar button takes.
     */
    private UpdatedListingInterface listener;

    /**
     * Builds an add-mode fragment without a listener, so the toolbar button continues into the
     * creation flow instead of returning edited data.
     */
    public static OwnerAddVehicleDetailsFragment newInstanceCreate(CreateListing createListing) {
        return OwnerAddVehicleDetailsFragment_.builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .build();
    }

    public static OwnerAddVehicleDetailsFragment newInstanceEdit(CreateListing createListing, UpdatedListingInterface listener) {
        OwnerAddVehicleDetailsFragment fragment = OwnerAddVehicleDetailsFragment_.builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    void initView() {
        // Must run first because loadPreviousValues and the amenities callback both use the
        // adapter created here.
        setupRecyclerView();
        setVehicleDetails();
        loadPreviousValues();
        // The catalogue arrives later through the callback, after the previous selections were
        // already passed to the adapter.
        getListingsAmenities();

        // Depending on adding or editing a listing
        // set different values for views
        switch (openMode) {
            case ADD:
                tvToolbarRightButton.setText(R.string.next);
                ivBack.setImageResource(R.drawable.back);
                break;
            case EDIT:
                tvToolbarRightButton.setText(R.string.update);
                tvTopLabel.setVisibility(View.GONE);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
            default:
                break;
        }
    }

    private void loadPreviousValues() {
        // A null or empty saved list leaves the adapter's activated set untouched.
        if (createListing.getAmenities() == null || createListing.getAmenities().isEmpty()) {
            return;
        }

        adapter.updateActivatedAmenitiesList(createListing.getAmenities());
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterAmenities(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void setVehicleDetails() {
        // Every step of the variant chain is dereferenced directly, so the variant and each of its
        // parts must be non-null when the view is built.
        tvMakeValue.setText(createListing.getVariant().getMake().getName());
        tvModelValue.setText(createListing.getVariant().getModel().getName());
        tvYearValue.setText(createListing.getVariant().getYear().getYear());
        // String.valueOf keeps the numeric count from being taken as a string resource id by
        // setText(int); for example, 5 is shown as "5".
        tvPassengersValue.setText(String.valueOf(createListing.getVariant().getSeatCount().getSeats()));
        tvDoorsValue.setText(String.valueOf(createListing.getVariant().getDoorCount().getDoors()));
        tvTransmissionValue.setText(SHOUtils.capitalizeFirstLetter(createListing.getVariant().getTransmission().getTransmission()));
    }

    @Click(R.id.ivBack)
    public void ivBack() {
        onBackPressed();
    }

    @Click(R.id.tvToolbarRightButton)
    public void tvToolbarRightButton() {
        // When the check returns false, the click is ignored entirely, so neither the model nor
        // the navigation changes.
        if (!SHODoubleTapPreventer.check()) {
            return;
        }

        // Amenities are written into createListing before the branch, so the edit path and the add
        // path both carry the current selection.
        updateModel();

        if (listener != null) {
            listener.onEditedData(createListing);
            // Sent through the application context with the "update_listing" action, so receivers
            // registered for that action elsewhere are notified.
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
            onBackPressed();
        } else {
            User user = DataManager.getInstance().getUserInfoData().getUser();

            // Non-vendor builds always go to the location step. Vendor builds go there only when
            // the user may swap locations; otherwise the stored vendor location is used.
            if (!FLEUtils.isVendorVersion()
                    || user.getPermissions().isSwapLocations()) {
                // Adds the next step into this fragment's parent container under the
                // "new_listing_flow" back-stack tag.
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerAddVehicleLocationFragment.newInstanceOwnerListingCreate(createListing), "new_listing_flow");
            } else {
                skipLocationChange(user);
            }
        }
    }

    private void updateModel() {
        List<Long> amenities = createEnabledAmenitiesList();
        createListing.setAmenities(amenities);
    }

    /**
     * Walks the adapter's id-to-selected map and keeps the ids whose value is true; for example,
     * {3=true, 7=false, 9=true} yields [3, 9] in the map's iteration order.
     */
    private List<Long> createEnabledAmenitiesList() {
        List<Long> enabledAmenities = new ArrayList<>();

        Map<Long, Boolean> mapSelectedAmenities = adapter.getAmenitiesStatus();
        Set set = mapSelectedAmenities.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();

            Long id = (Long) mentry.getKey();
            boolean isSelected = (boolean) mentry.getValue();

            if (isSelected) {
                enabledAmenities.add(id);
            }
        }

        return enabledAmenities;
    }

    private void getListingsAmenities() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getListingsAmenities()
                .enqueue(new SHOCallback<Amenities>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<Amenities>> call, Response<SHOBaseResponse<Amenities>> response) {
                        adapter.setNewDataSet(response.body().data.getAmenities());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<Amenities>> call, SHOBaseResponse error) {

                    }
                });
    }

    /**
     * Copies latitude, longitude and vendor location id from the user's vendor location, then asks
     * the server for a listing preview. The returned listing and its country configuration are
     * stored on createListing before the price step opens.
     */
    private void skipLocationChange(User user) {
        createListing.setLatitude(user.getVendorLocation().getLatitude());
        createListing.setLongitude(user.getVendorLocation().getLongitude());
        createListing.setVendorLocationId(user.getVendorLocation().getId());

        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .createListingPreview(new CreateListingContainer(this.createListing))
                .enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {
                        createListing.setCountryConfiguration(response.body().data.getListing().getCountryConfiguration());
                        createListing.setListing(response.body().data.getListing());
                        // The view may already be gone when the response arrives. Returning then
                        // skips navigation, because getView().getParent() needs a live view, but
                        // the listing data set above is kept.
                        if (getView() == null) {
                            return;
                        }
                        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerSetPriceFragment.newInstanceCreate(createListing), "new_listing_flow");
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse baseResponse) {

                    }
                });
    }
}
