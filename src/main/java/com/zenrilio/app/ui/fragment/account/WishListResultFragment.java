/*
 * Shows the listings saved in one wish list. The wish list arrives as a fragment argument; its
 * name fills the title, and its id goes both to AdapterResult and to the API call that loads the
 * listings. The listings are fetched without a loader when the view is set up, and with a loader
 * on pull-to-refresh and on every update_listings_after_wishlist broadcast, which reaches this
 * class through the receiver that WishListResultFragment_ registers. Tapping a listing opens
 * SearchDetailFragment in the same parent container that holds this fragment.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.renter.search.AdapterResult;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WishListResultFragment extends BaseFragment implements AdapterResult.Listener {
    /**
     * Created in setupRecyclerView. Each successful load hands the adapter the fetched listings.
     */
    private RecyclerView.LayoutManager lManager;
    private AdapterResult rViewAdapter;

    /******************************************************************************************
     * STATIC
     ******************************************************************************************/
    public static WishListResultFragment newInstance(WishList wishList) {
        // The wish list is stored in the arguments bundle as a Parcelable, and
        // WishListResultFragment_ reads it back into the wishList field during onCreate.
        return WishListResultFragment_.builder().wishList(wishList).build();
    }

    /******************************************************************************************
     * VIEW CONNECTION
     ******************************************************************************************/
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ImageView ivBack;
    protected RecyclerView rvWishList;
    protected TextView tvWishListName;

    /******************************************************************************************
     * FRAGMENT ARGUMENT
     ******************************************************************************************/
    protected WishList wishList;

    /******************************************************************************************
     * RECEIVER
     ******************************************************************************************/
    protected void updateSearchResult(Intent intent) {
        // The intent's contents are ignored; any matching broadcast triggers a reload with the
        // loader shown.
        getWishListListings(true);
    }

    /******************************************************************************************
     * CLICK LISTENER
     ******************************************************************************************/
    public void ivBack() {
        onBackPressed();
    }

    /******************************************************************************************
     * INIT METHODS
     ******************************************************************************************/
    void initView() {
        // Requires wishList to have been read from the arguments; a fragment built without that
        // argument has null here.
        tvWishListName.setText(wishList.getName());
        setupRecyclerView();
    }

    /******************************************************************************************
     * PRIVATE METHODS
     ******************************************************************************************/
    private void setupRecyclerView() {
        // improve performance cause content size of RecyclerView cannot changed
        rvWishList.setHasFixedSize(true);

        // use a linear layout manager
        lManager = new LinearLayoutManager(getActivity());
        rvWishList.setLayoutManager(lManager);

        // specify an adapter
        rViewAdapter = new AdapterResult(getActivity(), this, false, ((ViewGroup) getView().getParent()).getId(), (long) wishList.getId().intValue());
        // The adapter created above receives the parent container's id, read through getView(),
        // which is only non-null after the view exists, so this must run from initView. It also
        // receives the wish list id, unboxed with intValue and widened to long.
        rvWishList.setAdapter(rViewAdapter);

        // A pull-to-refresh reloads with the loader; the refreshing indicator is stopped in the
        // success callback once the listings arrive.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWishListListings(true);
            }
        });
        // The first load passes showLoader false, unlike refreshes and broadcasts, which pass
        // true.
        getWishListListings(false);
    }
    /******************************************************************************************
     * INTERFACE
     ******************************************************************************************/
    /**
     * Search result item click
     * @param listing
     */
    @Override
    public void onItemClick(Listing listing) {
        // Uses the same parent container id that the adapter was given, so the detail screen is
        // placed in the container that shows this list.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SearchDetailFragment.newInstance(listing, true), true);
    }

    /**
     * Get wish list listings
     */
    private void getWishListListings(boolean showLoader) {
        // The request is keyed by the wish list's id; enqueue returns at once and the callback
        // runs later.
        SHOApiBuilder.getApiBuilder(getActivity(), showLoader).getWishListListings(wishList.getId().intValue()).enqueue(new SHOCallback<ListingsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                // Skips the update once the fragment is gone, because onDestroyView nulls
                // swipeRefreshLayout and the RecyclerView fields.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                // Gives the returned listings to the adapter and then stops the pull-to-refresh
                // spinner.
                rViewAdapter.setNewDataSet(response.body().data.getListings());
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse error) {

            }
        });
    }
}
