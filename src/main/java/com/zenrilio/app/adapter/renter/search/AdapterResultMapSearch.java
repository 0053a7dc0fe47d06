/*
 * Shows listings as cards for a map-based search and marks the ones chosen through
 * setListingSelected. setListingSelected sets each listing's currently-selected flag by id and
 * redraws all cards. onBindViewHolder shows the selection marker from that flag, so the selection
 * lives in the Listing objects, not in the adapter. Taps pass the listing at the holder's current
 * position to the Listener when one is set.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterResultMapSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {

    private Context context;
    /**
     * Starts empty, and setNewDataSet ignores null, so through this class the field never becomes
     * null.
     */
    private List<Listing> dataSet = new ArrayList<>();
    private Listener listener;

    public AdapterResultMapSearch(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_map_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Listing listing = dataSet.get(position);
        final ViewHolder qViewHolder = (ViewHolder) viewHolder;

        // The marker comes from a flag stored on the Listing, so it persists across rebinding and
        // recycling.
        qViewHolder.listingSelected.setVisibility(listing.isCurrentlySelected() ? View.VISIBLE : View.GONE);

        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            // Uses the first gallery entry's medium image; an absent or empty gallery shows the
            // placeholder instead.
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getMediumUrl(), qViewHolder.ivListingImage);
        } else {//Display placeholder
            qViewHolder.ivListingImage.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        // Listing name and year are joined with a single space.
        qViewHolder.tvName.setText(listing.getListingName() + " " + listing.getVariant().getYear().getYear());

        final String currency = listing.getCountryConfiguration().getCountry().getCurrency();
        final Long price = listing.getPrice();
        // With no price the day price view is cleared, so a recycled cell does not show the
        // previous listing's price.
        if (price != null) {
            SHOUtils.setFormattedPrice(qViewHolder.tvPricePerDay, currency, price, R.string.day_price_pattern, R.color.colorFleetBlack);
        } else {
            qViewHolder.tvPricePerDay.setText(null);
        }

        // The month price is shown only when it is above 0; otherwise the view is hidden, not
        // cleared.
        final long monthlyPrice = Listing.getMonthlyPriceSafely(listing);
        if (monthlyPrice > 0) {
            qViewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(qViewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.month_price_pattern, R.color.colorFleetBlueTransparentDark);
        } else {
            qViewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }

        if (listing.isSpotlighted()) {
            qViewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else {
            qViewHolder.tvSpotlight.setVisibility(View.GONE);
        }

        // The owner average rating wins over the listing's own rating and review total when it is
        // present.
        if (listing.getAverageOwnerRating() != null) {
            FLEUtils.handleRating(qViewHolder.rating, listing.getAverageOwnerRating().getAverageRating());
            qViewHolder.tvReviews.setText(String.valueOf(listing.getAverageOwnerRating().getRatingCount()));
        } else {
            FLEUtils.handleRating(qViewHolder.rating, listing.getRating());
            qViewHolder.tvReviews.setText(String.valueOf(listing.getTotalReviews()));
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Sets the flag on every listing, true only where its id equals listingId, so the previous
     * selection is cleared in the same pass. For example, ids 7, 9 and 12 with listingId 9 mark
     * only the second. A null listingId clears all of them. Since any row may change, the whole
     * set is redrawn.
     */
    public void setListingSelected(Long listingId) {
        if (dataSet != null) {
            for (int i = 0; i < dataSet.size(); i++) {
                // equals compares the Long values, so a match does not depend on both boxed ids
                // being the same object.
                final boolean selected = dataSet.get(i).getId().equals(listingId);
                dataSet.get(i).setCurrentlySelected(selected);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> items) {
        // A null list is ignored, and the current data and display are kept.
        if (items != null) {
            this.dataSet = items;
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> items) {
        // Appends into the list currently held, which may be the caller's own list passed to
        // setNewDataSet.
        dataSet.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        View listingSelected;
        ImageView ivListingImage;
        TextView tvSpotlight, tvName, tvPricePerDay, tvPricePerMonth, tvReviews;
        RatingView rating;

        private ViewHolder(View v) {
            super(v);

            listingSelected = v.findViewById(R.id.listingSelected);
            ivListingImage = v.findViewById(R.id.ivListingImage);
            tvSpotlight = v.findViewById(R.id.tvSpotlight);
            tvName = v.findViewById(R.id.tvName);
            tvPricePerDay = v.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = v.findViewById(R.id.tvPricePerMonth);
            tvReviews = v.findViewById(R.id.tvReviews);
            rating = v.findViewById(R.id.rating);

            v.setOnClickListener(view -> {
                // A tap needs both a listener and a bound position; -1 is
                // RecyclerView.NO_POSITION.
                if (listener != null && getAdapterPosition() > -1) {
                    listener.onClickItem(dataSet.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Returns the live list, so changing it directly alters what the adapter shows without
     * notifying it.
     */
    public List<Listing> getDataSet() {
        return dataSet;
    }

    public interface Listener {
        void onClickItem(Listing listing);
    }
}
