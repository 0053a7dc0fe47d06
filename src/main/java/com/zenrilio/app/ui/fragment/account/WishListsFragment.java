/*
 * Lists the user's wish lists and lets the user open or delete one. The lists are loaded without a
 * loader when the view is set up, and with a loader on pull-to-refresh, after a successful delete
 * and on each update_listings_after_wishlist broadcast delivered through WishListsFragment_. A tap
 * opens WishListResultFragment for that wish list in R.id.accountContainer. A long touch shows a
 * yes/no alert, and its listener deletes the wish list by id. The empty-state image is handed to
 * SHORecyclerViewWithEmptyState and hidden at setup.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.wishlist.AdapterWishList;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import retrofit2.Call;
import retrofit2.Response;

public class WishListsFragment extends BaseFragment implements AdapterWishList.Listener {
    private RecyclerView.LayoutManager lManager;
    private AdapterWishList rViewAdapter;

    /******************************************************************************************
     * STATIC
     ******************************************************************************************/
    public static WishListsFragment newInstance() {
        // No arguments are set, since this builder only defines build().
        return WishListsFragment_.builder().build();
    }

    /******************************************************************************************
     * VIEW CONNECTION
     ******************************************************************************************/
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ImageView ivBack;
    protected SHORecyclerViewWithEmptyState rvWishListFolders;
    protected ImageView emptyState;

    /******************************************************************************************
     * RECEIVER
     ******************************************************************************************/
    protected void updateSearchResult(Intent intent) {
        // The intent's contents are ignored; any matching broadcast reloads all wish lists with
        // the loader shown.
        getWishLists(true);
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
        setupRecyclerView();
    }

    /******************************************************************************************
     * PRIVATE METHODS
     ******************************************************************************************/
    private void setupRecyclerView() {
        // improve performance cause content size of RecyclerView cannot changed
        rvWishListFolders.setHasFixedSize(true);

        // use a linear layout manager
        lManager = new LinearLayoutManager(getActivity());
        rvWishListFolders.setLayoutManager(lManager);

        // specify an adapter
        rViewAdapter = new AdapterWishList(getActivity(), true);
        rvWishListFolders.setAdapter(rViewAdapter);
        // The empty-state image is given to the custom RecyclerView, which holds it alongside the
        // adapter set just above.
        rvWishListFolders.setEmptyStateView(emptyState);
        // The listener is set after construction, so this fragment receives both onItemClick and
        // onLongTouch from the adapter.
        rViewAdapter.setListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWishLists(true);
                // The spinner is turned off right after the request is queued, not when the
                // response returns.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The empty-state image starts hidden before the first load is queued.
        emptyState.setVisibility(View.GONE);

        // The first load passes showLoader false; every later reload passes true.
        getWishLists(false);
    }

    /******************************************************************************************
     * INTERFACE
     ******************************************************************************************/
    /**
     * Wish list item click
     * @param wishList
     */
    @Override
    public void onItemClick(WishList wishList) {
        // Opens the wish list in the fixed R.id.accountContainer rather than this fragment's own
        // parent id, so it needs a host layout that contains that container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.accountContainer, WishListResultFragment.newInstance(wishList), true);
    }

    /**
     * Long touch
     */
    @Override
    public void onLongTouch(final WishList wishList) {
        // wishList is final so the dialog's click handler can read its id after onLongTouch has
        // returned.
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.delete_wishlist), getString(R.string.delete_wishlist_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteWishList(wishList.getId());
            }
        });
    }

    /**
     * API call to get wish lists
     */
    private void getWishLists(boolean showLoader) {
        // On success, the wish lists from the response are handed to the adapter.
        SHOApiBuilder.getApiBuilder(getActivity(), showLoader).getWishLists().enqueue(new SHOCallback<WishListsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<WishListsData>> call, Response<SHOBaseResponse<WishListsData>> response) {
                rViewAdapter.setNewDataSet(response.body().data.getWishlists());
            }

            @Override
            public void onError(Call<SHOBaseResponse<WishListsData>> call, SHOBaseResponse error) {

            }
        });
    }

    /**
     * API call to delete wish list
     */
    private void deleteWishList(int wishListId) {
        // The list is fetched again only after the server confirms the delete, so the removed
        // entry disappears from the screen only on success.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteWishList(wishListId).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                getWishLists(true);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {

            }
        });
    }
}
