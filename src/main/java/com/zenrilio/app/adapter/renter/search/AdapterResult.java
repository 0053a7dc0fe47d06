/*
 * Renders car listings as result cards and routes taps on them. onBindViewHolder fills each card
 * from one Listing: photo, like state, spotlight badge, owner avatar, make, model and year, rating
 * with review count, and day and month prices. The click listeners are set once per holder and
 * look up the listing by the holder's current adapter position at tap time, so they follow later
 * data set changes. Card taps go to the Listener, the like icon goes to FLEUtils.handleLike, and
 * the avatar opens the owner's profile fragment in containerId.
 */
package com.zenrilio.app.adapter.renter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.github.ornolfr.ratingview.RatingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterResult extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Listing> {

    private Context context;
    private List<Listing> listings = new ArrayList<>();
    private Listener listener;
    /**
     * Fixed at construction and applied when each holder is created, so every card of one adapter
     * is treated alike.
     */
    private boolean isOwnerListing;//Hides the bottom car info
    /**
     * Id of the layout container that the owner profile fragment is opened into; it is also passed
     * to FLEUtils.handleLike.
     */
    private int containerId;
    /**
     * Passed unchanged to FLEUtils.handleLike on each like tap.
     */
    private Long wishListId;

    public AdapterResult(Context context, Listener listener, boolean isOwnerListing, int containerId, Long wishListId) {
        this.context = context;
        this.listener = listener;
        this.isOwnerListing = isOwnerListing;
        this.containerId = containerId;
        this.wishListId = wishListId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final Listing listing = listings.get(position);
        ViewHolder qViewHolder = (ViewHolder) viewHolder;

        // Only the large image of the first gallery entry is used. A null or empty gallery falls
        // back to the placeholder.
        if (listing.getGallery() != null && listing.getGallery().size() > 0) {
            SHOImageUtils.getImage(context, null, listing.getGallery().get(0).getImages().getLargeUrl(), qViewHolder.ivCar);
        } else {//Display placeholder
            qViewHolder.ivCar.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        // Both branches set an image, so a recycled card never keeps the previous listing's like
        // state. The spotlight and month price views below follow the same rule.
        if (listing.isLiked()) {
            qViewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.liked));
        } else {
            qViewHolder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like));
        }

        if (listing.isSpotlighted()) {
            qViewHolder.tvSpotlight.setVisibility(View.VISIBLE);
        } else {
            qViewHolder.tvSpotlight.setVisibility(View.GONE);
        }

        // When the listing's user has a vendor location, that location's medium image is shown
        // instead of the user's own.
        if (listing.getUser().getVendorLocation() != null) {
            SHOImageUtils.getImage(context, null, listing.getUser().getVendorLocation().getImages().getMediumUrl(), qViewHolder.ivAvatar);
        } else {
            SHOImageUtils.getImage(context, null, listing.getUser().getImages().getMediumUrl(), qViewHolder.ivAvatar);
        }

        qViewHolder.tvMakeModel.setText(String.format("%1$s %2$s", listing.getVariant().getMake().getName(), listing.getVariant().getModel().getName()));
        qViewHolder.tvYear.setText(listing.getVariant().getYear().getYear());

        // The owner-wide average rating and count take priority. The listing's own rating and
        // total reviews are used only when no owner average is present.
        if (listing.getAverageOwnerRating() != null) {
            FLEUtils.handleRating(qViewHolder.rating, listing.getAverageOwnerRating().getAverageRating());
            qViewHolder.tvReviews.setText(String.valueOf(listing.getAverageOwnerRating().getRatingCount()));
        } else {
            FLEUtils.handleRating(qViewHolder.rating, listing.getRating());
            qViewHolder.tvReviews.setText(String.valueOf(listing.getTotalReviews()));
        }

        final String currency = listing.getCountryConfiguration().getCountry().getCurrency();
        final Long price = listing.getPrice();
        SHOUtils.setFormattedPrice(qViewHolder.tvPricePerDay, currency, price, R.string.per_day_price_pattern, R.color.colorFleetBlack);

        // A month price of 0 or less hides the month view, so zero counts as no monthly offer.
        final long monthlyPrice = Listing.getMonthlyPriceSafely(listing);
        if (monthlyPrice > 0) {
            qViewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
            SHOUtils.setFormattedPrice(qViewHolder.tvPricePerMonth, currency, monthlyPrice, R.string.per_month_price_pattern, R.color.colorFleetBlueTransparentDark);
        } else {
            qViewHolder.tvPricePerMonth.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Listing> items) {
        this.listings = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Listing> items) {
        this.listings.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    /**
     * Wraps the live list, not a copy, in a new ListingsData. The cast requires the held list to
     * be an ArrayList.
     */
    public ListingsData getCurrentListingsData() {
        final ListingsData listingsData = new ListingsData();
        listingsData.setListings((ArrayList<Listing>) listings);
        return listingsData;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlBottomCarInfo;
        ImageView ivCar, ivLike;
        ImageView ivAvatar;
        TextView tvMakeModel, tvYear, tvPricePerDay, tvPricePerMonth, tvReviews, tvSpotlight;
        RatingView rating;
        View perMonthDivider;

        private ViewHolder(View v) {
            super(v);
            rlBottomCarInfo = v.findViewById(R.id.rlBottomCarInfo);
            ivCar = v.findViewById(R.id.ivCar);
            ivLike = v.findViewById(R.id.ivLike);
            ivAvatar = v.findViewById(R.id.ivAvatar);
            tvMakeModel = v.findViewById(R.id.tvMakeModel);
            tvYear = v.findViewById(R.id.tvYear);
            tvPricePerDay = v.findViewById(R.id.tvPricePerDay);
            tvPricePerMonth = v.findViewById(R.id.tvPricePerMonth);
            tvReviews = v.findViewById(R.id.tvReviews);
            tvSpotlight = v.findViewById(R.id.tvSpotlight);
            rating = v.findViewById(R.id.rating);
            perMonthDivider = v.findViewById(R.id.perMonthDivider);

            // The view is only ever hidden, never re-shown, which is enough because isOwnerListing
            // cannot change after construction.
            if (isOwnerListing) {
                rlBottomCarInfo.setVisibility(View.GONE);
            }
            v.setOnClickListener(v1 -> {
                // -1 is RecyclerView.NO_POSITION, reported while the holder has no current item,
                // for example during a pending data set change. The tap is also dropped whenever
                // SHODoubleTapPreventer.check() returns false.
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                    listener.onItemClick(listings.get(getAdapterPosition()));
                }
            });

            ivLike.setOnClickListener(v1 -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                    // Passes the listing's current liked flag, the icon view and the listing
                    // itself to FLEUtils.handleLike.
                    FLEUtils.handleLike(context, containerId, listings.get(getAdapterPosition()).isLiked(), ivLike, listings.get(getAdapterPosition()), wishListId);
                }
            });
            ivAvatar.setOnClickListener(v1 -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                    // The cast requires the adapter's context to be a FragmentActivity. The
                    // profile is built from the tapped listing's user and opened in containerId
                    // with top enter and exit animations.
                    SHOFragmentUtils.openFragmentAnimated((FragmentActivity) context, containerId, OwnerProfileFragment.newInstance(listings.get(getAdapterPosition()).getUser()),
                            true, 0, R.anim.enter_from_top, R.anim.exit_to_top);
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(Listing listing);
    }
}
