/*
 * Lets the user enter a business name, a tax ID and a business address, and sends them as the
 * business part of a user update. Existing Business data arrives through the fragment arguments
 * and, when present, fills the fields and seeds businessAddress in initView. The address field
 * opens SetBusinessAddressFragment in the same container, and that fragment's callback replaces
 * businessAddress. btnEnter checks all three inputs and then enqueues the update; on success it
 * notifies the listener and removes itself.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.Business;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateBusiness;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserBusinessInfoFragment extends BaseFragment {
    public interface Listener {
        void onChooseBusinessInfo();
    }

    protected ImageView ivBack;
    protected TextView tvSave;
    protected EditText etBusinessName, etTaxID;
    protected TextView etAddress;
    protected Business previousData;
    private UpdateAddress businessAddress;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance rebuilt from its
     * arguments alone has no listener; onSuccess checks for null.
     */
    private Listener listener;

    public static SetUserBusinessInfoFragment newInstance(Business role, Listener listener) {
        SetUserBusinessInfoFragment fragment = SetUserBusinessInfoFragment_.builder().previousData(role).build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the whole activity window and is not reset here when the fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void initView() {
        if (previousData != null)
            loadPreviousData();
    }

    private void loadPreviousData() {
        etBusinessName.setText(previousData.getName());
        etTaxID.setText(previousData.getTaxId());
        // The address and its country are read without null checks, so previousData must carry
        // both.
        etAddress.setText(previousData.getAddress().getLine1());
        // A non-null businessAddress is what lets verifyInformation pass without the user
        // reopening the address picker.
        businessAddress = new UpdateAddress();
        businessAddress.setLine1(previousData.getAddress().getLine1());
        businessAddress.setLine2(previousData.getAddress().getLine2());
        businessAddress.setCity(previousData.getAddress().getCity());
        businessAddress.setState(previousData.getAddress().getState());
        businessAddress.setCountryCode(previousData.getAddress().getCountry().getAlpha2());
        businessAddress.setPostalCode(previousData.getAddress().getPostalCode());
    }


    public void ivBack() {
        onBackPressed();
    }

    public void btnEnter() {
        if (!verifyInformation())
            return;
        updateAccountInfo();
    }

    private boolean verifyInformation() {
        // Each failed check returns false with no message; for example, a new user with name and
        // tax ID filled in but no address picked gets no request sent.
        if (etBusinessName.getText().toString().isEmpty())
            return false;
        if (etTaxID.getText().toString().isEmpty())
            return false;
        if (businessAddress == null)
            return false;
        return true;
    }

    public void etAddress() {
        FragmentActivity activity = getActivity();
        // Using the id of this fragment's parent container places the picker over this screen in
        // the same container.
        int layoutId = ((ViewGroup) getView().getParent()).getId();
        // The picker receives the original address, not one picked earlier in this session; its
        // callback both stores the new address and shows its first line.
        SetBusinessAddressFragment fragment = SetBusinessAddressFragment.newInstance(previousData == null ? null : previousData.getAddress(), businessAddress -> {
            this.businessAddress = businessAddress;
            etAddress.setText(this.businessAddress.getLine1());
        });
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, layoutId, fragment, true);
    }

    private void updateAccountInfo() {
        UpdateUser update = new UpdateUser();

        UpdateBusiness business = new UpdateBusiness();
        business.setName(etBusinessName.getText().toString());
        business.setTaxId(etTaxID.getText().toString());
        business.setLine1(businessAddress.getLine1());
        business.setLine2(businessAddress.getLine2());
        business.setCity(businessAddress.getCity());
        business.setCountryCode(businessAddress.getCountryCode());
        business.setState(businessAddress.getState());
        business.setPostalCode(businessAddress.getPostalCode());

        // Only the business part is set on the update.
        update.setBusiness(business);
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(update)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                if (listener != null)
                    listener.onChooseBusinessInfo();
                SHOFragmentUtils.removeThisFragment(SetUserBusinessInfoFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse response) {

            }
        });
    }
}
