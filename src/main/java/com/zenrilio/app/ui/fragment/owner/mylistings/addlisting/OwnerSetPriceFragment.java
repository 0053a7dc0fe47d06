/*
 * Pricing step of the listing flow. A tabbed ViewPager of price pages works over one
 * CreateListing, and broadcasts from those pages write the chosen values back into that object.
 * The factory methods pick ADD or EDIT mode, and initView, called once views are bound, sets the
 * toolbar text and back icon to match. The toolbar button is gated by verifyPrice: in EDIT mode it
 * hands the data to the listener and returns, otherwise it opens the rules step.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.ViewPagerPriceAdapter;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.google.android.material.tabs.TabLayout;

public class OwnerSetPriceFragment extends BaseFragment {

    //region component declarations
    protected ImageView ivBack;
    protected TextView tvToolbarRightButton;
    protected ViewPager vPager;
    protected TabLayout slidingTabs;
    //endregion

    protected OpenMode openMode;

    /**
     * The object handed to ViewPagerPriceAdapter, changed by the update methods below and checked
     * by verifyPrice.
     */
    protected CreateListing createListing;

    /**
     * Set only by newInstanceEdit. When it is null, the toolbar button moves forward to the rules
     * step instead of returning edits.
     */
    private UpdatedListingInterface listener;

    //region factory methods
    public static OwnerSetPriceFragment newInstanceCreate(CreateListing createListing) {
        // ADD mode with no listener, for the first pass through listing creation.
        return OwnerSetPriceFragment_.builder().openMode(OpenMode.ADD).createListing(createListing).build();
    }

    public static OwnerSetPriceFragment newInstanceEdit(CreateListing createListing, UpdatedListingInterface listener) {
        // The listener is set on the instance after build, not stored in the arguments Bundle.
        OwnerSetPriceFragment ownerSetPriceFragment = OwnerSetPriceFragment_.builder().openMode(OpenMode.EDIT).createListing(createListing).build();
        ownerSetPriceFragment.listener = listener;
        return ownerSetPriceFragment;
    }
    //endregion

    //region lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the activity window to resize for the keyboard. The setting belongs to the
        // window, so it stays after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    //endregion

    //region initialisation

    void initView() {
        setupViewPagerAndTabs();
        // openMode must have been supplied through the builder; a switch on a null enum throws
        // NullPointerException.
        switch (openMode) {
            case ADD:
                tvToolbarRightButton.setText(R.string.next);
                ivBack.setImageResource(R.drawable.back);
                break;
            case EDIT:
                tvToolbarRightButton.setText(R.string.update);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
        }
    }

    protected enum OpenMode {
        ADD, EDIT
    }
    //endregion

    //region broadcast receivers
    protected void updateDailyPrice(Intent intent) {
        // getLongExtra returns 0 when the extra is missing, so the price becomes 0 rather than
        // null and still passes verifyPrice's null check.
        createListing.setPrice(intent.getLongExtra("intent_double_dailyPriceValue", 0));
    }

    protected void updateMonthlyPrice(Intent intent) {
        createListing.setMonthlyPrice(intent.getLongExtra("intent_double_monthlyPriceValue", 0));
    }

    protected void updateCleaningPrice(Intent intent) {
        createListing.setCleaningFee(intent.getLongExtra("intent_double_cleaningPriceValue", 0));
    }

    protected void updateOnDemandPrice(Intent intent) {
        createListing.setOnDemand(intent.getBooleanExtra("intent_boolean_onDemandEnabled", false));
        // Replaces the on-demand rate list wholesale with the one carried by the intent.
        createListing.setOnDemandRates(intent.getParcelableArrayListExtra("intent_ArrayList<OnDemandRatesItem>_onDemandPriceList"));
    }
    //endregion

    //region viewpager and tabs
    private void setupViewPagerAndTabs() {

        ViewPagerPriceAdapter viewPagerAdapter = new ViewPagerPriceAdapter(getActivity(), getChildFragmentManager(), createListing);
        // With a limit of 3, up to three pages on each side of the current one are kept alive, so
        // entered values survive swiping between tabs.
        vPager.setOffscreenPageLimit(3);
        vPager.setAdapter(viewPagerAdapter);
        slidingTabs.setupWithViewPager(vPager);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard when the third tab, index 2, is selected.
                if (position == 2) {
                    SHOUtils.autoDismissKeyboard(getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //endregion

    //region onClick methods
    public void ivBack() {
        onBackPressed();
    }

    public void tvToolbarRightButton() {

        // On failure the user stays on this screen with an alert, and nothing is broadcast or
        // navigated.
        if (!verifyPrice()) {

            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_all_the_details, null);

        } else {
            if (listener != null) {
                // The listener receives the data before the broadcast is sent. "update_listing" is
                // handled by OwnerRentalDetailsFragment_, which calls applyChangesAndHitUpdate.
                listener.onEditedData(createListing);
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
                onBackPressed();
            } else
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerSetRulesFragment.newInstanceCreate(createListing), "new_listing_flow");
        }
    }

    /**
     * Requires a daily price and a cleaning fee, plus at least one on-demand rate when on-demand
     * is enabled; the monthly price is not checked. For example, a price of 50 with a null
     * cleaning fee returns false.
     */
    private boolean verifyPrice() {
        if (createListing.getPrice() == null)
            return false;
        if (createListing.getCleaningFee() == null)
            return false;

        if (createListing.isOnDemand() && createListing.getOnDemandRates().size() == 0)
            return false;

        return true;
    }

    //endregion

}
