/*
 * Backs a spinner of listings. The collapsed view shows only the chosen entry's label, and the
 * drop-down colours whichever entry is flagged as currently selected. The flag lives on each
 * Listing and is set through updateCurrentListing, and getName builds the label both views use.
 */
package com.zenrilio.app.adapter.owner.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import java.util.ArrayList;

/**
 * Spinner of the owner's vehicles used to filter bookings. The entry with id 0 stands for all
 * vehicles; the entry marked current (updateCurrentListing) is highlighted in the drop-down.
 */
public class CarSpinnerAdapter extends ArrayAdapter<Listing> {
    private Context ctx;
    private ArrayList<Listing> listings;

    public CarSpinnerAdapter(Context ctx, ArrayList<Listing> listings) {
        // The superclass gets this same list, so its count and the position lookups here refer to
        // one collection.
        super(ctx, R.layout.spinner_item_car, listings);
        this.ctx = ctx;
        this.listings = listings;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.spinner_item_car, parent, false);
        Listing listing = listings.get(position);
        TextView tvCarName = view.findViewById(R.id.tvCarName);
        tvCarName.setText(getName(listing));
        // A new row is inflated on every call, and its colour comes from the listing's flag at
        // that moment: blue when flagged, black otherwise.
        tvCarName.setTextColor(ctx.getResources().getColor(listing.isCurrentlySelected() ? R.color.colorFleetBlue : R.color.colorFleetBlack));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.spinner_item_car_collapsed, parent, false);
        TextView tvCarName = view.findViewById(R.id.tvCarName);
        tvCarName.setText(getName(listings.get(position)));
        return view;
    }

    /**
     * Marks the entry at position as the current one and clears the mark on every other entry.
     */
    public void updateCurrentListing(int position) {
        // With four entries and position 2, only index 2 ends up flagged; a position outside 0..3
        // leaves none flagged.
        for (int i = 0; i < listings.size(); i++) {
            listings.get(i).setCurrentlySelected(i == position);
        }
        notifyDataSetChanged();
    }

    private String getName(Listing listing) {
        // A null or 0 id yields the all-vehicles label. Otherwise the label is name, space and
        // year, plus a dot separator and the plate when one is present: name X, year 2019 and
        // plate P give "X 2019 · P".
        if (listing.getId() == null || listing.getId() == 0) {
            return ctx.getString(R.string.adapters_all_vehicles);
        }
        String name = listing.getListingName() + " " + listing.getVariant().getYear().getYear();
        if (listing.getLicensePlateNumber() != null && !listing.getLicensePlateNumber().isEmpty()) {
            name = name + " · " + listing.getLicensePlateNumber();
        }
        return name;
    }
}
