/*
 * Lets the user pick a driving licence type and, when that type lists more than one country, a
 * country of issue, filling one DriverLicenseIdentification as the picks change. Both spinners are
 * built from the licence types in the configuration held by DataManager. If no configuration is
 * cached yet, it is fetched and stored first, and the spinners are built from the callback. Each
 * spinner's row 0 is a placeholder, so a list index is the spinner row minus one. Enter validates
 * the picks, then either shows a store prompt for one type row or hands the filled object to the
 * Listener given to newInstance.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.configuration.DriverLicenseCountry;
import com.zenrilio.app.model.configuration.DriverLicenseType;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The generated subclass SetDriveLicenceTypeFragment_ injects the views and click handlers, so
 * instances must come from newInstance.
 */
@EFragment(R.layout.fragment_set_drive_licence_type)
public class SetDriveLicenceTypeFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected Spinner spinnerLicenseType, spinnerCountryOfIssue;

    /**
     * Filled in place by the spinner listeners and passed to the listener as the same object. It
     * lives as long as the fragment, so a value from an earlier pick stays until a later pick
     * overwrites it.
     */
    private DriverLicenseIdentification driverLicense = new DriverLicenseIdentification();
    /**
     * Set only by newInstance and not kept in the fragment arguments, so it is null after the
     * system recreates the fragment.
     */
    private Listener listener;
    private ArrayAdapter<String> licenceTypeAdapter, countryAdapter;

    public interface Listener {
        void onNextStep(DriverLicenseIdentification driverLicenseIdentification);
    }

    /**
     * Builds through the generated builder, then attaches the listener directly to the instance.
     */
    public static SetDriveLicenceTypeFragment newInstance(Listener listener) {
        SetDriveLicenceTypeFragment fragment = SetDriveLicenceTypeFragment_.builder()
                .build();

        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Another screen may already have cached the configuration; otherwise it is fetched and
        // setupSpinner runs once the response arrives.
        if (DataManager.getInstance().getConfiguration() != null) {
            setupSpinner();
        } else {
            getConfiguration();
        }
    }

    private void setupSpinner() {
        // Captured by the selection listener below, so a spinner row can be mapped back to a type
        // id.
        final List<DriverLicenseType> driverLicenseTypes = DataManager.getInstance().getConfiguration().getDriverLicenseTypes();

        List<String> driverLicenseTypeStrings = new ArrayList<>();
        // The placeholder takes row 0 and shifts every type down one row; for example, the first
        // type shows at row 1.
        driverLicenseTypeStrings.add(getString(R.string.licence_type_placeholder));
        for (DriverLicenseType driverLicenseType : driverLicenseTypes) {
            driverLicenseTypeStrings.add(driverLicenseType.getName());
        }

        licenceTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, driverLicenseTypeStrings);
        licenceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerLicenseType.setAdapter(licenceTypeAdapter);

        spinnerLicenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is placeholder
                if (position > 0) {
                    // Turns a spinner row into a list index: row 3 reads
                    // driverLicenseTypes.get(2).
                    position -= 1;
                }

                driverLicense.setDriversLicenseTypeId(driverLicenseTypes.get(position).getId());
                // With several countries, the country spinner is rebuilt for this type and shown.
                // The first country is stored as the default until the user picks one.
                if (driverLicenseTypes.get(position).getCountries().size() > 1) {
                    setupCountrySpinner(driverLicenseTypes.get(position).getCountries());
                    spinnerCountryOfIssue.setVisibility(View.VISIBLE);
                    driverLicense.setCountryOfIssue(driverLicenseTypes.get(position).getCountries().get(0).getCode());
                    driverLicense.setHelpUrl(driverLicenseTypes.get(position).getCountries().get(0).getHelpUrl());
                } else {
                    // With one country, that country becomes the country of issue and the spinner
                    // is hidden, which makes isDataValid skip the country check.
                    spinnerCountryOfIssue.setVisibility(View.GONE);
                    driverLicense.setCountryOfIssue(driverLicenseTypes.get(position).getCountries().get(0).getCode());
                    driverLicense.setHelpUrl(driverLicenseTypes.get(position).getCountries().get(0).getHelpUrl());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Rebuilds the country spinner for one licence type, with a placeholder at row 0. A pick
     * overwrites the country code and help URL that the type listener stored.
     */
    private void setupCountrySpinner(final List<DriverLicenseCountry> driverLicenseCountries) {

        List<String> driverLicenseCountryStrings = new ArrayList<>();
        driverLicenseCountryStrings.add(getString(R.string.country));
        for (DriverLicenseCountry driverLicenseCountry : driverLicenseCountries) {
            driverLicenseCountryStrings.add(driverLicenseCountry.getName());
        }

        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, driverLicenseCountryStrings);
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCountryOfIssue.setAdapter(countryAdapter);
        spinnerCountryOfIssue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is country of issue placeholder
                if (position > 0) {
                    position -= 1;
                }
                driverLicense.setCountryOfIssue(driverLicenseCountries.get(position).getCode());
                driverLicense.setHelpUrl(driverLicenseCountries.get(position).getHelpUrl());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        if (isDataValid()) {
            // Compares the raw spinner row, placeholder included, so it matches the fourth
            // configured type.
            boolean isEuropeanDrivingLicence = spinnerLicenseType.getSelectedItemPosition() == 4;
            // For that type, every build except the vendor build shows a yes/cancel dialog whose
            // yes button opens a store page, and the listener is not called.
            if (!FLEUtils.isVendorVersion() && isEuropeanDrivingLicence) {
                FLEAlertUtils.showAlertYesCancel(getContext(), getResources().getString(R.string.download_partners_app), getResources().getString(R.string.non_eu_licence_to_toyota),
                        new DialogInterface.OnClickListener() {//Toyota link in play store
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenrilio.app.toyota.production&gl=IE"));
                                startActivity(i);
                            }
                        });
            } else  {
                // The listener is null when the fragment was recreated without going through
                // newInstance.
                if (listener != null) {
                    listener.onNextStep(driverLicense);
                }
            }
        }
    }

    /**
     * Shows an alert and returns false while the type spinner, or the country spinner when
     * visible, still shows its placeholder. The null checks return false without any alert.
     */
    private boolean isDataValid() {
        if (spinnerLicenseType.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.select_licence_type_prompt), null);
            return false;
        }

        if (spinnerCountryOfIssue.getVisibility() == View.VISIBLE && spinnerCountryOfIssue.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.select_licence_country_prompt), null);
            return false;
        }

        if (driverLicense.getCountryOfIssue() == null) {
            return false;
        }

        if (driverLicense.getDriversLicenseTypeId() == null) {
            return false;
        }

        return true;
    }

    private void getConfiguration() {
        Call<SHOBaseResponse<ConfigurationData>> api = SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration();
        api.enqueue(new SHOCallback<ConfigurationData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                // Caches the configuration for later screens and then builds the spinners from it.
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
                setupSpinner();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }
}
