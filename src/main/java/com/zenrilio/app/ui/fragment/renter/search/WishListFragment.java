/*
 * Overlay that lets the user save one vehicle to a wish list, create a list or delete one, talking
 * to the server through SHOApiBuilder. The vehicle comes either as a Listing or as a HomeObject,
 * and whenever homeObject is set it is used for names and ids. initView starts the fade-in and
 * loads the lists into a horizontal RecyclerView, and each successful create, delete or add
 * reloads them. After a listing is added, it is fetched again and handed to the LikeCallback or,
 * without a callback, broadcast as intents; the fragment then goes back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.wishlist.AdapterWishList;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.wishlist.AddWishList;
import com.zenrilio.app.model.wishlist.AddWishListListing;
import com.zenrilio.app.model.wishlist.AddWishListListingRequest;
import com.zenrilio.app.model.wishlist.AddWishListRequest;
import com.zenrilio.app.model.wishlist.WishList;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives item taps and long presses from AdapterWishList through the Listener it implements.
 */
public class WishListFragment extends BaseFragment implements AdapterWishList.Listener
{
    protected RecyclerView rvWishListFolders;
    protected SwipeRefreshLayout swipeToRefresh;
    protected View vDarkPart;
    protected ImageView ivAddCancel;
    protected TextView tvSaveToWishList;
    protected RelativeLayout rlEnterName;
    protected EditText etListName;
    protected TextView tvSave;
    /**
     * newInstance sets listing through the arguments and newInstanceWithHomeObject sets
     * homeObject; when homeObject is null, the name and id lookups read listing without a null
     * check.
     */
    protected Listing listing;
    protected HomeObject homeObject;
    /**
     * Tracks whether the name-entry row is open; it changes only inside switchMode, and only while
     * rlEnterName is bound.
     */
    private boolean isAddMode;
    /**
     * Kept in a field and not in the arguments, so a recreated instance has no callback and
     * getListing falls back to broadcasts.
     */
    private LikeCallback callback;

    private AdapterWishList rvAdapter;
    private RecyclerView.LayoutManager lManager;

    public static WishListFragment newInstance(Listing listing)
    {
        return WishListFragment_.builder().listing(listing).build();
    }

    public static WishListFragment newInstanceWithHomeObject(HomeObject homeObject, LikeCallback callback)
    {
        WishListFragment fragment = WishListFragment_.builder().homeObject(homeObject).build();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onDestroyView()
    {
        // Resets the overlay to the transparent colour before the view is torn down.
        vDarkPart.setBackgroundColor(getResources().getColor(R.color.colorFleetTransparent));
        super.onDestroyView();
    }

    void initView()
    {
        // Needs the views bound, because all three steps use view fields directly.
        YoYo.with(Techniques.FadeIn).playOn(vDarkPart);
        setupRecyclerView();
        animateAddIcon();
    }


    //region ___________________ UI ___________________


    private void setupRecyclerView()
    {
        rvWishListFolders.setHasFixedSize(true);
        // Horizontal list; setHasFixedSize tells RecyclerView that content changes do not alter
        // its own size.
        lManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvWishListFolders.setLayoutManager(lManager);

        rvAdapter = new AdapterWishList(getActivity(), false);
        rvAdapter.setListener(this);
        rvWishListFolders.setAdapter(rvAdapter);
        // Pull-to-refresh and the first load share getWishLists, which also shows the refresh
        // spinner.
        swipeToRefresh.setOnRefreshListener(() -> getWishLists());

        getWishLists();
    }

    public void animateAddIcon()
    {
        if (ivAddCancel != null)
        {
            YoYo.with(Techniques.RubberBand).playOn(ivAddCancel);
        }
    }


    //endregion


    //region ___________________ CLICKS ___________________


    public void dismissKeyboard()
    {
        // Leaving add mode also hides the keyboard, which is all this click needs.
        switchMode(false);
    }


    public void vDarkPart()
    {
        onBackPressed();
    }

    public void ivAddCancel()
    {
        // Toggles between browsing lists and entering a new list name.
        switchMode(!isAddMode);
    }

    public void tvSave()
    {
        // An empty name only shows an OK alert and sends nothing. Otherwise the name is read again
        // from the field when the user confirms.
        if (etListName.getText().toString().length() > 0)
        {
            FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.wish_list),
                    String.format(getString(R.string.do_you_want_to_add_wishlist), etListName.getText().toString()),
                    (dialog, which) -> {
                        addWishList(etListName.getText().toString());
                    });
        }
        else
        {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.wish_list),
                    getString(R.string.enter_wish_list_name),
                    null);
        }
    }


    @Override
    public void onItemClick(WishList wishList)
    {
        // The message takes three values in order: make, model and list name, with make and model
        // taken from homeObject when present and otherwise from the listing's variant.
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.wish_list),
                String.format(getString(R.string.do_you_want_to_add_to_wishlist),
                        homeObject == null ? listing.getVariant().getMake().getName() : homeObject.getMake(),
                        homeObject == null ? listing.getVariant().getModel().getName() : homeObject.getModel(),
                        wishList.getName()),
                (dialog, which) -> {
                    addListingToWishList(wishList.getId());
                });
    }

    @Override
    public void onLongTouch(WishList wishList)
    {
        // Deletion asks for confirmation first; the chosen list's id is captured by the lambda.
        FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.delete_wishlist),
                getString(R.string.delete_wishlist_message),
                (dialog, which) -> {
                    deleteWishList(wishList.getId());
                });
    }

    //endregion


    //region ___________________ LOGIC ___________________


    public void switchMode(boolean addMode)
    {
        // With no bound name row, as before binding, the call does nothing and isAddMode is left
        // unchanged.
        if (rlEnterName != null)
        {
            if (addMode)
            {
                // The add icon turns from 0 to 135 degrees on opening and from 135 back to 0 on
                // closing, so the two branches must match the current state.
                SHOUtils.rotateView(ivAddCancel, 0, 135, 300);
                rlEnterName.setVisibility(View.VISIBLE);
                // Each opening starts with an empty, focused name field before the keyboard is
                // requested.
                etListName.setText("");
                etListName.requestFocus();
                SHOUtils.requestKeyboard(getActivity(), etListName);
                tvSaveToWishList.setText(R.string.create_a_wish_list);
                isAddMode = true;
            }
            else
            {
                SHOUtils.rotateView(ivAddCancel, 135, 0, 300);
                SHOUtils.dismissKeyboard(getActivity(), etListName);
                rlEnterName.setVisibility(View.GONE);
                tvSaveToWishList.setText(R.string.save_to_wish_list);
                isAddMode = false;
            }
        }
    }


    //endregion


    //region ___________________ WEB_SERVICE ___________________


    private void dismissLoadingWheel()
    {
        // The null check lets callbacks that arrive after the view is gone finish without touching
        // a missing view.
        if (swipeToRefresh != null)
        {
            swipeToRefresh.setRefreshing(false);
        }
    }


    private void getWishLists()
    {
        // Unlike dismissLoadingWheel, this needs swipeToRefresh to be bound.
        swipeToRefresh.setRefreshing(true);
        SHOApiBuilder.getApiBuilder(getActivity(), true).getWishLists().enqueue(new SHOCallback<WishListsData>(getActivity(), false, true)
        {
            @Override
            public void onSuccess(Call<SHOBaseResponse<WishListsData>> call, Response<SHOBaseResponse<WishListsData>> response)
            {
                // A successful reload also closes add mode, so after a list is created the entry
                // row hides once the new list appears.
                switchMode(false);
                // The adapter gets the full set of lists returned by the server.
                rvAdapter.setNewDataSet(response.body().data.getWishlists());
                dismissLoadingWheel();
            }

            @Override
            public void onError(Call<SHOBaseResponse<WishListsData>> call, SHOBaseResponse errorResponse)
            {
                // On failure only the spinner stops; the lists already on screen stay.
                dismissLoadingWheel();
            }
        });
    }

    private void addWishList(String listName)
    {
        SHOApiBuilder.getApiBuilder(getActivity(), true).addWishList(new AddWishListRequest(new AddWishList(listName)))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true)
                {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response)
                    {
                        // A created list appears only through this reload; on error nothing
                        // changes on screen.
                        getWishLists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse)
                    {

                    }
                });
    }

    private void deleteWishList(int listId)
    {
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteWishList(listId)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true)
                {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response)
                    {
                        getWishLists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse)
                    {

                    }
                });
    }

    private void addListingToWishList(int listId)
    {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .addWishListListing(listId,
                        new AddWishListListingRequest(new AddWishListListing(homeObject == null ? listing.getId() : homeObject.getId())))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true)
                {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response)
                    {
                        // Analytics is logged only when a Listing is set; a start with only a
                        // HomeObject logs nothing.
                        if (listing != null)
                        {
                            SHOAnalyticsManager.logEventListingAddedToWishList(listing);
                        }
                        // Both requests start at once and their responses can arrive in either
                        // order; getListing's success is what closes the fragment.
                        getWishLists();
                        getListing();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse)
                    {

                    }
                });
    }

    private void getListing()
    {
        // Fetches the vehicle again after it was added, so the receiver gets the server's updated
        // version.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getListing(homeObject != null ? homeObject.getId() : listing.getId())
                .enqueue(new SHOCallback<ListingData>(getActivity(), true, true)
                {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response)
                    {
                        // The fragment may already be gone when this response arrives; then
                        // nothing is delivered and it does not go back a second time.
                        if (!isFragmentStillAvailable())
                        {
                            return;
                        }
                        // With a callback, the updated listing goes straight to it. Without one,
                        // two broadcasts tell other screens to refresh: one carries the listing
                        // and a should_notify_only flag set to false, and the other carries no
                        // extras.
                        if (callback != null)
                        {
                            callback.onLiked(response.body().data.getListing());
                        }
                        else
                        {
                            // FacebookSdk is used here only as a source of the application context
                            // for sending the broadcasts.
                            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listings_after_wishlist")
                                    .putExtra("should_notify_only", false)
                                    .putExtra("listing",
                                            response.body().data.getListing()));
                            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_detail_after_wishlist"));
                        }
                        // Closes the overlay once the update has been handed on.
                        onBackPressed();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse errorResponse)
                    {

                    }
                });
    }


    //endregion

    public interface LikeCallback
    {
        /**
         * Receives the listing as fetched again after it was added to a wish list.
         */
        void onLiked(Listing listing);
        void onRemoved();
    }
}
