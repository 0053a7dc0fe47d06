/*
 * Shows AverageRating rows, each a description and a RatingView set up as a read-only indicator
 * holding the average. There are no clicks. setNewDataSet replaces the list, treating null as
 * empty, and redraws all rows.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.review.AverageRating;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Average rating per review criterion, read-only stars (same row as the one used to add ratings).
 */
public class AdapterRatings extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AverageRating> ratings = new ArrayList<>();

    public AdapterRatings(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AverageRating rating = ratings.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvRatingName.setText(rating.getDescription());
        // Set on every bind rather than once, so each row stays indicator-only however the
        // inflated view starts out, and the stars only display the value.
        viewHolder.ratingStars.setIsIndicator(true);
        // A missing average shows as 0 stars instead of leaving the previous row's value on a
        // recycled view.
        viewHolder.ratingStars.setRating(rating.getRating() == null ? 0f : rating.getRating());
    }

    @Override
    public int getItemCount() {
        return ratings.size();
    }

    public void setNewDataSet(List<AverageRating> items) {
        ratings = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRatingName;
        RatingView ratingStars;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRatingName = itemView.findViewById(R.id.tvRatingName);
            ratingStars = itemView.findViewById(R.id.ratingStars);
        }
    }
}
