/*
 * Shows a list of credit-history rows, each with a description, a creation date and a formatted
 * amount. A list manager calls setNewDataSet with the first page and addDataSet with later pages.
 * Both either swap or extend the one backing list and redraw every row, and onBindViewHolder reads
 * that list by position.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.credit.CreditHistory;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's credit history (free rentals earned or spent): what it was for, when, and the amount.
 */
public class AdapterFreeRentals extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<CreditHistory> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. After setNewDataSet it is
     * the caller's own list, not a copy.
     */
    private List<CreditHistory> histories = new ArrayList<>();

    public AdapterFreeRentals(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_free_rental, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreditHistory history = histories.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvDescription.setText(history.getDescription());
        // A missing creation time leaves the date blank. Otherwise the epoch value is rendered
        // with the day/month/year pattern dd/MM/yyyy.
        viewHolder.tvDate.setText(history.getCreatedAt() == null ? "" : SHODateUtil.epochToString(history.getCreatedAt(), "dd/MM/yyyy"));
        // Formats only when the amount, its fractional value and its currency are all present. Any
        // missing part blanks the cell, which also wipes text left over from a recycled row.
        if (history.getAmount() != null && history.getAmount().getFractional() != null && history.getAmount().getCurrency() != null) {
            viewHolder.tvAmount.setText(SHOUtils.getMoneyFormattedFromUnit(history.getAmount().getFractional(), true, history.getAmount().getCurrency()));
        } else {
            viewHolder.tvAmount.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<CreditHistory> items) {
        histories = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<CreditHistory> items) {
        // Appends into whichever list setNewDataSet last stored, so that list must accept
        // additions. notifyDataSetChanged then rebinds all rows, not only the new ones.
        histories.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDescription, tvDate, tvAmount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
