/*
 * The form starts from the Search inside the given ListingSearchRequest. Location, dates, sort and
 * on-demand are shown at once, while eight requests fetch the option lists and amenities, each
 * reply selecting the id the search already holds. The make spinner drives the model spinner
 * through onMakeSelected and loadModels, with modelsMakeId marking which make the model list
 * belongs to. Apply writes the chosen ids back into that same Search object before broadcasting,
 * while Reset only changes the form.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.SpinnerVehicleOptionAdapter;
import com.zenrilio.app.adapter.owner.mylistings.AdapterAmenities;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.model.vehicle.BodiesData;
import com.zenrilio.app.model.vehicle.DoorCountsData;
import com.zenrilio.app.model.vehicle.EngineFuelsData;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.SeatCountsData;
import com.zenrilio.app.model.vehicle.TransmissionsData;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.model.vehicle.YearsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The search filters (sort,
 * body type, make, model, year, fuel, transmission, seats, doors, amenities, on demand) over the
 * current search request. Each vehicle filter is a spinner fed by its getVehicle* list, with
 * "Any" first. Apply sends the updated request as "update_listings" with the parcelable extra
 * "search_request" and closes; Reset puts the form back to no filters.
 */
@EFragment
public class SearchResultSettingsFragment extends BaseFragment {

    /**
     * Must be set before initView, which reads its Search straight away; apply changes that Search
     * in place.
     */
    @FragmentArg
    protected ListingSearchRequest listingSearchRequest;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvReset;
    @ViewById
    protected SHOSpinner spinnerSortBy;
    @ViewById
    protected SHOSpinner spinnerType;
    @ViewById
    protected SHOSpinner spinnerMake;
    @ViewById
    protected SHOSpinner spinnerModel;
    @ViewById
    protected SHOSpinner spinnerYear;
    @ViewById
    protected SHOSpinner spinnerFuel;
    @ViewById
    protected SHOSpinner spinnerTransmission;
    @ViewById
    protected SHOSpinner spinnerPassengers;
    @ViewById
    protected SHOSpinner spinnerDoors;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected TextView tvLocation;
    @ViewById
    protected TextView tvDates;
    @ViewById
    protected SwitchCompat switchOnDemand;
    @ViewById
    protected Button btnApplyFilters;

    /**
     * Created in setupAmenities. The amenities reply, tvReset and apply all use it, so
     * setupAmenities must run before any of them.
     */
    private AdapterAmenities amenitiesAdapter;
    /**
     * Sort labels in spinner order; apply reads the label at the selected position from here.
     */
    private String[] sortOptions;
    /**
     * The make whose models the model spinner holds, so re-selecting the same make keeps the
     * chosen model.
     */
    private Long modelsMakeId;

    /**
     * Passes the request as a fragment argument through the builder.
     */
    public static SearchResultSettingsFragment newInstance(ListingSearchRequest listingSearchRequest) {
        return SearchResultSettingsFragment_.builder().listingSearchRequest(listingSearchRequest).build();
    }

    void initView() {
        Search search = listingSearchRequest.getSearch();

        // A missing location shows as empty text. Dates appear only when both ends are set, each
        // formatted separately and joined with " - ".
        tvLocation.setText(search.getLocationName() != null ? search.getLocationName() : "");
        if (search.getStartAt() != null && search.getEndAt() != null) {
            tvDates.setText(SHODateUtil.epochToString(search.getStartAt(), SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE)
                    + " - " + SHODateUtil.epochToString(search.getEndAt(), SHODateUtil.DATE_FORMAT_SHORT_MONTH_DATE));
        } else {
            tvDates.setText(R.string.select_dates);
        }

        setupSortSpinner(search.getSort());
        // Only Boolean.TRUE checks the switch, so a null on-demand value shows as unchecked.
        switchOnDemand.setChecked(Boolean.TRUE.equals(search.getOnDemand()));

        // Until their lists arrive the spinners hold "Any" only; the model list depends on the
        // make and stays "Any" while no make is chosen.
        for (SHOSpinner spinner : new SHOSpinner[]{spinnerType, spinnerMake, spinnerModel, spinnerYear, spinnerFuel,
                spinnerTransmission, spinnerPassengers, spinnerDoors}) {
            fillSpinner(spinner, null, null);
        }
        // Stays disabled until a make's models arrive; loadModels enables it.
        spinnerModel.setEnabled(false);
        // The listener is attached after the spinners hold "Any". When the makes reply selects the
        // search's make, the listener passes its id to onMakeSelected, which loads the matching
        // models.
        spinnerMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onMakeSelected(getSelectedId(spinnerMake));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Amenities are set up before the requests start, because the amenities reply writes into
        // amenitiesAdapter.
        setupAmenities();
        loadVehicleOptions(search);
    }

    @Click
    void ivBack() {
        onBackPressed();
    }

    @Click
    void btnApplyFilters() {
        Search search = listingSearchRequest.getSearch();

        // The chosen label is lower-cased, the same form setupSortSpinner compared against.
        search.setSort(sortOptions[spinnerSortBy.getSelectedItemPosition()].toLowerCase());
        // Each id is read from the spinner as it stands now. "Any", or a spinner whose list has
        // not arrived and still holds only "Any", gives null, which clears that filter.
        search.setBodyId(getSelectedId(spinnerType));
        search.setMakeId(getSelectedId(spinnerMake));
        search.setModel(getSelectedId(spinnerModel));
        search.setYearId(getSelectedId(spinnerYear));
        search.setEngineFuelId(getSelectedId(spinnerFuel));
        Long transmissionId = getSelectedId(spinnerTransmission);
        // The transmission is stored as text, for example id 3 becomes "3"; loadVehicleOptions
        // parses it back.
        search.setTransmission(transmissionId == null ? null : String.valueOf(transmissionId));
        search.setSeatCountId(getSelectedId(spinnerPassengers));
        search.setDoorCountId(getSelectedId(spinnerDoors));
        search.setAmenities(getSelectedAmenities());
        // An unchecked switch means no on-demand filter, not "only cars without on demand".
        search.setOnDemand(switchOnDemand.isChecked() ? Boolean.TRUE : null);

        // The Search edited above is part of listingSearchRequest, so the broadcast carries the
        // new filters.
        getActivity().sendBroadcast(new Intent("update_listings").putExtra("search_request", listingSearchRequest));
        onBackPressed();
    }

    @Click
    void tvReset() {
        // Reset moves the form to the first sort entry and to "Any" for every vehicle filter, and
        // clears the amenities; the request itself changes only on apply. If the make selection
        // changes, its listener calls onMakeSelected(null), which empties and disables the model
        // spinner.
        spinnerSortBy.setSelection(0);
        for (SHOSpinner spinner : new SHOSpinner[]{spinnerType, spinnerMake, spinnerModel, spinnerYear, spinnerFuel,
                spinnerTransmission, spinnerPassengers, spinnerDoors}) {
            spinner.setSelection(0);
        }
        switchOnDemand.setChecked(false);
        amenitiesAdapter.updateActivatedAmenitiesList(new ArrayList<Long>());
    }

    private void setupSortSpinner(String currentSort) {
        // sortOptions is filled before the adapter is set, so apply can map the selected position
        // back to its label.
        sortOptions = getResources().getStringArray(R.array.spinner_sort_by);
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSortBy.setAdapter(sortAdapter);

        // The request carries the sort in lower case, as sent to the server.
        for (int i = 0; i < sortOptions.length; i++) {
            // If no label matches, for example when the sort is null, the spinner stays on the
            // first entry that setAdapter selected.
            if (sortOptions[i].toLowerCase().equals(currentSort)) {
                spinnerSortBy.setSelection(i);
                break;
            }
        }
    }

    private void setupAmenities() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter exists from here on, so later replies and taps can use it.
        amenitiesAdapter = new AdapterAmenities(getActivity());
        recyclerView.setAdapter(amenitiesAdapter);
    }

    private List<Long> getSelectedAmenities() {
        List<Long> selected = new ArrayList<>();
        // The status map is read raw. Every entry whose value is Boolean.TRUE adds its key as an
        // amenity id, and entries holding false or null are skipped.
        for (Object item : amenitiesAdapter.getAmenitiesStatus().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (Boolean.TRUE.equals(entry.getValue())) {
                selected.add((Long) entry.getKey());
            }
        }
        // No amenity ticked means no amenity filter.
        return selected.isEmpty() ? null : selected;
    }

    /**
     * Puts "Any" and the given options into the spinner and selects the option with the given id,
     * or "Any" when the id is null or not among them.
     */
    private void fillSpinner(SHOSpinner spinner, List<VehicleOption> options, Long selectedId) {
        ArrayList<VehicleOption> items = new ArrayList<>();
        // "Any" has a null id, which getSelectedId passes on as no filter.
        items.add(new VehicleOption(null, getString(R.string.any)));
        if (options != null) {
            items.addAll(options);
        }
        spinner.setAdapter(new SpinnerVehicleOptionAdapter(getActivity(), items));

        int position = 0;
        // The loop starts at 1 to skip "Any". For example, with items [Any, id 5, id 9],
        // selectedId 9 lands on position 2, while selectedId 4 or null stays on 0.
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).getId() != null && items.get(i).getId().equals(selectedId)) {
                position = i;
                break;
            }
        }
        spinner.setSelection(position);
    }

    private Long getSelectedId(SHOSpinner spinner) {
        // A spinner with no selection also gives null, like "Any".
        Object selected = spinner.getSelectedItem();
        return selected == null ? null : ((VehicleOption) selected).getId();
    }

    private void onMakeSelected(Long makeId) {
        // Make "Any": the model list is dropped and the spinner disabled, so apply sends no model.
        if (makeId == null) {
            modelsMakeId = null;
            fillSpinner(spinnerModel, null, null);
            spinnerModel.setEnabled(false);
        } else if (!makeId.equals(modelsMakeId)) {
            // modelsMakeId is set before the reply comes, so loadModels can tell whether the reply
            // still belongs to the current make. Example: the search has make 7 and model 12;
            // showing make 7 loads its models with 12 selected, switching to make 8 loads with
            // none, and going back to 7 selects 12 again, because the search keeps its values
            // until apply.
            modelsMakeId = makeId;
            // The request's model is kept only while its make is the one shown.
            loadModels(makeId, makeId.equals(listingSearchRequest.getSearch().getMakeId()) ? listingSearchRequest.getSearch().getModel() : null);
        }
    }

    //region ___________________ WEB_SERVICE ___________________

    private void loadVehicleOptions(final Search search) {
        // The eight requests run independently and may answer in any order. Each reply fills only
        // its own spinner, or the amenities list, and selects the id the search already had.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleBodies().enqueue(new SHOCallback<BodiesData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BodiesData>> call, Response<SHOBaseResponse<BodiesData>> response) {
                // A reply that arrives after the fragment is gone is dropped before it touches any
                // view.
                if (!isFragmentStillAvailable()) return;
                fillSpinner(spinnerType, response.body().data.getBodies(), search.getBodyId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<BodiesData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleMakes().enqueue(new SHOCallback<MakesData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<MakesData>> call, Response<SHOBaseResponse<MakesData>> response) {
                if (!isFragmentStillAvailable()) return;
                // Selecting the search's make here can fire the make listener and so start the
                // model request.
                fillSpinner(spinnerMake, response.body().data.getMakes(), search.getMakeId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<MakesData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleYears().enqueue(new SHOCallback<YearsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<YearsData>> call, Response<SHOBaseResponse<YearsData>> response) {
                if (!isFragmentStillAvailable()) return;
                fillSpinner(spinnerYear, response.body().data.getYears(), search.getYearId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<YearsData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleEngineFuels().enqueue(new SHOCallback<EngineFuelsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<EngineFuelsData>> call, Response<SHOBaseResponse<EngineFuelsData>> response) {
                if (!isFragmentStillAvailable()) return;
                fillSpinner(spinnerFuel, response.body().data.getEngineFuels(), search.getEngineFuelId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<EngineFuelsData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleTransmissions().enqueue(new SHOCallback<TransmissionsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TransmissionsData>> call, Response<SHOBaseResponse<TransmissionsData>> response) {
                if (!isFragmentStillAvailable()) return;
                // The request holds the transmission id as text.
                Long selected = search.getTransmission() == null ? null : Long.valueOf(search.getTransmission());
                // The parsed id, for example 3 from "3", is matched like the other ids;
                // Long.valueOf accepts only text that is a whole decimal number.
                fillSpinner(spinnerTransmission, response.body().data.getTransmissions(), selected);
            }

            @Override
            public void onError(Call<SHOBaseResponse<TransmissionsData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleSeatCounts().enqueue(new SHOCallback<SeatCountsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SeatCountsData>> call, Response<SHOBaseResponse<SeatCountsData>> response) {
                if (!isFragmentStillAvailable()) return;
                fillSpinner(spinnerPassengers, response.body().data.getSeatCounts(), search.getSeatCountId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<SeatCountsData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleDoorCounts().enqueue(new SHOCallback<DoorCountsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<DoorCountsData>> call, Response<SHOBaseResponse<DoorCountsData>> response) {
                if (!isFragmentStillAvailable()) return;
                fillSpinner(spinnerDoors, response.body().data.getDoorCounts(), search.getDoorCountId());
            }

            @Override
            public void onError(Call<SHOBaseResponse<DoorCountsData>> call, SHOBaseResponse errorResponse) {
            }
        });

        SHOApiBuilder.getApiBuilder(getActivity(), true).getListingsAmenities().enqueue(new SHOCallback<Amenities>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<Amenities>> call, Response<SHOBaseResponse<Amenities>> response) {
                if (!isFragmentStillAvailable()) return;
                // The list is set before the saved ids are marked, so the adapter already holds
                // those amenities when they are activated.
                amenitiesAdapter.setNewDataSet(response.body().data.getAmenities());
                if (search.getAmenities() != null) {
                    amenitiesAdapter.updateActivatedAmenitiesList(search.getAmenities());
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<Amenities>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    /**
     * selectedModelId is the model to reselect once the list arrives, or null for "Any".
     */
    private void loadModels(final long makeId, final Long selectedModelId) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleModels(makeId).enqueue(new SHOCallback<ModelsData>(getActivity(), false, true) {
            // The reply check tests modelsMakeId for null first, because comparing that Long with
            // the primitive makeId unboxes it and unboxing null throws; the comparison itself is
            // then by value.
            @Override
            public void onSuccess(Call<SHOBaseResponse<ModelsData>> call, Response<SHOBaseResponse<ModelsData>> response) {
                // A reply for a make no longer selected is dropped.
                if (!isFragmentStillAvailable() || modelsMakeId == null || modelsMakeId != makeId) return;
                fillSpinner(spinnerModel, response.body().data.getModels(), selectedModelId);
                // Enabled only once models for the current make are in place.
                spinnerModel.setEnabled(true);
            }

            @Override
            public void onError(Call<SHOBaseResponse<ModelsData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    //endregion
}
