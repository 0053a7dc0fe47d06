/*
 * Lists review criteria, each with an editable star rating, and collects the chosen values.
 * Binding shows the rating stored in an item, and the star listener in each holder writes changes
 * back into the item at that holder's position. getRatings turns the items into slug and rating
 * pairs, so the items themselves are the only store of the user's input.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.configuration.ReviewOptionsItem;
import com.zenrilio.app.model.review.addreview.Option;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class AdapterRatingsAdd extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<ReviewOptionsItem> {

    private Context context;
    private List<ReviewOptionsItem> reviewOptionsItems = new ArrayList<>();
    /**
     * Records which item objects have already received the default rating. It compares by object
     * identity, not equals, so two distinct but equal items are each defaulted once. Entries are
     * kept across setNewDataSet, so an item object supplied again keeps its current rating.
     */
    private final Set<ReviewOptionsItem> initialisedItems = Collections.newSetFromMap(new IdentityHashMap<ReviewOptionsItem, Boolean>());

    public AdapterRatingsAdd(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ReviewOptionsItem item = reviewOptionsItems.get(position);
        ViewHolder qViewHolder = (ViewHolder) viewHolder;
        qViewHolder.tvRatingName.setText(item.getDescription());
        // The first bind of an item defaults it to 5; later binds show the rating kept in the item.
        qViewHolder.ratingStars.setIsIndicator(false);
        if (initialisedItems.add(item)) {
            item.setRating(5);
        }
        qViewHolder.ratingStars.setRating(item.getRating());
    }

    @Override
    public int getItemCount() {
        return reviewOptionsItems.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<ReviewOptionsItem> items) {
        // The adapter keeps the caller's list itself, so a later addDataSet appends into that same
        // list object.
        this.reviewOptionsItems = items;
        notifyDataSetChanged();
        return null;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<ReviewOptionsItem> items) {
        reviewOptionsItems.addAll(items);
        notifyDataSetChanged();
        return null;
    }

    /**
     * Ratings are read straight from the items, so the result reflects every change the star
     * listener has written, including the default 5 set on first bind. An item that was never
     * bound keeps whatever rating it already had.
     */
    public ArrayList<Option> getRatings() {
        ArrayList<Option> options = new ArrayList<>();
        for (ReviewOptionsItem item : reviewOptionsItems) {
            options.add(new Option(item.getSlug(), item.getRating()));
        }
        return options;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRatingName;
        RatingView ratingStars;

        private ViewHolder(View v) {
            super(v);
            tvRatingName = v.findViewById(R.id.tvRatingName);
            ratingStars = v.findViewById(R.id.ratingStars);
            ratingStars.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
                @Override
                public void onRatingChange(float oldRating, float newRating) {
                    // The float rating is truncated to an int, so 3.5 becomes 3. It is stored in
                    // the item so that it survives recycling of this holder.
                    reviewOptionsItems.get(getAdapterPosition()).setRating((int) newRating);
                }
            });
        }
    }
}
