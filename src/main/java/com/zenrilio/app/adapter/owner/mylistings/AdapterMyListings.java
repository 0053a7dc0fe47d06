/*
 * Shows each of the owner's listings as a row with its first gallery photo, name, model year,
 * plate and, when known, the daily price. The list is replaced by setNewDataSet or extended by
 * addDataSet, and both redraw every row. The view holder reads the same list by adapter position
 * when a row is tapped. A tap is first filtered by SHODoubleTapPreventer, then either handed to
 * the Listener or turned into a fragment transaction that opens OwnerRentalDetailsFragment in edit
 * mode over the container that DataManager names.
 */
package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's vehicles. A tap goes to the listener when one is set (vehicle swap); without one
 * it opens the listing's edit form (my listings).
 */
public class AdapterMyListings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {
    private Context context;
    /**
     * Optional; while it is null, taps open the edit form instead of being reported.
     */
    private Listener listener;
    private List<Listing> listings = new ArrayList<>();

    public AdapterMyListings(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Listing listing = listings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only the first gallery entry's medium image is loaded. A missing or empty gallery falls
        // back to the bundled placeholder, which also replaces any photo left on a recycled row.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getMediumUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        viewHolder.tvMakeModel.setText(listing.getListingName());
        viewHolder.tvYear.setText(listing.getVariant().getYear().getYear());
        // A missing plate is written as an empty string, so a recycled row does not keep the
        // previous listing's plate.
        viewHolder.tvPlate.setText(listing.getLicensePlateNumber() == null ? "" : listing.getLicensePlateNumber());

        // The price needs both an amount and a country configuration, because the currency comes
        // from the configuration's country. If either is missing, the price view is set to GONE,
        // so it takes no room in the row.
        if (listing.getPrice() != null && listing.getCountryConfiguration() != null) {
            viewHolder.tvPricePerDay.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, listing.getCountryConfiguration().getCountry().getCurrency(),
                    listing.getPrice(), R.string.per_day_price_pattern, R.color.colorFleetBlack);
        } else {
            viewHolder.tvPricePerDay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> items) {
        // The given list is kept as passed in, and later addDataSet calls append to this same
        // list.
        listings = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> items) {
        listings.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCar;
        TextView tvMakeModel, tvYear, tvPlate, tvPricePerDay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvPlate = itemView.findViewById(R.id.tvPlate);
            tvPricePerDay = itemView.findViewById(R.id.tvPricePerDay);

            itemView.setOnClickListener(v -> {
                // Drops taps that SHODoubleTapPreventer.check() rejects, and taps on a row with no
                // adapter position, such as a row being removed.
                if (!SHODoubleTapPreventer.check() || getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Listing listing = listings.get(getAdapterPosition());
                if (listener != null) {
                    listener.onListingTapped(listing);
                } else {
                    // Without a listener, the adapter's context is cast to FragmentActivity, so an
                    // adapter used this way must be built with an activity context. The edit form
                    // is added over the container id kept by DataManager.
                    SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context,
                            DataManager.getInstance().getContainerId(),
                            OwnerRentalDetailsFragment.newInstanceEditListing(listing), true);
                }
            });
        }
    }

    public interface Listener {
        void onListingTapped(Listing listing);
    }
}
