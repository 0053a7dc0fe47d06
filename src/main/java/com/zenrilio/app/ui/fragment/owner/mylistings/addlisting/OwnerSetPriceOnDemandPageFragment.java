/*
 * Lets a listing owner turn on-demand pricing on or off and build a list of distance-and-price
 * rates, and reports each change as an "on_demand_price" broadcast carrying the rates and the
 * switch state. onCreate builds the distance choices from the country's distance unit. initView
 * runs once the views are bound; it wires the spinner, then the rate list, then restores the
 * values saved on the CreateListing. The amount field is enabled only when the switch is on and a
 * real distance is chosen. The add button checks both, stores a new rate in the adapter and
 * broadcasts the adapter's full data set.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterPriceOnDemandAdapter;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.OnDemandRate;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.util.ArrayList;

public class OwnerSetPriceOnDemandPageFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments before onCreate runs; onCreate and setupRecyclerView
     * dereference it without a null check.
     */
    protected CreateListing createListing;

    protected SHORecyclerViewWithEmptyState rvPricePerDistance;
    protected EditText etAmount;
    protected AppCompatSpinner spinnerDistance;
    protected ImageView emptyState;
    protected SwitchCompat onDemandSwitch;
    protected Button btnAddNewOnDemandRange;
    protected TextView tvTerms;
    protected TextView tvCurrencySymbol;

    /* view vars. */
    private ArrayList<String> distanceArray;
    /**
     * Holds the rates shown in the list; its data set is the list that every broadcast sends.
     */
    private AdapterPriceOnDemandAdapter rvAdapter;
    /**
     * Distance unit text appended to each spinner entry and stripped off again when a rate is
     * added.
     */
    private String distanceFormat;

    /* constructors & init */
    public static OwnerSetPriceOnDemandPageFragment newInstance(CreateListing createListing) {
        return OwnerSetPriceOnDemandPageFragment_.builder()
            .createListing(createListing)
            .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the keyboard opens so the amount field is not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        distanceFormat = createListing.getCountryConfiguration().getDistanceUnits();
        distanceArray = new ArrayList<>();

        // Index 0 is a placeholder label, so positions 1 to 20 map to 5, 10, up to 100 units;
        // position 3, for example, holds "15" followed by the unit.
        distanceArray.add(getString(R.string.distance));
        for (int i = 1; i <= 20; i++) {
            distanceArray.add(String.valueOf(i * 5) + " " + distanceFormat);
        }
    }

    /**
     * The spinner and the adapter must exist before loadPreviousValues, which fills rvAdapter. The
     * switch listener is attached only after the saved state is applied, so restoring the switch
     * does not broadcast.
     */
    void initView() {
        setupSpinner();
        setupRecyclerView();
        loadPreviousValues();

        if (createListing != null)
            tvCurrencySymbol.setText(createListing.getCountryConfiguration().getCountry().getCurrencySymbol());

        onDemandSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                broadcastUpdatedData();
                btnAddNewOnDemandRange.setEnabled(isChecked);
                updateViewsState();
            }
        });

        // Applies the enabled states once, for the restored switch and the spinner still on its
        // placeholder.
        updateViewsState();
    }

    private void updateViewsState() {
        spinnerDistance.setEnabled(onDemandSwitch.isChecked());
        // Entering an amount needs both the switch on and a real distance, since position 0 is the
        // placeholder.
        etAmount.setEnabled(onDemandSwitch.isChecked() && spinnerDistance.getSelectedItemPosition() > 0);
    }

    private void loadPreviousValues() {
        onDemandSwitch.setChecked(createListing.isOnDemand());
        btnAddNewOnDemandRange.setEnabled(createListing.isOnDemand());

        // Saved rates are copied into the adapter only when a non-empty list exists.
        if (createListing.getOnDemandRates() != null && !createListing.getOnDemandRates().isEmpty()) {
            rvAdapter.addDataSet(createListing.getOnDemandRates());
        }
    }

    /* custom views and updates */
    private void setupRecyclerView() {
        rvPricePerDistance.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvPricePerDistance.setLayoutManager(linearLayoutManager);
        rvPricePerDistance.setEmptyStateView(emptyState);

        // Deleting a rate in the adapter rebroadcasts the remaining data set.
        rvAdapter = new AdapterPriceOnDemandAdapter(getActivity(), createListing.getCountryConfiguration(), new AdapterPriceOnDemandAdapter.Listener() {
            @Override
            public void onItemDeleted(OnDemandRate item) {
                broadcastUpdatedData();
            }
        });
        rvPricePerDistance.setAdapter(rvAdapter);
    }

    private void setupSpinner() {
        ArrayAdapter<String> distanceArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_blue_xl, distanceArray);
        distanceArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerDistance.setAdapter(distanceArrayAdapter);
        // Each new selection re-evaluates whether the amount field may be edited.
        spinnerDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateViewsState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /* clicks */
    protected void btnAddNewOnDemandRange() {
        // Position 0 is the placeholder, so this rejects a missing distance or an empty amount
        // before any parsing.
        if (spinnerDistance.getSelectedItemPosition() == 0
            || etAmount.getText().toString().isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(),
                getString(R.string.alert_oops),
                getString(R.string.select_distance_prompt),
                null);
        } else {
            // Strips the unit back off the chosen entry: with unit "km" and position 3, "15 km"
            // becomes "15", later parsed as the long 15.
            String desiredDistance = distanceArray.get(spinnerDistance.getSelectedItemPosition()).replace(distanceFormat, "").trim();

            // The typed amount is turned into the currency's minimum unit before storing; text
            // that is not a number shows the same prompt and adds nothing.
            double amount;
            try {
                amount = Double.parseDouble(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                FLEAlertUtils.showAlertOK(getActivity(),
                    getString(R.string.alert_oops),
                    getString(R.string.select_distance_prompt),
                    null);
                return;
            }
            Long minimumValue = SHOUtils.getMinimumValueForCurrency(amount, createListing.getCountryConfiguration().getCountry().getCurrency());
            // The rate goes into the adapter before the broadcast so that the sent data set
            // includes it; the field is then cleared for the next range.
            rvAdapter.addNewRate(new OnDemandRate(Long.parseLong(desiredDistance), minimumValue));
            broadcastUpdatedData();
            etAmount.setText("");

            SHOUtils.autoDismissKeyboard(getActivity());
        }
    }

    public void tvTerms() {
        // Opens the terms page in a web view added to myListingsContainer with a horizontal
        // animation.
        String url = "https://rental-api.example//" + getString(R.string.terms_url);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
            R.id.myListingsContainer,
            WebViewFragment.newInstance(url, getString(R.string.terms_amp_conditions), false),
            true);
    }

    /* broadcast related*/
    private void broadcastUpdatedData() {
        // Sent through the application context with the adapter's whole current list and the
        // switch state; called on each toggle, each delete and each added rate.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("on_demand_price")
            .putParcelableArrayListExtra("intent_ArrayList<OnDemandRatesItem>_onDemandPriceList", (ArrayList) rvAdapter.getDataSet())
            .putExtra("intent_boolean_onDemandEnabled", onDemandSwitch.isChecked()));
    }
}
