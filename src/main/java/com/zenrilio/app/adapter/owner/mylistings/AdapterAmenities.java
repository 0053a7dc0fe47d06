package com.zenrilio.app.adapter.owner.mylistings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Amenity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Amenities an owner can switch on for a vehicle. The on/off state is kept per amenity id, so
 * states set from the listing (updateActivatedAmenitiesList) survive a later setNewDataSet.
 */
public class AdapterAmenities extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Amenity> amenities = new ArrayList<>();
    /**
     * Keyed by amenity id, not by position, so a state outlives the list it was set from and can
     * be set before the amenities arrive.
     */
    private Map<Long, Boolean> amenitiesStatus = new LinkedHashMap<>();

    public AdapterAmenities(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_amenity_switch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Amenity amenity = amenities.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvAmenityName.setText(amenity.getName());
        // An id with no entry is shown as off.
        Boolean status = amenitiesStatus.get(amenity.getId());
        viewHolder.switchAmenity.setChecked(status != null && status);
    }

    @Override
    public int getItemCount() {
        return amenities.size();
    }

    public void setNewDataSet(List<Amenity> items) {
        // A null list becomes empty. The list is kept as passed, so later changes to it show on
        // the next rebind.
        amenities = items == null ? new ArrayList<>() : items;
        for (Amenity amenity : amenities) {
            // Only ids not seen before start off. States already held, including ones from
            // updateActivatedAmenitiesList, are kept.
            if (!amenitiesStatus.containsKey(amenity.getId())) {
                amenitiesStatus.put(amenity.getId(), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Switches on the amenities whose ids are given (the ones saved on the listing or the search)
     * and every other one off.
     */
    public void updateActivatedAmenitiesList(List<Long> activatedAmenities) {
        // Everything goes off first, so ids missing from the new list end up off. The list itself
        // must not be null.
        for (Map.Entry<Long, Boolean> status : amenitiesStatus.entrySet()) {
            status.setValue(false);
        }
        for (Long id : activatedAmenities) {
            // Ids not yet in the map are added as on and take effect once that amenity is shown.
            amenitiesStatus.put(id, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Amenity id to on/off, for every amenity shown or saved on the listing.
     */
    public Map<Long, Boolean> getAmenitiesStatus() {
        // The live map, not a copy. It can hold ids that are not in the current list.
        return amenitiesStatus;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmenityName;
        SwitchCompat switchAmenity;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmenityName = itemView.findViewById(R.id.tvAmenityName);
            switchAmenity = itemView.findViewById(R.id.switchAmenity);

            // Only a user's toggle is recorded; the checked state set while binding is not a
            // click, so it does not pass through here.
            switchAmenity.setOnClickListener(v -> {
                // The position is NO_POSITION while a change is pending layout. The tap is not
                // recorded then.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    amenitiesStatus.put(amenities.get(getAdapterPosition()).getId(), switchAmenity.isChecked());
                }
            });
            // A row tap goes through the switch's click, so it is recorded by the same listener.
            itemView.setOnClickListener(v -> switchAmenity.performClick());
        }
    }
}
