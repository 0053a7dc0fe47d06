/*
 * A form for editing the user's address that saves it with a user-update request. newInstance puts
 * the previous address into the fragment arguments and keeps the listener only as a field.
 * initView loads the configured countries, fills the spinner from that list and pre-fills the
 * form. On save the form is validated, an UpdateAddress is built and sent, and on success the
 * listener is told and the fragment removes itself. countryList is shared state: spinner positions
 * are used directly as indexes into it.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.Address;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserAddressFragment extends BaseFragment {

	/**
	 * Filled from the arguments during onCreate, before the views exist, so it is already set when
	 * initView runs.
	 */
	protected Address previousValue;

	public static SetUserAddressFragment newInstance(Address previousValue, Listener listener){
		SetUserAddressFragment fragment = SetUserAddressFragment_.builder().previousValue(previousValue).build();
		// The listener is not put into the argument bundle. It lives only on this object.
		fragment.listener = listener;
		return fragment;
	}

	private Listener listener;
	/**
	 * Stays empty until initView replaces it with the configured countries.
	 */
	private List<Country> countryList = new ArrayList<>();

	protected ImageView ivBack;
	protected TextView tvSave;
	protected EditText etAddressLine1;
	protected EditText etAddressLine2;
	protected EditText etCity;
	protected EditText etState;
	protected EditText etPostalCode;
	protected Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the host activity's window to resize for the soft keyboard, so the lower fields
		// stay reachable. This is a setting on the activity's window, not on this fragment alone.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// Called by the generated subclass once the views are bound
	public void initView() {
		// Must be assigned before setupSpinner and loadValue, because both of them work with
		// positions in this list.
		countryList = DataManager.getInstance().getConfiguration().getAllCountries();
		setupSpinner();
		loadValue();
	}

	private void setupSpinner(){
		// addAddress reads countryList at the spinner's selected position, so the names shown here
		// must stay in the same order as countryList.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_blue, FLECountryUtils.getCountryNameStringList(countryList));
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void loadValue(){
		// With a previous address, its fields are copied in and its country is matched to a
		// spinner position. Without one, the spinner starts at the position of the device's
		// current country.
		if (previousValue != null){
			etAddressLine1.setText(previousValue.getLine1());
			etAddressLine2.setText(previousValue.getLine2());
			etCity.setText(previousValue.getCity());
			etState.setText(previousValue.getState());
			etPostalCode.setText(previousValue.getPostalCode());
			spinner.setSelection(FLECountryUtils.getCountryPositionInList(countryList, previousValue.getCountry()));
		} else {
			spinner.setSelection(FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList));
		}
	}

	public void ivBack(){
		onBackPressed();
	}

	public void btnEnter(){
		if (verifyData()){
			addAddress();
		} else {
			// Invalid input shows an alert and sends no request.
			FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.enter_address_prompt), null);
		}
	}

	private boolean verifyData(){
		if (etAddressLine1.getText().toString().isEmpty()){
			return false;
		}
		if (etCity.getText().toString().isEmpty()){
			return false;
		}
		if (etState.getText().toString().isEmpty()){
			return false;
		}
		return true;
	}

	private void addAddress(){
		// Only the address is set on the update, so no other user field is included in it.
		UpdateUser newUpdateUser = new UpdateUser();

		UpdateAddress newAddress = new UpdateAddress();
		// The country is sent as the alpha-2 code of the entry at the spinner's position.
		newAddress.setCountryCode(countryList.get(spinner.getSelectedItemPosition()).getAlpha2());
		newAddress.setLine1(etAddressLine1.getText().toString());
		newAddress.setLine2(etAddressLine2.getText().toString());
		newAddress.setCity(etCity.getText().toString());
		newAddress.setState(etState.getText().toString());
		newAddress.setPostalCode(etPostalCode.getText().toString());
		newUpdateUser.setAddress(newAddress);

		SHOApiBuilder.getApiBuilder(getActivity(),false).updateUserInfo(new UpdateUserRequest(newUpdateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
			@Override
			public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
				// Skipped if the fragment was built without a listener, as after recreation by the
				// system.
				if (listener != null) {
					listener.onChooseAddress();
				}
				// Called after the listener, so the caller is notified before this fragment is
				// removed.
				SHOFragmentUtils.removeThisFragment(SetUserAddressFragment.this);
			}

			@Override
			public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {
			}
		});
	}

	/**
	 * Carries no data, so an implementer that needs the new address has to obtain it on its own.
	 */
	public interface Listener {
		void onChooseAddress();
	}

}
