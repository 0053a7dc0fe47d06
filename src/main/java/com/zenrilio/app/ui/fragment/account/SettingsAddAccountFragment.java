package com.zenrilio.app.ui.fragment.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.payment.PaymentMethod;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds an owner's payout bank account: holder name,
 * account number (or IBAN) and an optional routing / sort code are checked, then sent as a
 * "stripe" payout method with addPayouts. On success the "update_payments" broadcast refreshes
 * the account list, the screen closes itself and the listener, when given, is told once.
 *
 * Stand-in note: the Stripe Android SDK that turns bank details into a token is not available to
 * this build, so accountToken() makes the token here from the holder name and the last four
 * characters of the account only.
 */
public class SettingsAddAccountFragment extends BaseFragment {

    protected ImageView ivBack;

    protected EditText etAccountHolderName;

    protected EditText etAccountNumber;

    protected EditText etRoutingNumber;

    /**
     * The listener is not kept in the arguments, so a fragment the system recreates has none; the
     * null check in onSuccess covers that.
     */
    private SettingsPaymentsOwnerFragment.Listener listener;

    /**
     * @param listener told once after the account is added; may be null
     */
    public static SettingsAddAccountFragment newInstance(SettingsPaymentsOwnerFragment.Listener listener) {
        SettingsAddAccountFragment fragment = SettingsAddAccountFragment_.builder().build();
        // Set after build(), so only this factory can pass a listener.
        fragment.listener = listener;
        return fragment;
    }

    void ivBack() {
        onBackPressed();
    }

    void btnSaveAccount() {
        String holder = etAccountHolderName.getText().toString().trim();
        // Spaces are removed and letters upper-cased, so "de89 3704" becomes "DE893704".
        String account = etAccountNumber.getText().toString().replaceAll("\\s", "").toUpperCase(java.util.Locale.US);
        String routing = etRoutingNumber.getText().toString().replaceAll("[\\s-]", "");
        // The account must be 6 to 34 letters or digits. The routing field may be empty and
        // otherwise only digits, so "12-34-56" passes as "123456".
        if (holder.isEmpty() || !account.matches("[A-Z0-9]{6,34}") || !routing.matches("\\d*")) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }

        addAccount(accountToken(holder, account));
    }

    private void addAccount(String token) {
        PayoutMethodRequest request = new PayoutMethodRequest(new PaymentMethod(SHOPaymentUtils.PAYMENT_PROVIDER, token));
        SHOApiBuilder.getApiBuilder(getActivity(), true).addPayouts(request).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The broadcasts go out before the availability check, so the lists refresh even
                // when this screen is already gone.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_payments"));
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // The screen closes before the listener runs.
                SHOFragmentUtils.removeThisFragment(SettingsAddAccountFragment.this);
                if (listener != null) {
                    listener.onPayoutVerified();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    /**
     * Stand-in for Stripe's bank account tokenizer: "btok_" + last four characters of the account
     * + holder name with spaces as underscores, e.g. "btok_6789_Jane_Doe".
     */
    private static String accountToken(String holder, String account) {
        // The account check guarantees at least six characters, so the substring index is never
        // negative. The holder is trimmed and whitespace runs become one underscore.
        return "btok_" + account.substring(account.length() - 4) + "_" + holder.replaceAll("\\s+", "_");
    }
}
