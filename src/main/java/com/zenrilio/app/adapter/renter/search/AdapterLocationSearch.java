/*
 * Shows Location names one per row and reports a tapped row's Location to an optional Listener set
 * after construction. setNewDataSet replaces the whole list, treating null as empty, and redraws.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found for a search text (or near the user), one name a row.
 */
public class AdapterLocationSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    private List<Location> locations = new ArrayList<>();

    public AdapterLocationSearch(Context context) {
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
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvLocationName.setText(locations.get(position).getName());
        // The detail line is hidden on every bind, so rows show only the name whatever the
        // layout's default is. GONE also frees its space.
        viewHolder.tvLocationDetail.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setNewDataSet(List<Location> items) {
        // Null becomes an empty list, so getItemCount and the tap handler never touch a null list.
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
                // Taps are dropped while no listener is set, or while the holder has no adapter
                // position, as during a reload started by setNewDataSet. The Location is read at
                // tap time, so it matches the row as currently bound.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(locations.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(Location location);
    }
}
