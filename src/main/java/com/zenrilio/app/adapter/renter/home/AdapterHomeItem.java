/*
 * Shows a list of HomeObject entries as cards in one horizontal row, each with a photo, like icon,
 * spotlight badge, owner avatar, make and model, year, rating, review count and prices. The owning
 * adapter fills it through setNewDataSet and gets card taps back through Listener.onItemClick with
 * the item's id. A tap on the like icon goes to FLEHomeFeedManager.handleLike. Its callback writes
 * the new wish lists onto the tapped item and redraws the row. The list is stored by reference, so
 * the objects returned by getHomeObjects are the ones the section adapter later edits.
 */
package com.zenrilio.app.adapter.renter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.FLEHomeFeedManager;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private Listener listener;

    /**
     * Starts empty so getItemCount returns 0 until setNewDataSet replaces the whole list.
     */
    private List<HomeObject> homeObjects = new ArrayList<>();

    /**
     * Package-private, so only classes in this package can build it; the context is used for
     * drawables, image loading and cell sizing.
     */
    AdapterHomeItem(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_home_feed_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeObject homeObject = homeObjects.get(position);
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only the first gallery entry's large image is used; a null or empty gallery gets the
        // placeholder drawable, so a recycled holder does not keep the previous car photo.
        if (homeObject.getGallery() != null && homeObject.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, homeObject.getGallery().get(0).getImages().getLargeUrl(), viewHolder.ivCar);
        } else {
            viewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        // Both branches set a drawable so a recycled card never keeps another item's like state.
        if (homeObject.isLiked()) {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.liked));
        } else {
            viewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
        }

        // getSpotlighted is a boxed Boolean; the null check avoids an unboxing exception and
        // treats null as not spotlighted.
        if (homeObject.getSpotlighted() != null && homeObject.getSpotlighted()) {
            viewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSpotlight.setVisibility(View.GONE);
        }

        if (homeObject.getUser() != null) {
            // A vendor location image takes priority over the user's own image.
            if (homeObject.getUser().getVendorLocation() != null) {
                SHOImageUtils.getImage(context, null, homeObject.getUser().getVendorLocation().getImages().getMediumUrl(), viewHolder.ivAvatar);
            } else {
                SHOImageUtils.getImage(context, null, homeObject.getUser().getImages().getMediumUrl(), viewHolder.ivAvatar);
            }
        }

        // For example, make "Ford" and model "Focus" give "Ford Focus".
        viewHolder.tvMakeModel.setText(String.format("%1$s %2$s", homeObject.getMake(), homeObject.getModel()));
        viewHolder.tvYear.setText(homeObject.getYear());

        // The owner's average rating takes priority over the item's own rating; when both are null
        // the rating view is left as it is.
        if (homeObject.getAverageOwnerRating() != null) {
            FLEUtils.handleRating(viewHolder.rating, homeObject.getAverageOwnerRating().getAverageRating());
        } else if (homeObject.getRating() != null) {
            FLEUtils.handleRating(viewHolder.rating, homeObject.getRating());
        }

        // The review count follows the same priority as the rating: the owner rating count first,
        // then totalReviews.
        if (homeObject.getAverageOwnerRating() != null) {
            viewHolder.tvReviews.setText(String.valueOf(homeObject.getAverageOwnerRating().getRatingCount()));
        } else if (homeObject.getTotalReviews() != null) {
            viewHolder.tvReviews.setText(String.valueOf(homeObject.getTotalReviews()));
        }

        String currency = homeObject.getCurrency();
        Long dayPrice = homeObject.getPrice();
        if (dayPrice != null) {
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerDay, currency, dayPrice, R.string.per_day_price_pattern, R.color.colorFleetBlack);
        }
        Long monthlyPrice = homeObject.getMonthlyPrice();
        // The monthly price shows only when it is above zero; null or 0 hides the view and frees
        // its space (GONE).
        if (monthlyPrice != null && monthlyPrice > 0) {
            viewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(viewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.per_month_price_pattern, R.color.colorFleetBlueTransparentDark);
        } else {
            viewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return homeObjects.size();
    }

    /**
     * Inner, non-static class, so its click handlers read the adapter's current context, listener
     * and homeObjects.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;
        ImageView ivCar, ivLike, ivAvatar;
        TextView tvMakeModel, tvYear, tvPricePerDay, tvPricePerMonth, tvReviews, tvSpotlight;
        RatingView rating;
        View perMonthDivider;


        ViewHolder(View view) {
            super(view);

            itemContainer = view.findViewById(R.id.itemContainer);
            ivCar = view.findViewById(R.id.ivCar);
            ivLike = view.findViewById(R.id.ivLike);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvMakeModel = view.findViewById(R.id.tvMakeModel);
            tvYear = view.findViewById(R.id.tvYear);
            tvPricePerDay = view.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = view.findViewById(R.id.tvPricePerMonth);
            tvReviews = view.findViewById(R.id.tvReviews);
            rating = view.findViewById(R.id.rating);
            tvSpotlight = view.findViewById(R.id.tvSpotlight);
            perMonthDivider = view.findViewById(R.id.perMonthDivider);

            // Cell spans the screen width minus a margin so the next cell peeks in
            TableRow.LayoutParams param = new TableRow.LayoutParams(SHOUtils.getScreenWidth(context) - SHOUtils.dpToPx(context, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin is in raw pixels, while the width subtracts 30 dp converted to
            // pixels; for a 1080 px screen at density 3 the width is 1080 - 90 = 990 px.
            param.rightMargin = 20;
            itemContainer.setLayoutParams(param);

            view.setOnClickListener(v -> {
                // Taps are debounced by SHODoubleTapPreventer.check before the tapped item's id is
                // reported.
                if (SHODoubleTapPreventer.check()) {
                    listener.onItemClick(homeObjects.get(getAdapterPosition()).getId());
                }
            });

            ivLike.setOnClickListener(v -> {
                // getAdapterPosition returns -1 when the holder has no bound position, and the
                // guard keeps that from reaching homeObjects.get.
                if (SHODoubleTapPreventer.check() && getAdapterPosition() > -1) {
                    final HomeObject likedObject = homeObjects.get(getAdapterPosition());
                    // The item's current liked state, the icon view and the R.id.homeContainer id
                    // go to handleLike, which decides what to do with them.
                    FLEHomeFeedManager.handleLike(context, R.id.homeContainer, likedObject.isLiked(), ivLike, likedObject, new WishListFragment.LikeCallback() {
                        @Override
                        public void onLiked(Listing listing) {
                            // The item is captured at tap time, so the callback updates the item
                            // that was liked even if the holder has been rebound since.
                            likedObject.setWishLists(listing.getWishLists());
                            // Redraws every card in this row from the updated items.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onRemoved() {
                            // Empties the captured item's wish-list collection in place rather
                            // than replacing it.
                            likedObject.getWishLists().clear();
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * The caller's list itself is stored, so later changes to its items show up here on the next
     * redraw.
     */
    public void setNewDataSet(List<HomeObject> homeObjects) {
        this.homeObjects = homeObjects;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; AdapterHomeSection.updateState edits its items through
     * it.
     */
    public List<HomeObject> getHomeObjects() {
        return homeObjects;
    }

    /**
     * Implemented by the owning section adapter, which passes the id on to its own listener.
     */
    public interface Listener {

        void onItemClick(Long id);
    }
}
