/*
 * Shows each Amenity's name in a single text cell, with no click handling. The list is only
 * replaced through setNewDataSet, which treats null as empty and redraws every row.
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
import com.zenrilio.app.model.listing.Amenity;

import java.util.ArrayList;
import java.util.List;

/**
 * The amenities of a listing on its detail screen, as a horizontal row of labels.
 */
public class AdapterAmenities extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so nothing renders until data is set.
     */
    private List<Amenity> amenities = new ArrayList<>();

    public AdapterAmenities(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_amenity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvAmenityName.setText(amenities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return amenities.size();
    }

    public void setNewDataSet(List<Amenity> items) {
        // The given list is held directly rather than copied. Any later change the caller makes to
        // it appears only after the next redraw.
        amenities = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmenityName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmenityName = itemView.findViewById(R.id.tvAmenityName);
        }
    }
}
