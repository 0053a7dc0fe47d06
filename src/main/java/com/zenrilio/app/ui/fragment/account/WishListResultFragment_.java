/*
 * Supplies WishListResultFragment's layout, views, wish list argument and broadcast receiver. In
 * onCreate, before the superclass runs, it registers itself as view listener, reads the wishList
 * Parcelable from the arguments and adds update_listings_after_wishlist to the filter. It then
 * registers the receiver with the activity, and onDestroy unregisters it. onViewCreated triggers
 * onViewChanged, which binds the four views, wires the back button and ends with initView.
 * FragmentBuilder_.wishList stores the argument under WISH_LIST_ARG for build() to attach.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.wishlist.WishList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WishListResultFragment_
    extends WishListResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's wishList setter and injectFragmentArguments_; the
     * argument only round-trips because both use this one constant.
     */
    public final static String WISH_LIST_ARG = "wishList";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Empty when constructed. It receives its single action in init_, which runs before the
     * receiver is registered with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every matching broadcast to updateSearchResult in the base class, which reloads the
     * listings.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            WishListResultFragment_.this.updateSearchResult(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is registered against the activity for the whole span from onCreate to
        // onDestroy, not only while the fragment's view exists.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever contentView_ is unset, so onViewChanged checks the back button for
        // null before wiring it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returned no view; attachToRoot is false because
            // the fragment manager attaches the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_wish_list_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root and view fields are cleared; wishList and the receiver registration last
        // until onDestroy.
        contentView_ = null;
        swipeRefreshLayout = null;
        ivBack = null;
        rvWishList = null;
        tvWishListName = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, before super.onCreate and well before initView, which reads
        // wishList.
        injectFragmentArguments_();
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds views only after the superclass's own onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WishListResultFragment_.FragmentBuilder_ builder() {
        return new WishListResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        rvWishList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvWishList));
        tvWishListName = ((TextView) hasViews.internalFindViewById(R.id.tvWishListName));
        {
            // Only the back button gets a click handler here; the list and the refresh layout are
            // set up by initView.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WishListResultFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        // Called after all four views are bound, since initView uses tvWishListName, rvWishList
        // and swipeRefreshLayout.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // If the bundle or the key is missing, wishList keeps its current value, which is null
            // for a new instance.
            if (args.containsKey(WISH_LIST_ARG)) {
                wishList = ((WishList) args.getParcelable(WISH_LIST_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, before super.onDestroy, while getActivity
        // still returns the host.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WishListResultFragment_.FragmentBuilder_, WishListResultFragment>
    {


        @Override
        public WishListResultFragment build() {
            WishListResultFragment_ fragment_ = new WishListResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WishListResultFragment_.FragmentBuilder_ wishList(WishList wishList) {
            // Returns the builder for chaining, as in newInstance's
            // builder().wishList(wishList).build().
            args.putParcelable(WISH_LIST_ARG, wishList);
            return this;
        }

    }

}
