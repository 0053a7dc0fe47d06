/*
 * Displays Notification rows with an optional title, the message and a formatted creation date,
 * with no click handling. Rows come from setNewDataSet, which adopts the given list, or from
 * addDataSet, which appends to the current one. Both redraw every row.
 */
package com.zenrilio.app.adapter.renter.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.notification.Notification;
import com.zenrilio.app.util.showoff.date.SHODateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications: title, message and date, newest as the server orders them.
 */
public class AdapterNotification extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Notification> {
    private Context context;
    private List<Notification> notifications = new ArrayList<>();

    public AdapterNotification(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Both branches set visibility, because a recycled row may arrive hidden from a
        // notification that had no title. GONE removes the title from the layout entirely.
        if (notification.getTitle() != null && !notification.getTitle().isEmpty()) {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setText(notification.getTitle());
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
        }
        viewHolder.tvMessage.setText(notification.getMessage());
        // The pattern gives a two-digit day and month, a four-digit year and a 24-hour time. A
        // missing timestamp leaves the date blank, so a recycled row does not keep an old date.
        viewHolder.tvDate.setText(notification.getCreatedAt() == null ? "" : SHODateUtil.epochToString(notification.getCreatedAt(), "dd/MM/yyyy HH:mm"));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Notification> items) {
        // items must not be null. It is kept as is, so a later addDataSet appends into the
        // caller's list.
        notifications = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Notification> items) {
        notifications.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMessage, tvDate;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
