/*
 * Lists the user's phone numbers and forwards taps to a Listener. A tap on the row reports that
 * number as picked, and a tap on its delete icon reports it for deletion. Rows are bound from one
 * backing list, which setNewDataSet replaces and addDataSet extends. The click handlers read that
 * same list at click time.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's phone numbers: a tap picks the number, the bin deletes it.
 */
public class AdapterPhoneNumbers extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<PhoneNumber> {
    private Context context;
    /**
     * Called directly from both click handlers with no null check, so it must be set before rows
     * can be tapped.
     */
    private Listener listener;
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();

    public AdapterPhoneNumbers(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_phone_number, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding only sets the number's text. The click handlers are attached once per holder and
     * look the item up when clicked, so nothing needs rewiring when a holder is recycled.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvPhoneNumber.setText(phoneNumbers.get(position).getPhoneNumber());
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<PhoneNumber> items) {
        // Keeps the caller's list itself, not a copy; addDataSet later appends into it.
        phoneNumbers = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<PhoneNumber> items) {
        phoneNumbers.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhoneNumber;
        ImageView ivDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            ivDelete = itemView.findViewById(R.id.ivDelete);

            // Both handlers act only if SHODoubleTapPreventer.check() passes and the holder still
            // has an adapter position. NO_POSITION occurs after the row was removed or while a
            // data change awaits layout, and indexing the list with it would throw.
            itemView.setOnClickListener(v -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClickItem(phoneNumbers.get(getAdapterPosition()));
                }
            });
            ivDelete.setOnClickListener(v -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onDeleteItem(phoneNumbers.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onClickItem(PhoneNumber phoneNumber);

        void onDeleteItem(PhoneNumber phoneNumber);

        void onSetDefaultItem(PhoneNumber phoneNumber);
    }
}
