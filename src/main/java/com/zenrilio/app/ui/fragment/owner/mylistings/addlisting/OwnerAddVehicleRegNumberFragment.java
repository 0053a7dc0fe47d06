/*
 * Three cascading spinners are filled from the make, model and variant endpoints. Each list is
 * kept beside its spinner, and each pick is held as the selected object. Picking a make or a model
 * clears everything below it and requests the next list. Replies for a make or model that is no
 * longer selected are discarded by comparing object references. Next needs a non-empty plate, then
 * either uses the chosen variant or first asks the lookup endpoint for one; in both cases
 * OwnerAddVehicleDetailsFragment is added to this fragment's container with a new CreateListing.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.listing.VehicleDetailData;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfo;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfoContainer;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.VariantsData;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The first step of adding a vehicle.
 * The owner types the registration number; the vehicle is either chosen by hand (make, then
 * model, then variant) or, when none is chosen, looked up from the registration number. Next
 * opens the vehicle details step with the plate and the variant.
 */
@EFragment(R.layout.fragment_owner_add_vehicle_reg_number)
public class OwnerAddVehicleRegNumberFragment extends BaseFragment {

    /**
     * The views are bound by the subclass before initView runs and are set back to null when the
     * view is destroyed.
     */
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvTopLabel;
    @ViewById
    protected TextView tvToolbarRightButton;
    @ViewById
    protected EditText etRegNumber;
    @ViewById
    protected AppCompatSpinner spinnerMake;
    @ViewById
    protected AppCompatSpinner spinnerModel;
    @ViewById
    protected AppCompatSpinner spinnerVariant;

    // Entry 0 of each spinner is the prompt, so entry i stands for element i - 1 of these lists.
    private List<VehicleOption> makes = new ArrayList<>();
    private List<VehicleOption> models = new ArrayList<>();
    private List<Variant> variants = new ArrayList<>();

    /**
     * Current picks, or null while a spinner shows its prompt. They are compared by reference,
     * both in the listeners and in the reply checks.
     */
    private VehicleOption selectedMake;
    private VehicleOption selectedModel;
    private Variant selectedVariant;

    /**
     * Builds the subclass that binds the views; no arguments are passed.
     */
    public static OwnerAddVehicleRegNumberFragment newInstanceCreate() {
        return OwnerAddVehicleRegNumberFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        tvToolbarRightButton.setText(R.string.next);
        ivBack.setImageResource(R.drawable.back);
        // Spinners get their prompt-only adapters and listeners before the makes are requested, so
        // the makes reply only has to refill spinnerMake.
        setupSpinners();
        loadMakes();
    }

    private void setupSpinners() {
        setSpinnerItems(spinnerMake, getString(R.string.owner_select_make), new ArrayList<String>());
        setSpinnerItems(spinnerModel, getString(R.string.owner_select_model), new ArrayList<String>());
        setSpinnerItems(spinnerVariant, getString(R.string.owner_select_variant), new ArrayList<String>());

        spinnerMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and means no make; any other position maps to makes at
                // position - 1. For example, position 2 with makes [A, B] gives B.
                VehicleOption make = position == 0 ? null : makes.get(position - 1);
                // When the spinner reports the make already held (including null after null for
                // the prompt), the loaded models and variants are left as they are.
                if (make == selectedMake) {
                    return;
                }
                selectedMake = make;
                // A new make empties the models and variants chosen for the previous one.
                selectedModel = null;
                models = new ArrayList<>();
                variants = new ArrayList<>();
                selectedVariant = null;
                setSpinnerItems(spinnerModel, getString(R.string.owner_select_model), new ArrayList<String>());
                setSpinnerItems(spinnerVariant, getString(R.string.owner_select_variant), new ArrayList<String>());
                // Choosing the prompt leaves models and variants empty and sends no request.
                if (make != null) {
                    loadModels(make);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as for makes: position 0 gives null, and position p gives
                // models.get(p - 1).
                VehicleOption model = position == 0 ? null : models.get(position - 1);
                if (model == selectedModel) {
                    return;
                }
                selectedModel = model;
                variants = new ArrayList<>();
                selectedVariant = null;
                setSpinnerItems(spinnerVariant, getString(R.string.owner_select_variant), new ArrayList<String>());
                // Variants are requested only when both a make and a model are set, since the call
                // takes both ids.
                if (model != null && selectedMake != null) {
                    loadVariants(selectedMake, model);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing sits below the variant, so the pick is only recorded; a null variant
                // makes Next fall back to the lookup.
                selectedVariant = position == 0 ? null : variants.get(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedVariant = null;
            }
        });
    }

    private void setSpinnerItems(AppCompatSpinner spinner, String prompt, List<String> names) {
        // The prompt always sits at position 0 ahead of the names, which the position - 1 mapping
        // in the listeners relies on. Setting a new adapter also puts the spinner back on position
        // 0.
        List<String> items = new ArrayList<>();
        items.add(prompt);
        items.addAll(names);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_blue_xl, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    private List<String> optionNames(List<VehicleOption> options) {
        List<String> names = new ArrayList<>();
        for (VehicleOption option : options) {
            // Names keep the order of options, so the name at spinner position i + 1 belongs to
            // the option at index i.
            names.add(SHOUtils.capitalizeFirstLetter(option.getName()));
        }
        return names;
    }

    /**
     * A variant is told apart from the others of its model by year, transmission, seats and doors.
     */
    private String variantName(Variant variant) {
        // Year and the capitalized transmission are passed as they come, while seat and door
        // counts go through String.valueOf; the format string takes the four values in this order.
        return getString(R.string.owner_vehicle_variant_format,
                variant.getYear().getYear(),
                SHOUtils.capitalizeFirstLetter(variant.getTransmission().getTransmission()),
                String.valueOf(variant.getSeatCount().getSeats()),
                String.valueOf(variant.getDoorCount().getDoors()));
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvToolbarRightButton() {
        // When the double-tap check returns false, the tap is ignored.
        if (!SHODoubleTapPreventer.check()) {
            return;
        }
        String registrationNumber = etRegNumber.getText().toString().trim();
        // The text is trimmed first, so a plate of only spaces counts as empty and shows the alert
        // instead of going on.
        if (registrationNumber.isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.owner_please_enter_reg_number, null);
            return;
        }
        SHOUtils.dismissKeyboard(getActivity(), etRegNumber);
        // A vehicle chosen by hand wins; otherwise the registration number is looked up.
        if (selectedVariant != null) {
            openVehicleDetails(registrationNumber, selectedVariant);
        } else {
            lookupVehicle(registrationNumber);
        }
    }

    private void openVehicleDetails(String registrationNumber, Variant variant) {
        // Every Next builds a fresh request holding the plate, the variant object and its id,
        // which the details step receives.
        CreateListing createListing = new CreateListing();
        createListing.setLicensePlateNumber(registrationNumber);
        createListing.setVariant(variant);
        createListing.setVehicleVariantId(variant.getId());
        // The details fragment goes into the container holding this fragment's view, found as the
        // id of the view's parent, under the back stack tag "new_listing_flow". getView() must be
        // non-null when this runs.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleDetailsFragment.newInstanceCreate(createListing),
                "new_listing_flow");
    }

    private void lookupVehicle(final String registrationNumber) {
        // The plate is wrapped in VehicleRegInfo and VehicleRegInfoContainer to form the lookup
        // body.
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVehicleLookup(new VehicleRegInfoContainer(new VehicleRegInfo(registrationNumber)))
                .enqueue(new SHOCallback<VehicleDetailData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<VehicleDetailData>> call, Response<SHOBaseResponse<VehicleDetailData>> response) {
                        // A reply that arrives after the fragment is gone is ignored, because
                        // openVehicleDetails needs the activity and the view.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // A reply with no data, or data with no variant, counts as an unknown
                        // plate and only shows an alert; the owner can still pick the vehicle by
                        // hand and press Next again.
                        Variant variant = response.body().data == null ? null : response.body().data.getVariant();
                        if (variant == null) {
                            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.owner_vehicle_not_found, null);
                            return;
                        }
                        openVehicleDetails(registrationNumber, variant);
                    }

                    // Nothing is done here on failure, so the form stays as it was.
                    @Override
                    public void onError(Call<SHOBaseResponse<VehicleDetailData>> call, SHOBaseResponse error) {
                    }
                });
    }

    private void loadMakes() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVehicleMakes()
                .enqueue(new SHOCallback<MakesData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<MakesData>> call, Response<SHOBaseResponse<MakesData>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        // The makes list is replaced and selectedMake is reset to match the fresh
                        // spinner, which now stands on its prompt.
                        makes = new ArrayList<VehicleOption>(response.body().data.getMakes());
                        selectedMake = null;
                        setSpinnerItems(spinnerMake, getString(R.string.owner_select_make), optionNames(makes));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<MakesData>> call, SHOBaseResponse error) {
                    }
                });
    }

    private void loadModels(final VehicleOption make) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVehicleModels(make.getId())
                .enqueue(new SHOCallback<ModelsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ModelsData>> call, Response<SHOBaseResponse<ModelsData>> response) {
                        // An answer for a make that is no longer chosen is dropped.
                        if (!isFragmentStillAvailable() || make != selectedMake) {
                            // Example: the owner picks make A, then make B before A's models
                            // arrive; A's reply finds make != selectedMake and returns here, so
                            // B's spinner never shows A's models.
                            return;
                        }
                        models = new ArrayList<VehicleOption>(response.body().data.getModels());
                        // selectedModel is reset because the new adapter leaves the spinner on its
                        // prompt.
                        selectedModel = null;
                        setSpinnerItems(spinnerModel, getString(R.string.owner_select_model), optionNames(models));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ModelsData>> call, SHOBaseResponse error) {
                    }
                });
    }

    private void loadVariants(final VehicleOption make, final VehicleOption model) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVehicleVariants(make.getId(), model.getId())
                .enqueue(new SHOCallback<VariantsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<VariantsData>> call, Response<SHOBaseResponse<VariantsData>> response) {
                        // A reply is kept only if neither the make nor the model has changed since
                        // the request; otherwise variants of another model could fill the spinner.
                        if (!isFragmentStillAvailable() || make != selectedMake || model != selectedModel) {
                            return;
                        }
                        // Variants and their names are built in the same order, so the variant
                        // listener's position - 1 lookup finds the right object.
                        variants = new ArrayList<Variant>(response.body().data.getVariants());
                        List<String> names = new ArrayList<>();
                        for (Variant variant : variants) {
                            names.add(variantName(variant));
                        }
                        setSpinnerItems(spinnerVariant, getString(R.string.owner_select_variant), names);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<VariantsData>> call, SHOBaseResponse error) {
                    }
                });
    }
}
