/*
 * Takes the code sent to a newly added number and confirms it with the server, addressing the
 * number by its id. The PhoneNumber arrives through the builder, while the listener is set
 * directly on the instance. An empty code is rejected locally with an alert. A confirmed code
 * notifies the listener and then closes this fragment.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumber;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumberItem;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import retrofit2.Call;
import retrofit2.Response;

public class PhoneVerificationFragment extends BaseFragment {

    /**
     * Filled in by the subclass builder from newInstance; its id addresses the confirm request.
     */
    protected PhoneNumber phoneNumber;

    protected EditText etVerificationCode;

    /**
     * Set only by newInstance and not part of the arguments, so it may be null and is checked
     * before use.
     */
    private Listener listener;

    public static PhoneVerificationFragment newInstance(PhoneNumber phoneNumber, Listener listener) {
        PhoneVerificationFragment fragment = PhoneVerificationFragment_.builder().phoneNumber(phoneNumber).build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode keeps the code field and the verify button above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void ivBack() {
        onBackPressed();
    }

    public void btnVerifyPhoneNumber() {
        if (SHODoubleTapPreventer.check()) {
            // Only empty input is rejected here; the code itself is checked by the server.
            if (!etVerificationCode.getText().toString().isEmpty()) {
                verifyCode();
            } else {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.invalid_verification_code_prompt), null);
            }
        }
    }

    private void verifyCode() {
        // The number's id is sent as a decimal string and the typed code is sent unchanged.
        SHOApiBuilder.getApiBuilder(getActivity(), false)
                .confirmPhoneNumber(String.valueOf(phoneNumber.getId()), new ConfirmPhoneNumber(new ConfirmPhoneNumberItem(etVerificationCode.getText().toString())))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The listener runs before this fragment closes. In the flow started from
                // AddPhoneFragment, that listener notifies its own listener and closes the add
                // screen as well.
                if (listener != null) {
                    listener.onPhoneVerified();
                }
                onBackPressed();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    public interface Listener {
        void onPhoneVerified();
    }
}
