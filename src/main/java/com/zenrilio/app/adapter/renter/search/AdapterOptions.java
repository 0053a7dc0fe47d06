/*
 * Shows a fixed row of three cells that describe one listing's vehicle: seat count, door count and
 * transmission. getItemCount always reports three, and onBindViewHolder picks each cell's icon and
 * text from its position alone. onCreateViewHolder sizes each cell so that the three share the
 * parent's width.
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
import com.zenrilio.app.model.listing.Listing;

public class AdapterOptions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Listing listing;

    /**
     * This value sets both the cell count and the width divisor, but the switch in
     * onBindViewHolder has cases only for positions 0 to 2, so raising it leaves the extra cells
     * unbound.
     */
    private int numberOfItems = 3;

    public AdapterOptions(Context context, Listing listing) {
        this.context = context;
        this.listing = listing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_option, parent, false);
        setupItemWidth(parent, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder qViewHolder = (ViewHolder) viewHolder;

        // Position alone decides what a cell shows, because every cell reads the same single
        // listing.
        switch (position) {
            case 0:
                qViewHolder.ivOption.setImageDrawable(context.getResources().getDrawable(R.drawable.passengers));
                qViewHolder.tvOption.setText(String.format(context.getString(R.string.number_of_passengers), listing.getVariant().getSeatCount().getSeats()));
                break;
            case 1:
                qViewHolder.ivOption.setImageDrawable(context.getResources().getDrawable(R.drawable.doors));
                qViewHolder.tvOption.setText(String.format(context.getString(R.string.number_of_doors), listing.getVariant().getDoorCount().getDoors()));
            break;
            case 2:
                qViewHolder.ivOption.setImageDrawable(context.getResources().getDrawable(R.drawable.transmission));
                final String transmission = listing.getVariant().getTransmission().getTransmission();
                // Only the first character is upper-cased and the rest is kept as is, so "manual"
                // becomes "Manual".
                qViewHolder.tvOption.setText(String.valueOf(transmission.charAt(0)).toUpperCase() + transmission.subSequence(1, transmission.length()));
            break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return numberOfItems;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivOption;
        TextView tvOption;
        ViewHolder(View v) {
            super(v);
            ivOption = v.findViewById(R.id.ivOption);
            tvOption = v.findViewById(R.id.tvOption);
        }
    }

    /**
     * This sets a minimum width, not an exact one, of a third of the parent's measured width: a
     * 900 px parent gives 300 px per cell. If the parent has not been measured yet, the width is 0
     * and no minimum applies.
     */
    private void setupItemWidth(ViewGroup parent, View view) {
        view.setMinimumWidth(parent.getMeasuredWidth() / numberOfItems);
    }
}
