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
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a renter's card: card number, expiry and CVC
 * are checked, then sent as a "stripe" payment method with addPayment. On success the
 * "update_payments" broadcast refreshes the card lists (SettingsPaymentsRenterFragment,
 * RenterNewBookingFragment), the screen closes itself and the listener, when given, is told once.
 *
 * Stand-in note: the Stripe Android SDK that turns card details into a token is not available to
 * this build, so cardToken() makes the token here from the brand, last four digits and expiry
 * only; the full number and the CVC never leave the device.
 */
public class SettingsAddCardFragment extends BaseFragment {

    protected ImageView ivBack;

    protected EditText etCardNumber;

    protected EditText etExpiry;

    protected EditText etCvc;

    /**
     * The listener is not kept in the arguments, so a fragment the system recreates has none; the
     * null check in onSuccess covers that.
     */
    private SettingsPaymentsRenterFragment.Listener listener;

    /**
     * @param listener told once after the card is added; may be null
     */
    public static SettingsAddCardFragment newInstance(SettingsPaymentsRenterFragment.Listener listener) {
        SettingsAddCardFragment fragment = SettingsAddCardFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    void ivBack() {
        onBackPressed();
    }

    void btnSaveCard() {
        String number = etCardNumber.getText().toString().replaceAll("[\\s-]", "");
        // "12/30" splits into {"12", "30"}; "12/" or "1230" gives one part and is rejected below.
        String[] expiry = etExpiry.getText().toString().trim().split("/");
        String cvc = etCvc.getText().toString().trim();

        // The digit check keeps parseInt from throwing. Anything else gives 0, which the range
        // test rejects, and so does "00".
        int month = expiry.length == 2 && expiry[0].trim().matches("\\d{1,2}") ? Integer.parseInt(expiry[0].trim()) : 0;
        // Only a two-digit year passes, so "12/2030" is rejected.
        boolean yearValid = expiry.length == 2 && expiry[1].trim().matches("\\d{2}");
        // After spaces and dashes are removed, the number must be 12 to 19 digits and the CVC 3 or
        // 4 digits.
        if (!number.matches("\\d{12,19}") || month < 1 || month > 12 || !yearValid || !cvc.matches("\\d{3,4}")) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);
            return;
        }

        addCard(cardToken(number, month, expiry[1].trim()));
    }

    private void addCard(String token) {
        PaymentMethodRequest request = new PaymentMethodRequest(new PaymentMethod(SHOPaymentUtils.PAYMENT_PROVIDER, token));
        SHOApiBuilder.getApiBuilder(getActivity(), true).addPayment(request).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The application context sends the broadcasts even if the activity is gone.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_payments"));
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_user_info"));
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // The screen closes before the listener runs.
                SHOFragmentUtils.removeThisFragment(SettingsAddCardFragment.this);
                if (listener != null) {
                    listener.onPaymentVerified();
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
            }
        });
    }

    /**
     * Stand-in for Stripe's card tokenizer: "tok_" + brand + last four digits + expiry month and
     * year, e.g. "tok_Visa_4242_12_30".
     */
    private static String cardToken(String number, int month, String year) {
        // The number has at least 12 digits, so substring is safe; month 3 is written "03".
        return "tok_" + cardBrand(number).replace(" ", "") + "_" + number.substring(number.length() - 4)
                + "_" + String.format(java.util.Locale.US, "%02d", month) + "_" + year;
    }

    /** Brand by the card number's leading digits, named as SHOPaymentUtils names them. */
    private static String cardBrand(String number) {
        // Both prefixes exist because the number has at least 12 digits. For example, "2221…"
        // gives two = 22 and four = 2221, which counts as Mastercard.
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        // This test comes first, so any number starting with 4 is Visa; each later test runs only
        // if the earlier ones failed.
        if (number.startsWith("4")) {
            return SHOPaymentUtils.CARD_VISA;
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return SHOPaymentUtils.CARD_MASTERCARD;
        } else if (two == 34 || two == 37) {
            return SHOPaymentUtils.CARD_AMEX;
        } else if (number.startsWith("6011") || two == 65) {
            return SHOPaymentUtils.CARD_DISCOVER;
        } else if (two == 36 || (four >= 3000 && four <= 3059)) {
            return SHOPaymentUtils.CARD_DINERS;
        } else if (two == 35) {
            return SHOPaymentUtils.CARD_JCB;
        }
        // Any other prefix, such as "9…", gets the generic name "Card".
        return "Card";
    }
}
