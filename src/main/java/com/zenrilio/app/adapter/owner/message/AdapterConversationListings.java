/*
 * Shows one row per listing with its first gallery image or a placeholder, its name, year and
 * address. Tapping a row opens that listing's conversations. The rows come from one backing list
 * that setNewDataSet replaces and addDataSet extends, and both redraw every row. Opening the
 * conversations pushes a fragment into the container whose id DataManager holds, with the context
 * acting as the hosting activity.
 */
package com.zenrilio.app.adapter.owner.message;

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
import com.zenrilio.app.ui.fragment.renter.message.MessageConversationsFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner's message tab: one row per listing that has conversations. Tapping a row opens the
 * conversations of that listing.
 */
public class AdapterConversationListings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {
    /**
     * Used both to load images and as the FragmentActivity that hosts the conversations fragment.
     * The click handler casts it, so it must be that activity rather than any other kind of
     * context.
     */
    private Context context;
    private List<Listing> listings = new ArrayList<>();

    public AdapterConversationListings(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_conversation_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Listing listing = listings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only the first gallery entry's medium-size image is used. With no gallery, or an empty
        // one, the placeholder is set explicitly, so a recycled row never keeps another listing's
        // photo.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getMediumUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        viewHolder.tvMakeModel.setText(listing.getListingName());
        viewHolder.tvYear.setText(listing.getVariant().getYear().getYear());
        // A null address becomes an empty string, which clears any text left from a recycled row.
        viewHolder.tvLocation.setText(listing.getAddress() == null ? "" : listing.getAddress());
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> items) {
        // Keeps the caller's list itself, not a copy; addDataSet appends into it.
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
        TextView tvMakeModel, tvYear, tvLocation;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvLocation = itemView.findViewById(R.id.tvLocation);

            itemView.setOnClickListener(v -> {
                // The listing is looked up at click time by the holder's current position. Nothing
                // happens if SHODoubleTapPreventer.check() fails or the row no longer has a
                // position.
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context,
                            DataManager.getInstance().getContainerId(),
                            MessageConversationsFragment.newInstance(listings.get(getAdapterPosition())),
                            true);
                }
            });
        }
    }
}
