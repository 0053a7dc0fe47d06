/*
 * Shows a booking quote's price lines in a list, its total price, and a summary line of nights,
 * make, model and year, taken from the Quotation and Variant passed as arguments. initView builds
 * the list first and then fills it and the two text views.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterPriceBreakdown;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

public class PriceBreakdownFragment extends BaseFragment {

    /**
     * Quote whose price items, total and day count are shown; read from the arguments.
     */
    protected Quotation quotation;

    /**
     * Variant supplying the make, model and year names.
     */
    protected Variant variant;

    protected RecyclerView rvBreakdown;

    protected TextView tvNightsMakeModel;

    protected TextView tvPrice;

    public static PriceBreakdownFragment newInstance(Quotation quotation, Variant variant) {
        return PriceBreakdownFragment_.builder().quotation(quotation).variant(variant).build();
    }

    public void initView() {
        setupRecyclerView();

        // Must follow setupRecyclerView, which creates rvAdapter.
        rvAdapter.updateDataSet(quotation.getPriceItems());

        tvPrice.setText(quotation.getTotalPrice().getFormattedPrice());

        // For 3 days, the summary reads "3 " plus the nights string, then " ∙ ", then make, model
        // and year separated by spaces.
        String nights = quotation.getDays() + " " + getString(R.string.nights);
        String makeModel = variant.getMake().getName() + " " + variant.getModel().getName();
        String year = variant.getYear().getYear();

        tvNightsMakeModel.setText(nights + " ∙ " + makeModel + " " + year);
    }

    public void ivBack() {
        onBackPressed();
    }

    private RecyclerView.LayoutManager lManager;
    private AdapterPriceBreakdown rvAdapter;

    /**
     * Vertical list; fixed size means changes to the adapter's items do not change the list's own
     * size.
     */
    private void setupRecyclerView() {

        rvBreakdown.setHasFixedSize(true);

        lManager = new LinearLayoutManager(getActivity());

        rvBreakdown.setLayoutManager(lManager);

        rvAdapter = new AdapterPriceBreakdown(getActivity(), new AdapterPriceBreakdown.Listener() {
            @Override
            public void onClickItem(PriceItem priceItem) {
            }
        });

        rvBreakdown.setAdapter(rvAdapter);
    }

}
