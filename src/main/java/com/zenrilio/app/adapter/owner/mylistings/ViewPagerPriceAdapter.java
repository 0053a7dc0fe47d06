/*
 * Maps four fixed tab positions to price page fragments and their titles, and gives every page the
 * same CreateListing object. Three positions reuse OwnerSetPricePageFragment with a different
 * PriceType, while the on-demand position gets its own fragment type.
 */
package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetPriceOnDemandPageFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerSetPricePageFragment;

/**
 * Pages of the listing's price step: daily, monthly, on-demand and cleaning price. The on-demand
 * page sits at index 2, the page OwnerSetPriceFragment hides the keyboard on (its amount field
 * stays disabled until a distance is picked).
 */
public class ViewPagerPriceAdapter extends FragmentPagerAdapter {
    private static final int PAGE_DAILY = 0;
    private static final int PAGE_MONTHLY = 1;
    private static final int PAGE_ON_DEMAND = 2;
    private static final int PAGE_CLEANING = 3;

    private Context context;
    /**
     * Passed unchanged to every page's newInstance call, so all four pages are built from one
     * CreateListing.
     */
    private CreateListing createListing;

    public ViewPagerPriceAdapter(Context context, FragmentManager fm, CreateListing createListing) {
        super(fm);
        this.context = context;
        this.createListing = createListing;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * call builds a fresh instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_DAILY:
                return OwnerSetPricePageFragment.newInstance(OwnerSetPricePageFragment.PriceType.DAILY_PRICE, createListing);
            case PAGE_MONTHLY:
                return OwnerSetPricePageFragment.newInstance(OwnerSetPricePageFragment.PriceType.MONTHLY_PRICE, createListing);
            case PAGE_ON_DEMAND:
                return OwnerSetPriceOnDemandPageFragment.newInstance(createListing);
            case PAGE_CLEANING:
            // Any position other than 0, 1 or 2 yields the cleaning page, in step with the default
            // branch of getPageTitle.
            default:
                return OwnerSetPricePageFragment.newInstance(OwnerSetPricePageFragment.PriceType.CLEANING_PRICE, createListing);
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the PAGE_ constants, which run from 0 to 3.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_DAILY:
                return context.getString(R.string.adapters_price_tab_daily);
            case PAGE_MONTHLY:
                return context.getString(R.string.adapters_price_tab_monthly);
            case PAGE_ON_DEMAND:
                return context.getString(R.string.adapters_price_tab_on_demand);
            default:
                return context.getString(R.string.adapters_price_tab_cleaning);
        }
    }
}
