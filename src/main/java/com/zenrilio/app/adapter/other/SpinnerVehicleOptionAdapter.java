/*
 * Shows vehicle options in a spinner, using a compact layout for the selected row and a fuller
 * layout for each dropdown row. Both views show the option's name with its first letter
 * capitalized. Row count and item lookups read this class's own options list, which updateDataSet
 * can swap out.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.util.showoff.SHOUtils;

import java.util.ArrayList;

public class SpinnerVehicleOptionAdapter extends ArrayAdapter<VehicleOption> {
    private Context ctx;
    /**
     * Holds the list that getCount and getItem read; updateDataSet points it at a new list.
     */
    private ArrayList<VehicleOption> options = new ArrayList<>();

    public SpinnerVehicleOptionAdapter(Context ctx, ArrayList<VehicleOption> options) {
        super(ctx, R.layout.spinner_item_listing_settings, options);
        this.ctx = ctx;
        this.options = options;
    }

    /**
     * Inflates a fresh row for every call rather than reusing convertView; with a null or empty
     * list the row stays blank.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.spinner_item_listing_settings, parent, false);
        if (options != null && options.size() > 0) {
            VehicleOption current = options.get(position);
            TextView tvOption = view.findViewById(R.id.tvOption);
            tvOption.setText(SHOUtils.capitalizeFirstLetter(current.getName()));
        }
        return view;
    }

    /**
     * Renders the closed spinner using the collapsed layout, filled the same way as the dropdown
     * rows.
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.spinner_item_listing_settings_collapsed, parent, false);

        if (options != null && options.size() > 0) {
            VehicleOption current = options.get(position);
            TextView tvOption = view.findViewById(R.id.tvOption);
            tvOption.setText(SHOUtils.capitalizeFirstLetter(current.getName()));
        }
        return view;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the spinner reads getCount and
     * getItem again.
     */
    public void updateDataSet(ArrayList<VehicleOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public VehicleOption getItem(int position) {
        return options.get(position);
    }
}
