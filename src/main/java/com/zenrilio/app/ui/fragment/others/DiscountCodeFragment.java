/*
 * Lets the user enter a discount code and applies it through one of two server calls, chosen by
 * which listener is set. With a Listener, the code is written into the quotation from the
 * arguments, a renter quote is requested again for listingId, and the new PricingQuote and trimmed
 * code go to that listener. Otherwise the code is sent for the booking's listing and quotation
 * UUID, and the response data goes to the OwnerListener. After a successful call with a listener
 * present, the fragment closes itself. While the fragment exists, the window resizes for the
 * keyboard.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.model.vendor.vendordiscount.SetVendorDiscountRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import retrofit2.Call;
import retrofit2.Response;

public class DiscountCodeFragment extends BaseFragment {
    /**
     * Read from the fragment arguments and used only on the Listener path, where btnApplyCode
     * writes the code into it before the request.
     */
    protected GetQuotation quotation;
    /**
     * Used only on the owner path; its listing id and quotation UUID address the discount request.
     */
    protected Booking booking;
    /**
     * Listing to quote on the Listener path; it is supplied together with quotation by the
     * two-argument factory.
     */
    protected Long listingId;
    protected EditText etDiscountCode;

    public interface Listener {
        void onApplyPressed(PricingQuote pricingQuote, String discountCode);
    }

    public interface OwnerListener {
        void onApplyPressed(RemoveVendorDiscountData body);
    }

    /**
     * The listeners are kept in memory rather than in the arguments, and whichever one is non-null
     * decides which request btnApplyCode sends.
     */
    private Listener listener;
    private OwnerListener ownerListener;

    public static DiscountCodeFragment newInstance() {
        return DiscountCodeFragment_.builder().build();
    }

    /**
     * Renter setup: pair it with setListener so that btnApplyCode takes the quote branch.
     */
    public static DiscountCodeFragment newInstanceQuotation(GetQuotation quotation, Long listingId) {
        return DiscountCodeFragment_.builder()
                .quotation(quotation)
                .listingId(listingId)
                .build();
    }

    /**
     * Owner setup: pair it with setOwnerListener; no listingId is passed because the request reads
     * it from the booking.
     */
    public static DiscountCodeFragment newInstanceQuotation(Booking booking) {
        return DiscountCodeFragment_.builder()
                .booking(booking)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize mode lets the layout shrink above the keyboard while a code is typed; onDestroy
        // switches the window to adjust-nothing.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOwnerListener(OwnerListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    protected void initView() {
        // Done on the keyboard applies the code just like the button; returning true consumes that
        // action, and any other action falls through to default handling.
        etDiscountCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnApplyCode();
                return true;
            }

            return false;
        });
    }

    protected void ivBack() {
        onBackPressed();
    }

    protected void btnApplyCode() {
        // Emptiness is tested on the raw text, so a code made only of spaces passes this check and
        // reaches the request as an empty string after trim on the Listener path.
        if (!etDiscountCode.getText().toString().isEmpty()) {
            // When both listeners are set, the Listener path wins and the owner request is never
            // sent.
            if (listener != null) {
                quotation.setVendorDiscountSlug(etDiscountCode.getText().toString().trim());
                getQuotation();
            } else {
                applyDiscountOwner();
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_a_discount_code, null);
        }
    }

    private void getQuotation() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getQuotationRenter(listingId, new GetQuotationContainer(quotation))
                .enqueue(new SHOCallback<PricingQuote>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<PricingQuote>> call, Response<SHOBaseResponse<PricingQuote>> response) {
                        // The response can arrive after the fragment has gone; returning early
                        // avoids reading the EditText or navigating back from a detached fragment.
                        if(!isFragmentStillAvailable())
                            return;

                        if (listener != null) {
                            listener.onApplyPressed(response.body().data, etDiscountCode.getText().toString().trim());
                            // Closes only after the listener has the new quote, so the caller can
                            // update its screen before it returns.
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<PricingQuote>> call, SHOBaseResponse body) {
                        if(!isFragmentStillAvailable())
                            return;
                    }
                });
    }

    private void applyDiscountOwner() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .applyVendorDiscount(booking.getListing().getId(), booking.getQuotation().getUuid(),  new SetVendorDiscountRequest(etDiscountCode.getText().toString()))
                .enqueue(new SHOCallback<RemoveVendorDiscountData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, Response<SHOBaseResponse<RemoveVendorDiscountData>> response) {
                        if(!isFragmentStillAvailable())
                            return;

                        if (ownerListener != null) {
                            ownerListener.onApplyPressed(response.body().data);
                            // As on the renter path, the screen closes only when an owner listener
                            // received the result.
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<RemoveVendorDiscountData>> call, SHOBaseResponse body) {
                    }
                });
    }
}
