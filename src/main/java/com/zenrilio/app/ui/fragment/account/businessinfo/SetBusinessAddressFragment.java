/*
 * Collects a postal address and country and hands it to a listener as an UpdateAddress, without
 * any network call, then removes itself. previousValue, read from the fragment arguments, prefills
 * the fields; without it the spinner starts at the device's current country. countryList has no
 * placeholder here, so spinner position i maps directly to countryList index i. initView must set
 * the list before the adapter and the selection are built from it.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.Address;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class SetBusinessAddressFragment extends BaseFragment {

    public interface Listener {
        void onChooseAddress(UpdateAddress address);
    }

    /**
     * Injected from the "previousValue" argument by SetBusinessAddressFragment_; stays null when
     * no address was passed.
     */
    protected Address previousValue;
    protected ImageView ivBack;
    protected TextView tvSave;
    protected EditText etAddressLine1, etAddressLine2, etCity, etState, etPostalCode;
    protected Spinner spinner;

    /**
     * Replaced in initView by the configuration's payment-country list; the spinner indexes it
     * directly.
     */
    private List<Country> countryList = new ArrayList<> ();

    private Listener listener;

    /**
     * previousValue goes into the fragment arguments through the builder, but the listener is only
     * a field.
     */
    public static SetBusinessAddressFragment newInstance(Address previousValue, Listener listener) {
        SetBusinessAddressFragment fragment = SetBusinessAddressFragment_.builder ()
            .previousValue (previousValue)
            .build ();
        fragment.listener = listener;
        return fragment;
    }

    public void initView() {
        // Order matters: the list has to be in place before setupSpinner builds the adapter and
        // loadValue selects a position in it.
        countryList = DataManager.getInstance ().getConfiguration ().getPaymentCountries ();

        setupSpinner ();
        loadValue();
    }

    private void setupSpinner() {
        ArrayAdapter countryStringListAdapter = new ArrayAdapter<> (getActivity (), R.layout.spinner_item_selected_blue, FLECountryUtils.getCountryNameStringList (countryList));
        // Specify the layout to use when the list of choices appears
        countryStringListAdapter.setDropDownViewResource (R.layout.spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter (countryStringListAdapter);
    }

    private void loadValue() {
        if (previousValue != null) {
            etAddressLine1.setText (previousValue.getLine1 ());
            etAddressLine2.setText (previousValue.getLine2 ());
            etCity.setText (previousValue.getCity ());
            etState.setText (previousValue.getState ());
            etPostalCode.setText (previousValue.getPostalCode ());
            // The position is looked up in the same list the adapter was built from, so it matches
            // the spinner.
            spinner.setSelection (FLECountryUtils.getCountryPositionInList (countryList, previousValue.getCountry ()));
        }
        else {
            // With no previous address, the spinner starts at the current country's position in
            // the list.
            spinner.setSelection (FLECountryUtils.getCurrentCountryPositionInCountryList (getActivity (), countryList));
        }
    }

    public void ivBack() {
        onBackPressed ();
    }

    public void btnEnter() {
        // verifyData shows no alert, so an incomplete form makes the button do nothing.
        if (!verifyData ())
            return;

        UpdateUser updateUser = new UpdateUser();
        UpdateAddress address = new UpdateAddress();
        // Every spinner position is a real country because the list has no placeholder.
        address.setCountryCode (countryList.get (spinner.getSelectedItemPosition ()).getAlpha2 ());
        address.setLine1 (etAddressLine1.getText ().toString());
        address.setLine2 (etAddressLine2.getText ().toString ());
        address.setCity (etCity.getText ().toString());
        address.setState (etState.getText ().toString ());
        address.setPostalCode (etPostalCode.getText ().toString ());
        updateUser.setAddress(address);
        // The listener may be unset, for example after the fragment is recreated; the address is
        // then not passed on.
        if (listener != null)
            listener.onChooseAddress (address);
        // Removed after the listener runs, so the listener is called while the fragment is still
        // attached.
        SHOFragmentUtils.removeThisFragment (this);
    }

    private boolean verifyData() {
        if (etAddressLine1.getText().toString().isEmpty()) {
            return false;
        }

        if (etCity.getText().toString().isEmpty()) {
            return false;
        }

        if (etState.getText().toString().isEmpty()) {
            return false;
        }

        return true;
    }
}
