/*
 * Shows the two paid promotions for one listing, bump and spotlight, each with its title,
 * description and price. Each promotion shows either a purchase setup block or a status block with
 * an end date, depending on whether the listing already holds that promotion. A purchase tap opens
 * a yes/no alert. Confirming hides the button and sends a request; success swaps in the status
 * block, replaces the `listing` field with the server's copy and broadcasts it, and an error
 * restores the setup block. The `listing` field is the shared state: the views are filled from it,
 * the requests read its id, and each successful purchase replaces it.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_promote_vehicle)
public class OwnerPromoteVehicleFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments under the key "listing". It must be present before the
     * views are filled, because `populateViews` reads its promotions, rates and country
     * configuration without null checks.
     */
    @FragmentArg("listing")
    protected Listing listing;

    @ViewById protected ImageView ivBack;
    @ViewById protected Button btnPurchaseBump;
    @ViewById protected Button btnPurchaseSpotlight;
    @ViewById protected TextView tvBumpTitle;
    @ViewById protected TextView tvBumpDescription;
    @ViewById protected TextView tvSpotlightTitle;
    @ViewById protected TextView tvSpotlightDescription;
    @ViewById protected TextView tvPriceBump;
    @ViewById protected TextView tvPriceSpotlight;
    @ViewById protected TextView tvEndDateBump;
    @ViewById protected TextView tvEndDateSpotlight;
    @ViewById protected LinearLayout llBumpSetup;
    @ViewById protected LinearLayout llSpotlightSetup;
    @ViewById protected RelativeLayout rlBumpStatus;
    @ViewById protected RelativeLayout rlSpotlightStatus;

    /**
     * Puts the listing into the fragment's argument bundle rather than a field, so it is restored
     * when the system recreates the fragment.
     */
    public static OwnerPromoteVehicleFragment newInstance(Listing listing) {
        return OwnerPromoteVehicleFragment_.builder().listing(listing).build();
    }

    /**
     * Runs each time the views are bound, so the screen is rebuilt from whatever `listing` holds
     * at that moment, including a copy replaced after a purchase.
     */
    @AfterViews
    void initView() {
        populateViews();
    }

    /**
     * Rates are reduced with `longValue()` before formatting, so any fractional part is dropped.
     * The currency comes from the listing's country configuration.
     */
    private void populateViews() {
        tvBumpTitle.setText(listing.getPromotions().getBump().getTitle());
        tvBumpDescription.setText(listing.getPromotions().getBump().getDescription());
        tvSpotlightTitle.setText(listing.getPromotions().getSpotlight().getTitle());
        tvSpotlightDescription.setText(listing.getPromotions().getSpotlight().getDescription());

        tvPriceBump.setText(SHOUtils.getMoneyFormattedFromUnit(listing.getPromotions().getBump().getRate().longValue(), true, listing.getCountryConfiguration().getCountry().getCurrency()));
        tvPriceSpotlight.setText(SHOUtils.getMoneyFormattedFromUnit(listing.getPromotions().getSpotlight().getRate().longValue(), true, listing.getCountryConfiguration().getCountry().getCurrency()));

        // The bump and spotlight sections are decided independently. With an active bump and no
        // spotlight, the bump shows its status block with the end date and the spotlight shows its
        // setup block.
        if(listing.getCurrentBump() != null) {
            llBumpSetup.setVisibility(View.GONE);
            rlBumpStatus.setVisibility(View.VISIBLE);
            // `getBumped_until()` is converted to a day/month/year string. The status block only
            // appears when a current bump exists.
            tvEndDateBump.setText(SHODateUtil.epochToString(listing.getCurrentBump().getBumped_until().longValue(), "dd/MM/yyyy"));
        } else {
            llBumpSetup.setVisibility(View.VISIBLE);
            rlBumpStatus.setVisibility(View.GONE);
        }

        if(listing.getCurrentSpotlight() != null) {
            llSpotlightSetup.setVisibility(View.GONE);
            rlSpotlightStatus.setVisibility(View.VISIBLE);
            tvEndDateSpotlight.setText(SHODateUtil.epochToString(listing.getCurrentSpotlight().getSpotlighted_until().longValue(), "dd/MM/yyyy"));
        } else {
            llSpotlightSetup.setVisibility(View.VISIBLE);
            rlSpotlightStatus.setVisibility(View.GONE);
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * The request only starts from the alert's positive button. The purchase button is hidden
     * first, so it cannot be tapped again while the request is pending.
     */
    @Click
    public void btnPurchaseBump() {
        FLEAlertUtils.showAlertYesNo(getActivity(),
                getString(R.string.bump),
                getString(R.string.bump_prompt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        btnPurchaseBump.setVisibility(View.GONE);
                        bumpListing();
                    }
                });
    }

    @Click
    public void btnPurchaseSpotlight() {
        FLEAlertUtils.showAlertYesNo(getActivity(),
                getString(R.string.spotlight),
                getString(R.string.spotlight_prompt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        btnPurchaseSpotlight.setVisibility(View.GONE);
                        spotlightListing();
                    }
                });
    }

    /**
     * Requests a bump for the listing's id. Both callbacks run after the user has confirmed in the
     * alert.
     */
    private void bumpListing() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).bumpListing(listing.getId()).enqueue(
                new SHOCallback<ListingData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                        llBumpSetup.setVisibility(View.GONE);
                        rlBumpStatus.setVisibility(View.VISIBLE);
                        // The server's listing replaces the local one, so the end date below and
                        // any later request or broadcast use the updated promotion state.
                        listing = response.body().data.getListing();
                        tvEndDateBump.setText(SHODateUtil.epochToString(listing.getCurrentBump().getBumped_until().longValue(), "dd/MM/yyyy"));

                        // Announces the changed listing under the action "update_after_promoting",
                        // with the extra "listing_after_promoting", so receivers elsewhere can
                        // refresh. The application context keeps the broadcast independent of this
                        // fragment's activity.
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_after_promoting").putExtra("listing_after_promoting", listing));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse response) {
                        // Undoes the hiding done at confirmation and shows the setup block again,
                        // so the purchase can be retried.
                        btnPurchaseBump.setVisibility(View.VISIBLE);
                        llBumpSetup.setVisibility(View.VISIBLE);
                        rlBumpStatus.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Same flow as `bumpListing`, applied to the spotlight views and the listing's current
     * spotlight end date.
     */
    private void spotlightListing() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).spotlightListing(listing.getId()).enqueue(
                new SHOCallback<ListingData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {
                        llSpotlightSetup.setVisibility(View.GONE);
                        rlSpotlightStatus.setVisibility(View.VISIBLE);
                        listing = response.body().data.getListing();
                        tvEndDateSpotlight.setText(SHODateUtil.epochToString(listing.getCurrentSpotlight().getSpotlighted_until().longValue(), "dd/MM/yyyy"));

                        // Uses the same action and extra key as the bump broadcast, so one
                        // receiver handles both kinds of promotion.
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_after_promoting").putExtra("listing_after_promoting", listing));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse response) {
                        btnPurchaseSpotlight.setVisibility(View.VISIBLE);
                        llSpotlightSetup.setVisibility(View.VISIBLE);
                        rlSpotlightStatus.setVisibility(View.GONE);
                    }
                }
        );
    }
}
