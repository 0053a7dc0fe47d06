/*
 * Lets the user pick a country from a spinner and saves the choice to the account. initView runs
 * once the views are bound: it loads the country list from the shared configuration, shows the
 * names and preselects an entry. btnEnter sends the alpha-2 code of the selected entry in an
 * UpdateUser request. On success it tells the listener and removes the fragment.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserCountryFragment extends BaseFragment {

    protected Country previousValue;

    protected ImageView ivBack;
    protected TextView tvSave;
    protected Spinner spinner;

    /**
     * Spinner positions index into this list. setupSpinner builds the names from it in the same
     * order, and btnEnter maps the selected position back to a Country through it.
     */
    private List<Country> countryList = new ArrayList<>();

    private Listener listener;
    public interface Listener {
        void onChooseCountry();
    }

    /**
     * The listener is set on the instance and is not part of the arguments, so only previousValue
     * is carried in the Bundle.
     */
    public static SetUserCountryFragment newInstance(Country value, Listener listener) {
        SetUserCountryFragment fragment = SetUserCountryFragment_.builder().previousValue(value).build();
        fragment.listener = listener;
        return fragment;
    }

    public void initView(){
        // This replaces the empty initial list before setupSpinner reads it, so the order here
        // decides the order of the spinner entries.
        countryList = DataManager.getInstance().getConfiguration().getCountries();
        setupSpinner();
        loadValue();
    }

    private void setupSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_centered_blue, FLECountryUtils.getCountryNameStringList(countryList));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void loadValue(){
        // A previous value selects its own position in countryList; without one, the position
        // comes from getCurrentCountryPositionInCountryList using the activity.
        if(previousValue != null){
            spinner.setSelection(FLECountryUtils.getCountryPositionInList(countryList, previousValue));
        }else{
            spinner.setSelection(FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList));
        }
    }

    public void ivBack(){
        onBackPressed();
    }

    public void btnEnter(){
        UpdateUser updateUser = new UpdateUser();
        // For example, if the spinner shows entry 3, countryList.get(3) supplies the code, which
        // relies on the list and adapter having the same order.
        updateUser.setCountryCode(countryList.get(spinner.getSelectedItemPosition()).getAlpha2());

        // The request is asynchronous. The fragment is removed only in onSuccess, so after a
        // failed request the screen stays open.
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // Success notifies the listener, if one is set, before the fragment is removed.
                if (listener != null) {
                    listener.onChooseCountry();
                }
                SHOFragmentUtils.removeThisFragment(SetUserCountryFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }
}
