/*
 * Binds each booking to a row showing the listing's first photo, its name and model year, the
 * start and end dates, a coloured status label and, in the previous list, an optional review link.
 * The isCurrent flag is fixed at construction and decides whether the review link can appear at
 * all. The row and the review link both report the booking at the tapped position through the one
 * Listener method, differing only in the boolean. Both pass through SHODoubleTapPreventer first.
 */
package com.zenrilio.app.adapter.renter.booking;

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
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The renter's bookings, current or previous. A row tap reports the booking with
 * shouldAddReview true, which BookingListPageFragment answers with the booking summary; the
 * "write a review" label of a completed, unreviewed booking (previous list only) reports it with
 * false, which BookingListPageFragment answers with the review form.
 */
public class AdapterBookings extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Booking> {
    private Context context;
    /**
     * True for the current list; while it is set, the review link is never shown.
     */
    private boolean isCurrent;
    private Listener listener;
    private List<Booking> bookings = new ArrayList<>();

    public AdapterBookings(Context context, boolean isCurrent) {
        this.context = context;
        this.isCurrent = isCurrent;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_booking_renter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Booking booking = bookings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        Listing listing = booking.getListing();

        // Needs the listing and a non-empty gallery. Otherwise the placeholder replaces whatever
        // photo a recycled row held.
        if (listing != null && listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getMediumUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        if (listing != null && listing.getVariant() != null) {
            // Name and year are joined with a space. A missing listing or variant leaves the text
            // empty.
            viewHolder.tvMakeModel.setText(listing.getListingName() + " " + listing.getVariant().getYear().getYear());
        } else {
            viewHolder.tvMakeModel.setText("");
        }

        // Both ends must be present to show a range. Each epoch is formatted with the pattern "MMM
        // d", and the two are joined by " - ".
        if (booking.getStartAt() != null && booking.getEndAt() != null) {
            viewHolder.tvDates.setText(SHODateUtil.epochToString(booking.getStartAt(), "MMM d") + " - "
                    + SHODateUtil.epochToString(booking.getEndAt(), "MMM d"));
        } else {
            viewHolder.tvDates.setText("");
        }

        // A booking with no status is set to cancelled on the booking object itself. The label,
        // colour and review check below, and any later reader of this booking, then see
        // BOOKING_STATE_CANCELLED. This also keeps the switch in getStatusColor from receiving
        // null.
        if (booking.getStatus() == null) {
            booking.setStatus(Booking.Status.BOOKING_STATE_CANCELLED);
        }
        viewHolder.tvStatus.setText(FLEUtils.getStatus(context, booking.getStatus()));
        viewHolder.tvStatus.setTextColor(context.getResources().getColor(getStatusColor(booking.getStatus())));

        // The review link needs three things: the previous list, a booking not yet reviewed, and a
        // completed status. For example, a completed booking in the current list never shows it.
        if (!isCurrent && !booking.isReviewed() && booking.getStatus() == Booking.Status.BOOKING_STATE_COMPLETED) {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvReview.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each status to a colour resource. Completed, and any status not listed here, share the
     * completed colour.
     */
    private int getStatusColor(Booking.Status status) {
        switch (status) {
            case BOOKING_STATE_REJECTED:
                return R.color.booking_status_rejected;
            case BOOKING_STATE_CANCELLED:
                return R.color.booking_status_cancelled;
            case BOOKING_STATE_AUTH_REQUIRED:
                return R.color.booking_auth_required;
            case BOOKING_STATE_PENDING:
                return R.color.booking_status_pending;
            case BOOKING_STATE_CONFIRMED:
                return R.color.booking_status_confirm;
            case BOOKING_STATE_IN_PROGRESS:
                return R.color.booking_status_in_progress;
            case BOOKING_STATE_COMPLETED:
            default:
                return R.color.booking_status_completed;
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Booking> items) {
        // The list is kept as passed in, and addDataSet appends to this same list.
        bookings = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Booking> items) {
        bookings.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCar;
        TextView tvMakeModel, tvDates, tvStatus, tvReview;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCar = itemView.findViewById(R.id.ivCar);
            tvMakeModel = itemView.findViewById(R.id.tvMakeModel);
            tvDates = itemView.findViewById(R.id.tvDates);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvReview = itemView.findViewById(R.id.tvReview);

            itemView.setOnClickListener(v -> {
                if (listener != null && SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(bookings.get(getAdapterPosition()), true);
                }
            });

            // The review link has its own click listener, so a tap on it is handled here and does
            // not also fire the row's listener.
            tvReview.setOnClickListener(v -> {
                if (listener != null && SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(bookings.get(getAdapterPosition()), false);
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(Booking booking, boolean shouldAddReview);
    }
}
