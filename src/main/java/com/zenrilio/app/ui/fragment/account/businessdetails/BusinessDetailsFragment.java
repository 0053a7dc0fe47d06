/*
 * Lets the user enter a business name, tax ID and business address, prefilled from the cached
 * user, and sends them to the user-update API. BusinessDetailsFragment_ binds the views and then
 * calls initView, which builds the country spinner and fills the fields through loadPreviousData.
 * countryList is shared by the spinner and the request builder: spinner position i is always
 * countryList index i, and index 0 is a placeholder. Saving runs isValidated first, then
 * updateAccountInfo, whose success callback notifies the listener and pops back.
 */
package com.zenrilio.app.ui.fragment.account.businessdetails;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateBusiness;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BusinessDetailsFragment extends BaseFragment {

    /**
     * View references assigned by BusinessDetailsFragment_.onViewChanged and set back to null in
     * its onDestroyView, so they are usable only while the view exists.
     */
    protected EditText etBusinessName;
    protected EditText etTaxID;
    protected EditText etAddressLine1;
    protected EditText etAddressLine2;
    protected EditText etCity;
    protected EditText etState;
    protected EditText etPostcode;
    protected Spinner spinnerCountry;

    /**
     * Set only by newInstance and not kept in the arguments, so any instance created another way
     * has a null listener; the success callback checks for that.
     */
    private Listener listener;

    public interface Listener {
        void onBusinessDetailsVerified();
    }

    public static BusinessDetailsFragment newInstance(Listener listener) {
        // Builds the BusinessDetailsFragment_ subclass so that view binding and click wiring take
        // place; no arguments are added.
        BusinessDetailsFragment fragment = BusinessDetailsFragment_.builder ().build ();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Field that outlives the view; rebuilt by setupCountrySpinner each time the view is bound.
     */
    private List<Country> countryList = new ArrayList<> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the lower address
        // fields and the save button can still be reached.
        getActivity ().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Called from BusinessDetailsFragment_.onViewChanged once every view field is bound.
     */
    public void initView() {
        setupCountrySpinner (spinnerCountry);
    }

    private void setupCountrySpinner(Spinner spinner) {
        // Cleared first because this runs again whenever the view is recreated, and the list would
        // otherwise gain a second placeholder and duplicate countries.
        countryList.clear ();
        // Name-only placeholder at position 0; isValidated rejects that position, so its missing
        // country code is never read.
        Country defaultCountry = new Country ();
        defaultCountry.setName (getString (R.string.country));
        countryList.add (defaultCountry);
        // Example: payment countries [A, B] give the list [placeholder, A, B], so spinner position
        // 2 stands for B.
        countryList.addAll (DataManager.getInstance ().getConfiguration ().getPaymentCountries ());

        ArrayAdapter countryStringListAdapter = new ArrayAdapter<> (getActivity (), R.layout.spinner_item_my_account, FLECountryUtils.getCountryNameStringList (countryList));
        countryStringListAdapter.setDropDownViewResource (R.layout.spinner_dropdown_item);
        spinner.setAdapter (countryStringListAdapter);
        spinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView)adapterView.getChildAt (0)).setTextColor (getResources ().getColor (R.color.colorFleetGrey));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Must run after the adapter is set, because it selects the spinner by positions in
        // countryList.
        loadPreviousData ();
    }

    private void loadPreviousData() {
        User user = DataManager.getInstance ().getUserInfoData ().getUser ();

        if (user != null) {
            // The lookup runs over the full list, placeholder included, so the result matches
            // spinner positions; the spinner is then locked, so a known user cannot change the
            // country.
            spinnerCountry.setSelection (FLECountryUtils.getCountryPositionInList (countryList, user.getCountry ()));
            spinnerCountry.setEnabled (false);
        }

        if (user != null && user.getBusinessDetails () != null) {
            etBusinessName.setText (user.getBusinessDetails ().getName ());
            etTaxID.setText (user.getBusinessDetails ().getTaxId ());

            etAddressLine1.setText (user.getBusinessDetails ().getAddress ().getLine1 ());
            if (user.getBusinessDetails ().getAddress ().getLine2 () != null) {
                etAddressLine2.setText (user.getBusinessDetails ().getAddress ().getLine2 ());
            }
            etCity.setText (user.getBusinessDetails ().getAddress ().getCity ());
            etState.setText (user.getBusinessDetails ().getAddress ().getState ());
            if (user.getBusinessDetails ().getAddress ().getPostalCode () != null) {
                etPostcode.setText (user.getBusinessDetails ().getAddress ().getPostalCode ());
            }
        }
    }

    protected void ivBack() {
        onBackPressed ();
    }

    /**
     * Bound to the btnSave view's click by BusinessDetailsFragment_.
     */
    protected void btnSave() {
        if (isValidated ()) {
            updateAccountInfo ();
        }
    }

    private boolean isValidated() {
        if (etBusinessName.getText ().toString ().equals ("")) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.business_name_missing), null);
            return false;
        }
        else if (etTaxID.getText ().toString ().equals ("")) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.tax_id_missing), null);
            return false;
        }
        else if (etAddressLine1.getText ().toString ().equals ("")) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.missing_first_address_line), null);
            return false;
        }
        else if (etCity.getText ().toString ().equals ("")) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.missing_city), null);
            return false;
        }
        else if (etState.getText ().toString ().equals ("")) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.missing_state), null);
            return false;
        }
        else if (spinnerCountry.getSelectedItemPosition () == 0) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.missing_country), null);
            return false;
        }

        return true;
    }

    private void updateAccountInfo() {
            UpdateUser updateUser = new UpdateUser ();

            UpdateBusiness updateBusiness = new UpdateBusiness ();
            updateBusiness.setName (etBusinessName.getText ().toString ());
            updateBusiness.setTaxId (etTaxID.getText ().toString ());
            updateBusiness.setLine1 (etAddressLine1.getText ().toString ());
            updateBusiness.setLine2 (etAddressLine2.getText ().toString ());
            updateBusiness.setCity (etCity.getText ().toString ());
            updateBusiness.setCountryCode (countryList.get (spinnerCountry.getSelectedItemPosition ()).getAlpha2 ());
            updateBusiness.setState (etState.getText ().toString ());
            updateBusiness.setPostalCode (etPostcode.getText ().toString ());

            updateUser.setBusiness (updateBusiness);

            Call<SHOBaseResponse<UserInfoData>> call = SHOApiBuilder.getApiBuilder (getActivity (), false).updateUserInfo (new UpdateUserRequest (updateUser));
            call.enqueue (new SHOCallback<UserInfoData> (getActivity (), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                    // The listener is notified before onBackPressed removes this screen.
                    if (listener != null) {
                        listener.onBusinessDetailsVerified ();
                    }
                    onBackPressed ();
                }

                @Override
                public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse apiError) {
                }
            });
    }
}
