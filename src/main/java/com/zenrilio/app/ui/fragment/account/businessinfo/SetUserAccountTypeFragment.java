/*
 * Asks the user to pick an account type from a spinner built from R.array.spinner_account_type and
 * saves it through the user-update API. Position 0 counts as no choice and brings up an alert;
 * positions 1 and 2 map to INDIVIDUAL and COMPANY. On success the listener method is chosen from
 * the account type in the server's response, not from the spinner, and the fragment then removes
 * itself. The listener is assigned only through newInstance.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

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
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserAccountTypeFragment extends BaseFragment {

    public interface Listener {
        void onChooseAccountTypeIndividual();
        void onChooseAccountTypeBusiness();
    }

    protected ImageView ivBack;
    protected TextView tvSave;
    protected Spinner spinner;

    /**
     * Adapter built once in setupSpinner from the string-array resource.
     */
    private ArrayAdapter<CharSequence> spinnerAdapter;

    private Listener listener;

    public static SetUserAccountTypeFragment newInstance(Listener listener) {
        SetUserAccountTypeFragment fragment = SetUserAccountTypeFragment_.builder ().build ();
        // The listener is kept only in this field, not in the arguments; onSuccess calls it
        // without a null check.
        fragment.listener = listener;
        return fragment;
    }

    public void initView() {
        setupSpinner ();
    }

    private void setupSpinner() {
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity (), R.array.spinner_account_type, R.layout.spinner_item_selected_centered_blue);

        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(spinnerAdapter);
    }

    public void ivBack() {
        onBackPressed ();
    }

    public void btnEnter() {
        // Position 0 is the first entry of the string array and counts as no account type chosen.
        if (spinner.getSelectedItemPosition () == 0) {
            FLEAlertUtils.showAlertOK (getActivity (), getString (R.string.alert_oops), getString (R.string.acc_type_prompt), null);
        }
        else {
            addAccountType ();
        }
    }

    private void addAccountType() {
        UpdateUser user = new UpdateUser ();
        // Example: the third entry, position 2, sends COMPANY; any position other than 1 or 2
        // leaves the account type unset.
        switch (spinner.getSelectedItemPosition ()) {
            case 1:
                user.setAccountType (User.AccountType.INDIVIDUAL);
                break;
            case 2:
                user.setAccountType (User.AccountType.COMPANY);
                break;
        }

        Call<SHOBaseResponse<UserInfoData>> call = SHOApiBuilder.getApiBuilder (getActivity (), false).updateUserInfo (new UpdateUserRequest (user));
        call.enqueue (new SHOCallback<UserInfoData> (getActivity (), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // Branches on the type the server returns, so anything other than INDIVIDUAL,
                // COMPANY included, goes to onChooseAccountTypeBusiness.
                if (response.body ().data.getUser ().getAccountType () == User.AccountType.INDIVIDUAL) {
                    listener.onChooseAccountTypeIndividual ();
                } else {
                    listener.onChooseAccountTypeBusiness ();
                }

                // Reached only on success, after the listener call; the empty onError leaves the
                // fragment open.
                SHOFragmentUtils.removeThisFragment (SetUserAccountTypeFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse apiError) {
            }
        });
    }
}
