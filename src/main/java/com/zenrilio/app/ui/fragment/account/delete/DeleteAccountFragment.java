/*
 * Shows an account deactivation screen. The agree button works only after the user types the
 * confirmation word. Agreeing sends a delete request for the cached current user's id. When the
 * server's reply message matches the deactivation text, the user is logged out. The view fields
 * are assigned, and the click handlers wired, by the DeleteAccountFragment_ subclass. That
 * subclass calls initView only after every field is bound.
 */
package com.zenrilio.app.ui.fragment.account.delete;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteAccountFragment extends BaseFragment {

    /**
     * Package-visible so the subclass can assign them. They are null before the view is bound and
     * again after onDestroyView.
     */
    Button btnAgree;

    Button btnCancel;

    EditText etDelete;

    ImageView ivBack;

    /**
     * Returns the subclass with an empty arguments bundle. A plain DeleteAccountFragment would
     * never have its views bound or its clicks wired.
     */
    public static DeleteAccountFragment newInstance() {
        DeleteAccountFragment_ fragment = new DeleteAccountFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Assumes btnAgree and etDelete are already assigned. The button starts disabled, so an
     * untouched field can never trigger deletion.
     */
    void initView(){
        btnAgree.setEnabled(false);

        // The agree button is only enabled once the user has typed the confirmation word
        etDelete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed and compared ignoring case. For example, " delete " enables
                // the button and "Deleted" disables it. Each edit re-checks, so erasing one letter
                // disables it again.
                if (s.toString().trim().equalsIgnoreCase("Delete")){
                    btnAgree.setEnabled(true);
                } else {
                    btnAgree.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    void btnAgree(){
        deleteUser();
    }

    void btnCancel(){
        onBackPressed();
    }

    void ivBack(){
        onBackPressed();
    }

    /**
     * The id comes from DataManager's cached user info. The request is queued asynchronously, and
     * the result arrives in one of the two callbacks below.
     */
    void deleteUser(){
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteUser(
                DataManager.getInstance().getUserInfoData().getUser().getId()
        ).enqueue(new SHOCallback<SHOBaseData>(getContext(), true, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // Only this exact message, ignoring case, logs the user out. Any other success
                // message leaves the user on this screen.
                if (response.body().message.equalsIgnoreCase("User has been deactivated successfully")){
                    FLEUtils.logOut(DeleteAccountFragment.this.getActivity());
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                // The error path checks the same text, so a deactivation reported as an error
                // still ends in logout.
                if (errorResponse.message.equalsIgnoreCase("User has been deactivated successfully")){
                    FLEUtils.logOut(DeleteAccountFragment.this.getActivity());
                }
            }


        });
    }

}
