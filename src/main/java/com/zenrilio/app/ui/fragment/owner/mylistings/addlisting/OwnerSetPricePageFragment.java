/*
 * Edits one price of a listing, with priceType choosing which one: daily, monthly or cleaning.
 * loadPreviousValues labels the page, prefills the amount from the saved CreateListing or from a
 * recommended or zero value, and then broadcasts it. After that, each edit is broadcast at once
 * under the action for its type. For daily and monthly prices, when the vendor conditions hold,
 * the amount is also sent to a vendor price endpoint once typing pauses for a second, and the
 * reply fills the insurance fee and profit rows. Cleaning prices are only broadcast.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingVendorPrice;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;

import retrofit2.Call;
import retrofit2.Response;

public class OwnerSetPricePageFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments; loadPreviousValues and the broadcasts dereference it
     * without a null check.
     */
    protected CreateListing createListing;

    //daily, monthly or cleaning
    protected PriceType priceType;

    protected TextView tvPriceTopLabel;
    protected EditText etAmount;
    protected TextView tvCurrencySymbol;
    protected TextView tvRecommended;
    protected LinearLayout llPriceBreakdown;
    protected TextView tvInsuranceFees;
    protected TextView tvProfit;

    /**
     * Pause in milliseconds that typing must leave before a price breakdown request is made.
     */
    private final long DELAY = 1000;

    /**
     * The listing and the page type are both placed in the arguments of the returned fragment.
     */
    public static OwnerSetPricePageFragment newInstance(PriceType page, CreateListing createListing) {
        return OwnerSetPricePageFragment_.builder()
            .createListing(createListing)
            .priceType(page)
            .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * loadPreviousValues runs before the TextWatcher is attached, so its prefilled text triggers
     * neither the watcher's broadcast nor a delayed request. It broadcasts and requests on its own
     * instead.
     */
    void initView() {
        if (createListing != null && createListing.getCountryConfiguration() != null)
            tvCurrencySymbol.setText(createListing.getCountryConfiguration().getCountry().getCurrencySymbol());

        loadPreviousValues();

        etAmount.addTextChangedListener(new TextWatcher() {

            // One handler and one pending runnable per watcher, so each new edit can cancel the
            // request queued by the previous one.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit, whatever the price type, is broadcast at once; only the breakdown
                // request is delayed.
                sendBroadcastWithValues();

                switch (priceType) {
                    case DAILY_PRICE:
                         /*
                        Always remove any previous callbacks so they don't stack
                         */
                        handler.removeCallbacks(workRunnable);
                        // The vendor conditions are checked when the runnable runs, not when it is
                        // queued. Typing "1", "12", "120" within a second leaves only the last
                        // runnable, so a single request is made, for 120.
                        workRunnable = () -> {
                            if( FLEUtils.isVendorVersion() &&
                                createListing.getListing().getUser().getVendorLocation() != null &&
                                createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown() )
                                    getPrice();
                        };

                        handler.postDelayed(workRunnable, DELAY /*delay*/);
                        break;
                    case MONTHLY_PRICE:
                        // Same debounce as the daily case, but it ends in the monthly request.
                        // CLEANING_PRICE has no case here, so it never requests a breakdown.
                        handler.removeCallbacks(workRunnable);
                        workRunnable = () -> {
                            if( FLEUtils.isVendorVersion() &&
                                createListing.getListing().getUser().getVendorLocation() != null &&
                                createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown() )
                                    getMonthlyPrice();
                        };
                        handler.postDelayed(workRunnable, DELAY /*delay*/);
                        break;
                }
            }
        });
    }

    private void sendBroadcastWithValues() {
        // An empty field, or partial text that is not a number, is sent as 0.
        long value;
        try {
            value = etAmount.getText().toString().isEmpty() ? 0 : SHOUtils.getMinimumValueForCurrency(Double.valueOf(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
        } catch (NumberFormatException e) {
            value = 0;
        }
        // Each type broadcasts to its own action ("daily_price", "monthly_price" or
        // "cleaning_price"), so receivers can tell the three pages apart by action.
        switch (priceType) {
            case DAILY_PRICE:
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("daily_price").putExtra("intent_double_dailyPriceValue", value));
                break;
            case MONTHLY_PRICE:
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("monthly_price").putExtra("intent_double_monthlyPriceValue", value));
                break;
            case CLEANING_PRICE:
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("cleaning_price").putExtra("intent_double_cleaningPriceValue", value));
                break;
        }
    }

    private void loadPreviousValues() {
        // Sets the label and the prefilled amount for each type, and ends each case with a
        // broadcast so that listeners get the starting value even though no edit has happened.
        switch (priceType) {
            case DAILY_PRICE:
                tvPriceTopLabel.setText(R.string.set_rental_price);
                tvRecommended.setVisibility(View.VISIBLE);
                tvRecommended.setText(getString(R.string.recommended_price) + " " + SHOUtils.getMoneyFormattedFromUnit(createListing.getVariant().getRecommendedPrice().longValue(),
                        true,
                        createListing.getCountryConfiguration().getCountry().getCurrency())
                );

                // A saved price takes precedence; otherwise the variant's recommended price is
                // prefilled.
                if (createListing.getPrice() != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getPrice().longValue(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getVariant().getRecommendedPrice().longValue(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                }

                // When the vendor conditions hold, the recommended line is hidden, and the
                // breakdown row is shown and requested straight away for the prefilled amount.
                if( FLEUtils.isVendorVersion() &&
                    createListing.getListing().getUser().getVendorLocation() != null &&
                    createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                    tvRecommended.setVisibility(View.GONE);
                    getPrice();

                    llPriceBreakdown.setVisibility(View.VISIBLE);
                }

                sendBroadcastWithValues();
                break;
            case MONTHLY_PRICE:
                tvPriceTopLabel.setText(R.string.set_monthly_price);
                tvRecommended.setVisibility(View.VISIBLE);
                tvRecommended.setText(getString(R.string.recommended_price) + " " + SHOUtils.getMoneyFormattedFromUnit(createListing.getVariant().getRecommendedPrice().longValue(),
                        true,
                        createListing.getCountryConfiguration().getCountry().getCurrency())
                );

                // With no saved monthly price, a formatted zero is prefilled rather than the
                // recommended price.
                Long monthlyPrice = createListing.getMonthlyPrice();
                if (monthlyPrice != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(monthlyPrice.longValue(), createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(0L, createListing.getCountryConfiguration().getCountry().getCurrency()));
                }

                if( FLEUtils.isVendorVersion() &&
                createListing.getListing().getUser().getVendorLocation() != null &&
                createListing.getListing().getUser().getVendorLocation().getVendor().getShowsOwnerPricingBreakdown()) {
                    tvRecommended.setVisibility(View.GONE);
                    getMonthlyPrice();
                    llPriceBreakdown.setVisibility(View.VISIBLE);
                }

                sendBroadcastWithValues();
                break;
            case CLEANING_PRICE:
                tvPriceTopLabel.setText(R.string.set_cleaning_price);
                // The cleaning page shows neither a recommendation nor a breakdown.
                tvRecommended.setVisibility(View.GONE);
                llPriceBreakdown.setVisibility(View.GONE);

                if (createListing.getCleaningFee() != null) {
                    etAmount.setText(SHOUtils.getMoneyFormattedWithDotFromUnit(createListing.getCleaningFee().longValue(),  createListing.getCountryConfiguration().getCountry().getCurrency()));
                } else {
                    // A missing cleaning fee prefills the plain text "0" rather than a
                    // currency-formatted zero.
                    etAmount.setText("0");
                }

                sendBroadcastWithValues();
                break;
        }
    }

    private void getPrice() {
        // Also reached from a runnable up to a second after an edit, so it checks the field before
        // reading it; empty text sends no request.
        if (etAmount == null) return;
        if (etAmount.getText().toString().isEmpty()) return;
        // The request carries the typed amount as SHOUtils.getMinimumValueForCurrency returns it
        // for the listing's currency.
        final Long price = SHOUtils.getMinimumValueForCurrency(Double.parseDouble(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVendorPrice(price)
                .enqueue(new SHOCallback<ListingVendorPrice>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingVendorPrice>> call, Response<SHOBaseResponse<ListingVendorPrice>> response) {
                        // The reply can arrive after the fragment has left the screen, so the
                        // views are only touched while it is still available.
                        if( ! isFragmentStillAvailable())
                            return;

                        // Fees charged and owner return from the reply are both shown formatted in
                        // the listing's currency.
                        tvInsuranceFees.setText(
                            SHOUtils.getMoneyFormattedFromUnit(
                                response.body().data.getFeesCharged().longValue(),
                                true,
                                createListing.getCountryConfiguration().getCountry().getCurrency())
                        );

                        tvProfit.setText(
                            SHOUtils.getMoneyFormattedFromUnit(
                                response.body().data.getOwnerRetrun().longValue(),
                                true,
                                createListing.getCountryConfiguration().getCountry().getCurrency())
                        );
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingVendorPrice>> call, SHOBaseResponse errorBody) {
                        // not used
                    }
                });
    }

    /**
     * Same steps as getPrice, but it calls getVendorMonthlyPrice; both write the same two
     * breakdown rows.
     */
    private void getMonthlyPrice() {
        if (etAmount == null) return;
        if (etAmount.getText().toString().isEmpty()) return;
        final Long price = SHOUtils.getMinimumValueForCurrency(Double.parseDouble(etAmount.getText().toString()), createListing.getCountryConfiguration().getCountry().getCurrency());
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVendorMonthlyPrice(price)
                .enqueue(new SHOCallback<ListingVendorPrice>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingVendorPrice>> call, Response<SHOBaseResponse<ListingVendorPrice>> response) {
                        if( ! isFragmentStillAvailable())
                            return;

                        tvInsuranceFees.setText(
                            SHOUtils.getMoneyFormattedFromUnit(
                                response.body().data.getFeesCharged().longValue(),
                                true,
                                createListing.getCountryConfiguration().getCountry().getCurrency())
                        );

                        tvProfit.setText(
                            SHOUtils.getMoneyFormattedFromUnit(
                                response.body().data.getOwnerRetrun().longValue(),
                                true,
                                createListing.getCountryConfiguration().getCountry().getCurrency())
                        );
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingVendorPrice>> call, SHOBaseResponse errorBody) {
                        // not used
                    }
                });
    }

    /**
     * Chooses the page label, the prefill, the broadcast action and whether a breakdown is
     * requested.
     */
    public enum PriceType {
        DAILY_PRICE, MONTHLY_PRICE, CLEANING_PRICE
    }
}
