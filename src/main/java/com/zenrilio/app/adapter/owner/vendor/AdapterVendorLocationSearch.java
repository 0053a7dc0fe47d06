/*
 * Shows vendor locations as search results, each row with a name and an optional address line.
 * Taps on a row report that location to an optional Listener. setNewDataSet replaces the whole
 * list, and rows read it by adapter position when tapped.
 */
package com.zenrilio.app.adapter.owner.vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.vendor.VendorLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor's locations offered as places for a vehicle, by name and address.
 */
public class AdapterVendorLocationSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    private List<VendorLocation> locations = new ArrayList<>();

    public AdapterVendorLocationSearch(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_location_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VendorLocation location = locations.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvLocationName.setText(location.getName());
        // The detail line is set to GONE when the address is null or empty, so such a row shrinks
        // to the name alone. Both branches set visibility, so a recycled row never keeps its old
        // state.
        if (location.getAddress() != null && !location.getAddress().isEmpty()) {
            viewHolder.tvLocationDetail.setVisibility(View.VISIBLE);
            viewHolder.tvLocationDetail.setText(location.getAddress());
        } else {
            viewHolder.tvLocationDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setNewDataSet(List<VendorLocation> items) {
        // A null list becomes an empty one, giving zero rows.
        locations = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocationName, tvLocationDetail;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLocationName = itemView.findViewById(R.id.tvLocationName);
            tvLocationDetail = itemView.findViewById(R.id.tvLocationDetail);

            itemView.setOnClickListener(v -> {
                // A tap is ignored when no listener is set or the row has no adapter position.
                // Repeated taps are not filtered here, so each one reaches the listener.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(locations.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(VendorLocation vendorLocation);
    }
}
