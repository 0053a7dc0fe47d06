/*
 * Lets the user add a phone number: a country spinner supplies the dialling code, an edit text
 * supplies the local digits, and the request button sends the two joined together to the server.
 * The country list comes from the configuration cached in DataManager. When no configuration is
 * cached yet, it is fetched first and the spinner is built once the fetch succeeds. The server's
 * reply carries the new PhoneNumber, which goes to a PhoneVerificationFragment pushed over this
 * one under the "new_phone_number_flow" back-stack tag. When that fragment reports success, this
 * fragment tells its own listener and then closes itself.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.phone.add.AddPhoneNumber;
import com.zenrilio.app.model.phone.add.AddPhoneNumberItem;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberSingle;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddPhoneFragment extends BaseFragment {

    protected AppCompatSpinner spinnerCountryCode;
    protected EditText etPhoneNumber;

    /**
     * Sorted countries backing the spinner, so index i here matches adapter position i;
     * onItemSelected and requestVerificationCode both rely on that. The list stays empty until a
     * configuration is available.
     */
    private List<Country> countryList = new ArrayList<>();

    /**
     * Set only by newInstance and not stored in the fragment arguments, so it can be null; its one
     * use is guarded.
     */
    private Listener listener;

    /**
     * The builder returns the subclass that binds the views; the listener is then attached
     * directly to that instance.
     */
    public static AddPhoneFragment newInstance(Listener listener) {
        AddPhoneFragment fragment = AddPhoneFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets the layout shrink above the soft keyboard, so the number field and the
        // request button stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Runs only after the views are bound, so spinnerCountryCode is non-null by the time
     * setupSpinner uses it.
     */
    public void initView() {
        setupSpinner();
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnRequestVerificationCode() {
        if (SHODoubleTapPreventer.check()) {
            if (isNumberValid()) {
                requestVerificationCode();
            } else {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.invalid_number_prompt), null);
            }
        }
    }

    /**
     * With no cached configuration this returns early. getConfiguration then calls this method
     * again after caching the data, so the spinner is built on that second pass.
     */
    private void setupSpinner() {
        if (DataManager.getInstance().getConfiguration() == null) {
            getConfiguration();
            return;
        }
        List<Country> list = new ArrayList<>();
        list.addAll(DataManager.getInstance().getConfiguration().getAllCountries());
        // Sorting happens before the adapter is built, so the display strings and countryList
        // share one order.
        countryList.addAll(FLECountryUtils.getSortedCountryList(list));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_selected_blue, FLECountryUtils.getCountryNameAndCodeStringList(countryList));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCountryCode.setAdapter(adapter);
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After a pick, the collapsed spinner's text is replaced with just the formatted
                // code, so the closed spinner shows the code instead of the full name-and-code
                // string.
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setText(countryList.get(position).getContryCodeFormatted());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects the position FLECountryUtils returns for the current device and the sorted
        // list.
        int position = FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList);
        spinnerCountryCode.setSelection(position);
    }

    private boolean isNumberValid() {
        // Only an empty string fails. There is no length or digit check, so input such as "12a"
        // passes and the server decides.
        return !etPhoneNumber.getText().toString().isEmpty();
    }

    private void openPhoneVerificationFragment(PhoneNumber phoneNumber) {
        // Pushes verification into the same container as this fragment, using the parent view's
        // id. On success the callback notifies this fragment's listener and then pops this
        // fragment.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), PhoneVerificationFragment.newInstance(phoneNumber, () -> {
            if (listener != null) {
                listener.onPhoneVerified();
            }
            onBackPressed();
        }), "new_phone_number_flow");
    }

    private void requestVerificationCode() {
        // Guards the get below: while the configuration is still loading there are no countries,
        // and a tap does nothing.
        if (countryList.isEmpty()) {
            return;
        }
        // The number sent is the plain concatenation of the selected formatted code C and the
        // typed digits D, giving CD with no separator and no trimming.
        String number = countryList.get(spinnerCountryCode.getSelectedItemPosition()).getContryCodeFormatted() + etPhoneNumber.getText().toString();
        SHOApiBuilder.getApiBuilder(getActivity(), false).addPhoneNumber(new AddPhoneNumber(new AddPhoneNumberItem(number))).enqueue(new SHOCallback<PhoneNumberSingle>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<PhoneNumberSingle>> call, Response<SHOBaseResponse<PhoneNumberSingle>> response) {
                // The reply can arrive after the user has left. Skipping in that case avoids
                // starting a fragment transaction from a fragment that is gone.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                openPhoneVerificationFragment(response.body().data.getPhoneNumber());
            }

            @Override
            public void onError(Call<SHOBaseResponse<PhoneNumberSingle>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void getConfiguration() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration().enqueue(new SHOCallback<ConfigurationData>(getActivity(), false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Caches the configuration app-wide, so the setupSpinner call below and later
                // screens find it.
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
                // This second pass takes the cached branch and builds the adapter.
                setupSpinner();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    public interface Listener {
        void onPhoneVerified();
    }
}
