/*
 * Shows a list of conversations, one row per Conversation, with the booking's date range, the last
 * update date, a counterpart avatar and name, and a colored booking status. What the row shows
 * about the counterpart depends on DataManager's view mode. In "renter" mode it shows the
 * listing's owner or vendor location, plus the vehicle and address. In any other mode it shows the
 * booking's renter and hides the vehicle and address. Callers fill the list through setNewDataSet
 * or addDataSet and receive taps through the Listener, which holders read at tap time.
 */
package com.zenrilio.app.adapter.renter.message;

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
import com.zenrilio.app.model.messaging.Conversation;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterConversations extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Conversation> {
    private Context context;
    private Listener listener;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    private List<Conversation> conversations = new ArrayList<>();

    public AdapterConversations(Context context){
        this.context = context;
    }

    /**
     * Set this before rows can be tapped, since the row-tap handler calls the listener directly.
     */
    public void setListener(Listener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_owner_conversation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind sets every text and image it shows, and the owner branch hides the listing and
        // location views, so a recycled row carries nothing over from its previous conversation
        // except, for unlisted statuses, the status color.
        Conversation conversation = conversations.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Formats the booking's start and end epochs with the pattern "MMM d" and joins them as
        // start + " - " + end.
        viewHolder.tvDates.setText(SHODateUtil.epochToString(conversation.getBooking().getStartAt(), "MMM d") + " - " +
                SHODateUtil.epochToString(conversation.getBooking().getEndAt(), "MMM d"));

        viewHolder.tvDate.setText(SHODateUtil.epochToString(conversation.getUpdatedAt(), "dd/MM/yyyy"));

        // The view mode is read on every bind, so rows bound after a mode change follow the new
        // mode while rows already on screen keep the old one until rebound.
        if("renter".equals(DataManager.getInstance().getViewMode())){
            /// renter
            if(conversation.getListing().getUser().getVendorLocation() == null) {
                SHOImageUtils.getImage(context, null, conversation.getListing().getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
                viewHolder.tvName.setText(conversation.getListing().getUser().getFirstName());
            }else {
                SHOImageUtils.getImage(context, null, conversation.getListing().getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
                viewHolder.tvName.setText(conversation.getListing().getUser().getVendorLocation().getName());
            }


            // Set visible explicitly because the owner branch hides these views and holders are
            // recycled between binds.
            viewHolder.tvListing.setVisibility(View.VISIBLE);
            viewHolder.tvListingYear.setVisibility(View.VISIBLE);

            viewHolder.tvListing.setText(conversation.getListing().getVariant().getMake().getName() + " " + conversation.getListing().getVariant().getModel().getName());
            viewHolder.tvListingYear.setText(conversation.getListing().getVariant().getYear().getYear());

            viewHolder.tvLocation.setVisibility(View.VISIBLE);
            // The " · " separator is appended to the address text itself.
            viewHolder.tvLocation.setText(conversation.getListing().getAddress() + " · ");
        }
        else{
            /// owner
            SHOImageUtils.getImage(context, null, conversation.getBooking().getRenter().getImages().getMediumUrl(), viewHolder.ivAvatar);
            viewHolder.tvName.setText(conversation.getBooking().getRenter().getFirstName());

            viewHolder.tvListing.setVisibility(View.GONE);
            viewHolder.tvListingYear.setVisibility(View.GONE);

            viewHolder.tvLocation.setVisibility(View.GONE);
        }

        //Booking Status
        viewHolder.tvStatus.setText(FLEUtils.getStatus(context, conversation.getBooking().getStatus()));

        // Colors the status text by booking state; any state not listed here leaves the text color
        // as the view already had it.
        switch (conversation.getBooking().getStatus()){
            case BOOKING_STATE_REJECTED:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_rejected));
                break;
            case BOOKING_STATE_CANCELLED:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_cancelled));
                break;
            case BOOKING_STATE_AUTH_REQUIRED:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_auth_required));
                break;
            case BOOKING_STATE_PENDING:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_pending));
                break;
            case BOOKING_STATE_CONFIRMED:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_confirm));
                break;
            case BOOKING_STATE_IN_PROGRESS:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_in_progress));
                break;
            case BOOKING_STATE_COMPLETED:
                viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.booking_status_completed));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Conversation> items) {
        // Keeps the caller's list itself rather than a copy, so later addDataSet calls append into
        // that same list.
        conversations = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Conversation> items) {
        // Appends after the current rows and redraws all of them; an empty list only triggers the
        // redraw.
        conversations.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Inner class, so its click handlers read the adapter's conversations and listener at tap time
     * rather than at creation time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvDates, tvDate, tvListing, tvListingYear, tvStatus, tvLocation;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvDates = itemView.findViewById(R.id.tvDates);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvListing = itemView.findViewById(R.id.tvListing);
            tvListingYear = itemView.findViewById(R.id.tvListingYear);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvLocation = itemView.findViewById(R.id.tvLocation);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only when SHODoubleTapPreventer.check() passes and the holder still has
                    // a position; -1 is RecyclerView's NO_POSITION, seen while a row is being
                    // removed or the data was just reset.
                    if(SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                        listener.openThread(conversations.get(getAdapterPosition()));
                    }
                }
            });

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                        if (listener != null) {
                            listener.openProfile(conversations.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

    /**
     * The row tap calls openThread and the avatar tap calls openProfile, each with the tapped
     * Conversation.
     */
    public interface Listener {
        void openThread(Conversation conversation);
        void openProfile(Conversation conversation);
    }
}
