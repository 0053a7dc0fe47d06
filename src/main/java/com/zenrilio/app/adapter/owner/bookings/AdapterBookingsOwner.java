/*
 * Lists bookings for an owner in a RecyclerView, one card per booking showing the renter's avatar
 * and first name, the date range, a colored status and a review label. Callers replace or append
 * data through setNewDataSet and addDataSet, and tapping a card passes that booking to the
 * Listener. Binding writes back to the model, because a booking with no status gets the cancelled
 * status.
 */
package com.zenrilio.app.adapter.owner.bookings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterBookingsOwner extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Booking> {
    /**
     * Starts empty so getItemCount returns 0 before any data is set.
     */
    private List<Booking> dataSet = new ArrayList<>();
    private Listener listener;
    private Context context;

    public AdapterBookingsOwner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_booking_owner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Booking booking = dataSet.get(position);

        // Loads the renter's small image into the avatar; a renter or images object of null would
        // throw here.
        SHOImageUtils.getImage(context, null, booking.getRenter().getImages().getSmallUrl(),
                viewHolder.ivAvatar);
        viewHolder.tvName.setText(booking.getRenter().getFirstName());

        // Formats start and end with the "MMM d" pattern and joins them with " - ".
        String formatedDate = SHODateUtil.epochToString(booking.getStartAt(), "MMM d");
        formatedDate = formatedDate + " - " + SHODateUtil.epochToString(booking.getEndAt(), "MMM d");
        viewHolder.tvDates.setText(formatedDate);

        // Sets cancelled on the Booking object itself, not only on the label, so later code and
        // the click listener see the new status too.
        if (booking.getStatus() == null) {
            booking.setStatus(Booking.Status.BOOKING_STATE_CANCELLED);
        }

        viewHolder.tvStatus.setText(FLEUtils.getStatus(context, booking.getStatus()));
        // Only the seven listed states pick a color; the default branch leaves the text color
        // unchanged.
        switch (booking.getStatus()) {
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
            default:
                break;
        }

        // Shows a review label only for completed bookings: grey "reviewed" if a review exists,
        // blue "write review" if not.
        if (booking.isReviewed() && booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
            viewHolder.tvReview.setText(context.getResources().getString(R.string.reviewed));
            viewHolder.tvReview.setTextColor(context.getResources().getColor(R.color.colorFleetGrey));
        } else if (!booking.isReviewed() && booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)) {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
            viewHolder.tvReview.setText(context.getResources().getString(R.string.write_review));
            viewHolder.tvReview.setTextColor(context.getResources().getColor(R.color.colorFleetBlue));
        } else {
            viewHolder.tvReview.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Replaces the list reference without notifying the adapter; the caller must trigger the
     * refresh. Returns this so calls can be chained.
     */
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Booking> data) {
        this.dataSet = data;
        return this;
    }

    /**
     * Appends into whatever list was last set, changing it in place; the list must therefore
     * support addAll. Also leaves notification to the caller.
     */
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Booking> newDataSet) {
        this.dataSet.addAll(newDataSet);
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvDates;
        TextView tvStatus;
        TextView tvReview;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvDates = itemView.findViewById(R.id.tvDates);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvReview = itemView.findViewById(R.id.tvReview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps when the holder has no adapter position (-1), which happens while
                    // the item is being removed or during a pending layout.
                    if (getAdapterPosition() != -1) {
                        listener.onClickItem(dataSet.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    /**
     * Receives the booking under the tapped card, looked up from the current data set at click
     * time.
     */
    public interface Listener {
        void onClickItem(Booking booking);
    }
}
