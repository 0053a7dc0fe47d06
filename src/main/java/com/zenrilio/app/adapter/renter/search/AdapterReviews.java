/*
 * Binds each Review to its reviewer's first name and avatar, a date without time, and the feedback
 * text. The avatar is loaded with SHOImageUtils from the reviewer's medium URL. The list comes
 * only from setNewDataSet, where null means empty, and the rows have no click handling.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Written reviews: reviewer's picture and first name, the date and the feedback text (the same
 * fields the detail screen shows for the latest review).
 */
public class AdapterReviews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Review> reviews = new ArrayList<>();

    public AdapterReviews(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Review review = reviews.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Cleared first, so a recycled row never shows the previous reviewer's avatar when this
        // review has no reviewer or no images, or before the new image is set.
        viewHolder.ivAvatar.setImageDrawable(null);
        if (review.getReviewer() != null) {
            viewHolder.tvName.setText(review.getReviewer().getFirstName());
            if (review.getReviewer().getImages() != null) {
                SHOImageUtils.getImage(context, null, review.getReviewer().getImages().getMediumUrl(), viewHolder.ivAvatar);
            }
        } else {
            // Without a reviewer the name is blanked and the avatar stays cleared.
            viewHolder.tvName.setText("");
        }
        // createdAt is narrowed with intValue() before formatting, so it must fit in int range. A
        // null date gives empty text, and the pattern shows day, month and year only.
        viewHolder.tvDate.setText(review.getCreatedAt() == null ? "" : SHODateUtil.epochToString(review.getCreatedAt().intValue(), "dd/MM/yyyy"));
        viewHolder.tvFeedback.setText(review.getFeedback());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public void setNewDataSet(List<Review> items) {
        reviews = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvDate, tvFeedback;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvFeedback = itemView.findViewById(R.id.tvFeedback);
        }
    }
}
