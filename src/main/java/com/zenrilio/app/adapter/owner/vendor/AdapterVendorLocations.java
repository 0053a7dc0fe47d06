/*
 * Lists the vendor's locations with photo, name and address, and ticks the one that matches the
 * signed-in user's current vendor location. That location is read from DataManager on every bind,
 * so the tick moves to another row only after the rows are bound again, for example after
 * setNewDataSet. Taps pass SHODoubleTapPreventer and then go to the Listener with the tapped
 * location.
 */
package com.zenrilio.app.adapter.owner.vendor;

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
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor's locations the user can switch to; the one the user works at now carries a tick.
 */
public class AdapterVendorLocations extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<VendorLocation> {
    private Context context;
    private Listener listener;
    private List<VendorLocation> locations = new ArrayList<>();

    public AdapterVendorLocations(Context context) {
        this.context = context;
    }

    public void setOnClickListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vendor_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VendorLocation location = locations.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvName.setText(location.getName());
        // A null address is written as empty text, so a recycled row does not keep another
        // location's address.
        viewHolder.tvAddress.setText(location.getAddress() == null ? "" : location.getAddress());
        if (location.getImages() != null) {
            SHOImageUtils.getImage(context, null, location.getImages().getMediumUrl(), viewHolder.ivAvatar);
        }

        // INVISIBLE keeps the tick's space in the layout, so rows line up whether or not they are
        // selected.
        viewHolder.ivSelected.setVisibility(isCurrentLocation(location) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns true only when the user info, the user, the user's vendor location and this row's id
     * are all present and the two ids are equal by equals(). Any missing piece gives false, so no
     * row is ticked.
     */
    private boolean isCurrentLocation(VendorLocation location) {
        if (DataManager.getInstance().getUserInfoData() == null) {
            return false;
        }
        User user = DataManager.getInstance().getUserInfoData().getUser();
        return user != null && user.getVendorLocation() != null && location.getId() != null
                && location.getId().equals(user.getVendorLocation().getId());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<VendorLocation> items) {
        // The list is kept as passed in, and addDataSet appends to this same list.
        locations = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<VendorLocation> items) {
        locations.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar, ivSelected;
        TextView tvName, tvAddress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivSelected = itemView.findViewById(R.id.ivSelected);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);

            itemView.setOnClickListener(v -> {
                // The listener is checked first, so SHODoubleTapPreventer.check() is not called
                // while no listener is set. Taps on a row with no adapter position are dropped.
                if (listener != null && SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(locations.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(VendorLocation vendorLocation);
    }
}
