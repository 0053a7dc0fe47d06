/*
 * Lists PriceItem lines with the item's name and its own formatted price, so no formatting happens
 * here. updateDataSet swaps in a new ArrayList, null becoming empty, and redraws. A tap on a line
 * passes its PriceItem to the Listener given at construction, which may be null.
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
import com.zenrilio.app.model.booking.PriceItem;

import java.util.ArrayList;

/**
 * Lines of a quotation's price breakdown: what is charged and how much.
 */
public class AdapterPriceBreakdown extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Listener listener;
    /**
     * Typed as ArrayList because updateDataSet takes one; the list passed in is held directly.
     */
    private ArrayList<PriceItem> priceItems = new ArrayList<>();

    public AdapterPriceBreakdown(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_price_breakdown, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PriceItem priceItem = priceItems.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(priceItem.getName());
        // The display text comes whole from getFormattedPrice, so currency and decimals follow
        // whatever PriceItem produces.
        viewHolder.tvPrice.setText(priceItem.getFormattedPrice());
    }

    @Override
    public int getItemCount() {
        return priceItems.size();
    }

    public void updateDataSet(ArrayList<PriceItem> items) {
        priceItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);

            itemView.setOnClickListener(v -> {
                // The null check lets the adapter be built without a listener, which leaves the
                // lines display-only. The NO_POSITION check guards the lookup while the list is
                // being replaced.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClickItem(priceItems.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onClickItem(PriceItem priceItem);
    }
}
