/*
 * Lets the user pick a gender from a spinner backed by a string-array resource and saves it to the
 * account. initView fills the spinner and preselects the entry whose text equals previousValue.
 * btnEnter refuses position 0 with an alert; any other position sends the entry's text in an
 * UpdateUser request. On success it notifies the listener and removes the fragment.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserGenderFragment extends BaseFragment {

    protected String previousValue;

    protected ImageView ivBack;
    protected TextView tvSave;
    protected Spinner spinnerGender;


    /**
     * Kept as a field so updateUser reads the selected label from the same adapter the spinner
     * shows.
     */
    private ArrayAdapter<CharSequence> genderAdapter;

    private Listener listener;
    public interface Listener {
        void onChooseGender();
    }

    public static SetUserGenderFragment newInstance(String value, Listener listener) {
        SetUserGenderFragment fragment = SetUserGenderFragment_.builder().previousValue(value).build();
        fragment.listener = listener;
        return fragment;
    }

    public void initView(){
        setupSpinner();
        loadPreviousValue();
    }

    private void loadPreviousValue(){
        // A null or empty value leaves the spinner at its default position. Otherwise the entries
        // are compared by exact string equality; for example, if previousValue equals the entry at
        // index 2, setSelection(2) is called. The loop does not stop at a match, so with duplicate
        // entries the last match wins.
        if(previousValue != null && !previousValue.isEmpty()){
            List<String> genderArray = Arrays.asList(getResources().getStringArray(R.array.spinner_gender));
            for (int i = 0; i < genderArray.size(); i++) {
                if(genderArray.get(i).equals(previousValue)){
                    spinnerGender.setSelection(i);
                }
            }
        }
    }

    private void setupSpinner(){
        // It is built from the same array that loadPreviousValue searches, so indices in both
        // agree.
        genderAdapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.spinner_gender, R.layout.spinner_item_my_account);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);
    }

    public void ivBack(){
        onBackPressed();
    }

    public void btnEnter(){
        // Position 0 counts as no choice: the user sees the gender prompt alert and no request is
        // sent.
        if(spinnerGender.getSelectedItemPosition() != 0){
            updateUser();
        }else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.gender_prompt), null);
        }
    }

    private void updateUser(){
        UpdateUser updateUser = new UpdateUser();
        // The display text of the entry is sent, the same form loadPreviousValue later matches
        // against.
        updateUser.setGender(genderAdapter.getItem(spinnerGender.getSelectedItemPosition()).toString());

        // The call is asynchronous; the fragment stays open until onSuccess removes it.
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The listener is assigned only in newInstance, so it is absent after the fragment
                // is recreated by the system.
                if (listener != null) {
                    listener.onChooseGender();
                }
                SHOFragmentUtils.removeThisFragment(SetUserGenderFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }
}
