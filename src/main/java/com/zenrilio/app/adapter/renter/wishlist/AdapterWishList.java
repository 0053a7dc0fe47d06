/*
 * Displays WishList names using one of two cell layouts, chosen by the isListMode flag fixed at
 * construction. A tap that passes SHODoubleTapPreventer hands the WishList to the listener's
 * onItemClick, and a long press calls onLongTouch. Both are ignored until setListener is called.
 * setNewDataSet replaces the list, with null counting as empty.
 */
package com.zenrilio.app.adapter.renter.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's wish lists. As a full-width list (account screen, isListMode true) each row is a
 * line; otherwise (the save-to-wish-list picker, a horizontal strip) each one is a small folder
 * tile. A tap opens/chooses the list, a long press offers to delete it.
 */
public class AdapterWishList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set only in the constructor, so every holder of one adapter uses the same layout and a
     * single view type is enough.
     */
    private boolean isListMode;
    private Listener listener;
    private List<WishList> wishLists = new ArrayList<>();

    public AdapterWishList(Context context, boolean isListMode) {
        this.context = context;
        this.isListMode = isListMode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain a tvName view, because the shared ViewHolder looks it up by
        // that id.
        View view = LayoutInflater.from(parent.getContext()).inflate(isListMode ? R.layout.cell_wish_list : R.layout.cell_wish_list_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvName.setText(wishLists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return wishLists.size();
    }

    public void setNewDataSet(List<WishList> items) {
        wishLists = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);

            itemView.setOnClickListener(v -> {
                if (listener != null && SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(wishLists.get(getAdapterPosition()));
                }
            });
            // Returns true, consuming the press, only when it was passed to the listener.
            // Otherwise it returns false, which leaves the long press unhandled. Unlike the tap,
            // it is not gated by SHODoubleTapPreventer.
            itemView.setOnLongClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onLongTouch(wishLists.get(getAdapterPosition()));
                    return true;
                }
                return false;
            });
        }
    }

    public interface Listener {
        void onItemClick(WishList wishList);

        void onLongTouch(WishList wishList);
    }
}
