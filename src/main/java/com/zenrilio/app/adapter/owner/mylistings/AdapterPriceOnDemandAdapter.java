/*
 * Holds the listing's on-demand rates in one list. The screen fills it through addDataSet and
 * addNewRate and reads it back through getDataSet, which returns that same list rather than a
 * copy. Each row formats its distance with the country's distance unit and its amount with the
 * country's currency, so the CountryConfiguration passed in must supply both. Deleting a row first
 * removes it from the list, then animates the removal, then tells the Listener which rate went.
 */
package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.CountryConfiguration;
import com.zenrilio.app.model.listing.newlisting.createlisting.OnDemandRate;
import com.zenrilio.app.util.showoff.SHOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-demand delivery rates of a listing: each row is a distance band and its price, in the
 * listing country's distance unit and currency, with a button to delete it. The rows are held in
 * an ArrayList, which the price screen sends on as a parcelable list.
 */
public class AdapterPriceOnDemandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CountryConfiguration countryConfiguration;
    /**
     * Every delete tap calls this without a null check, so the constructor must be given a
     * non-null listener.
     */
    private Listener listener;
    private ArrayList<OnDemandRate> rates = new ArrayList<>();

    public AdapterPriceOnDemandAdapter(Context context, CountryConfiguration countryConfiguration, Listener listener) {
        this.context = context;
        this.countryConfiguration = countryConfiguration;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_price_on_demand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OnDemandRate rate = rates.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The distance and the country's unit fill the two arguments of the
        // adapters_on_demand_distance string.
        viewHolder.tvDistance.setText(context.getString(R.string.adapters_on_demand_distance, rate.getDistance(), countryConfiguration.getDistanceUnits()));
        viewHolder.tvPrice.setText(SHOUtils.getMoneyFormattedFromUnit(rate.getAmount(), true, countryConfiguration.getCountry().getCurrency()));
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    public void addDataSet(List<OnDemandRate> items) {
        rates.addAll(items);
        notifyDataSetChanged();
    }

    public void addNewRate(OnDemandRate rate) {
        rates.add(rate);
        // The new rate is the last element, so its index is size - 1. With three rows, the fourth
        // lands at index 3, and only that row is announced as inserted.
        notifyItemInserted(rates.size() - 1);
    }

    public List<OnDemandRate> getDataSet() {
        return rates;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDistance, tvPrice;
        ImageView ivDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivDelete = itemView.findViewById(R.id.ivDelete);

            ivDelete.setOnClickListener(v -> {
                // The position is read once, so the list removal and notifyItemRemoved use the
                // same index. A holder at NO_POSITION is already leaving the list and is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                OnDemandRate removed = rates.remove(position);
                notifyItemRemoved(position);
                // The listener runs after the rate is gone from the list, so at that point
                // getDataSet no longer contains it.
                listener.onItemDeleted(removed);
            });
        }
    }

    public interface Listener {
        void onItemDeleted(OnDemandRate item);
    }
}
