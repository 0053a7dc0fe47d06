/*
 * Builds the vertical home feed from a HomeFeed: an optional nearby section at position 0, then
 * one row per collection. Each non-ad row gets a new horizontal list with its own AdapterHomeItem,
 * whose card taps are forwarded to this adapter's Listener. Advertisement collections show one
 * image instead, and tapping it opens the image's URL in a WebViewFragment. Every item adapter
 * created is kept in horizontalItemAdapters, so updateState can push wish-list changes into the
 * rows. Nothing shows until setNewDataSet supplies a feed.
 */
package com.zenrilio.app.adapter.renter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeCollection;
import com.zenrilio.app.model.home.HomeFeed;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeSection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private Listener listener;

    private HomeFeed homeFeed;

    /**
     * Gets one entry for each call to setupHorizontalRecyclerView, which runs on every bind of a
     * non-ad row; updateState walks every entry.
     */
    private ArrayList<AdapterHomeItem> horizontalItemAdapters = new ArrayList<>();

    /**
     * The context must be a FragmentActivity, because the ad click casts it to one.
     */
    public AdapterHomeSection(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_home_feed_section, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Position 0 is the nearby section when getHomeNearby is non-null, matching getItemCount.
        if (position == 0 && homeFeed.getHomeNearby() != null) {
            viewHolder.ivAd.setVisibility(View.GONE);
            viewHolder.tvSectionName.setText(homeFeed.getHomeNearby().getName());
            setupHorizontalRecyclerView(viewHolder, position);
            // The nearby section still gets its row set up, but the car info block is hidden when
            // its list is null or empty.
            if (homeFeed.getHomeNearby().getObjects() == null || homeFeed.getHomeNearby().getObjects().size() == 0) {
                viewHolder.llCarInfo.setVisibility(View.GONE);
            } else {
                viewHolder.llCarInfo.setVisibility(View.VISIBLE);
            }

        } else {
            // Collections are shifted by one when position 0 is taken by the nearby section:
            // position 3 then reads collection 2.
            HomeCollection homeCollection = homeFeed.getCollections().get(position - collectionOffset());
            // An ad row shows only its first object's large image, hides the car info and leaves
            // the section name unset.
            if (homeCollection.getObjectType().equals("Advertisement")) {
                viewHolder.ivAd.setVisibility(View.VISIBLE);
                viewHolder.llCarInfo.setVisibility(View.GONE);
                SHOImageUtils.getImage(context, null, homeCollection.getObjects().get(0).getImages().getLargeUrl(), viewHolder.ivAd);
            } else {
                viewHolder.tvSectionName.setText(homeCollection.getName());
                viewHolder.ivAd.setVisibility(View.GONE);
                viewHolder.llCarInfo.setVisibility(View.VISIBLE);
                setupHorizontalRecyclerView(viewHolder, position);
            }
        }
    }

    /**
     * A new layout manager and item adapter are made on each bind instead of reusing the holder's,
     * and nested scrolling is off for the inner list. The data uses the same position rule as
     * binding: with a nearby section, position 0 reads the nearby objects and position 2 reads
     * collection 1.
     */
    private void setupHorizontalRecyclerView(ViewHolder viewHolder, int position) {
        viewHolder.rvItems.setNestedScrollingEnabled(false);
        viewHolder.lManagerItems = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        viewHolder.rvItems.setLayoutManager(viewHolder.lManagerItems);
        viewHolder.adapterItems = new AdapterHomeItem(context, id -> listener.onItemClick(id));
        viewHolder.adapterItems.setNewDataSet(position == 0 && homeFeed.getHomeNearby() != null ? homeFeed.getHomeNearby().getObjects() : homeFeed.getCollections().get(position - collectionOffset()).getObjects());
        viewHolder.rvItems.setAdapter(viewHolder.adapterItems);
        // Kept so that updateState can reach this row's items later.
        horizontalItemAdapters.add(viewHolder.adapterItems);
    }

    @Override
    public int getItemCount() {
        // For example, 4 collections plus a nearby section give 5 rows, without it 4, and a null
        // feed gives 0.
        return homeFeed != null ? homeFeed.getCollections().size() + (homeFeed.getHomeNearby() != null ? 1 : 0) : 0;
    }

    /**
     * The shift from adapter position to collection index: 1 when a nearby section takes position
     * 0, else 0.
     */
    private int collectionOffset() {
        return homeFeed.getHomeNearby() != null ? 1 : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionName;
        RecyclerView rvItems;

        /**
         * Hold the latest manager and adapter, replaced on each bind.
         */
        RecyclerView.LayoutManager lManagerItems;
        AdapterHomeItem adapterItems;

        LinearLayout llCarInfo, llMain;
        ImageView ivAd;

        ViewHolder(View view) {
            super(view);

            tvSectionName = view.findViewById(R.id.tvSectionName);
            rvItems = view.findViewById(R.id.rvItems);
            llCarInfo = view.findViewById(R.id.llCarInfo);
            llMain = view.findViewById(R.id.llMain);
            ivAd = view.findViewById(R.id.ivAd);

            ivAd.setOnClickListener(v -> {
                // The click is handled only for ad rows, which are never the nearby section, so the
                // same shift as in onBindViewHolder applies.
                HomeObject object = homeFeed.getCollections().get(getAdapterPosition() - collectionOffset()).getObjects().get(0);
                // Opens the ad object's URL and name in a WebViewFragment added to
                // R.id.homeContainer.
                SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context, R.id.homeContainer, WebViewFragment.newInstance(object.getUrl(), object.getName(), true), true);
            });
        }

    }

    /**
     * Replaces the feed and redraws every section; horizontalItemAdapters is not cleared here.
     */
    public void setNewDataSet(HomeFeed homeFeed) {
        this.homeFeed = homeFeed;
        notifyDataSetChanged();
    }

    /**
     * Applies one listing's wish lists to its items in every tracked row, or clears them all when
     * savedListing is null, then redraws each row.
     */
    public void updateState(Listing savedListing) {
        for (int j = 0; j < horizontalItemAdapters.size(); j++) {
            List<HomeObject> homeObjects = horizontalItemAdapters.get(j).getHomeObjects();
            for (HomeObject homeObject : homeObjects) {
                if (savedListing == null) {
                    // A null listing clears every item's wish lists in place, in every tracked
                    // row.
                    homeObject.getWishLists().clear();
                } else if (savedListing.getId().equals(homeObject.getId())) {
                    homeObject.setWishLists(savedListing.getWishLists());
                }
            }
            // Each row is redrawn once, after all of its items have been updated.
            horizontalItemAdapters.get(j).notifyDataSetChanged();
        }
    }

    public interface Listener {

        void onItemClick(Long id);
    }
}
