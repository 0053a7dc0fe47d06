/*
 * Gives WishListsFragment its layout, bound views, back-button handler and broadcast receiver.
 * Before super.onCreate, onCreate registers this fragment with its own view notifier and adds
 * update_listings_after_wishlist to the filter. It then registers the receiver with the activity,
 * where it stays until onDestroy. onCreateView inflates fragment_wish_lists when the superclass
 * returns no view. onViewCreated triggers onViewChanged, which binds the four views, wires ivBack
 * and calls initView. No fragment arguments are read.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WishListsFragment_
    extends WishListsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its only action in init_, before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to updateSearchResult, which reloads the wish lists.
     */
    private final BroadcastReceiver updateSearchResultReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            WishListsFragment_.this.updateSearchResult(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers on it, then restores the
        // previous one at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration follows init_ so the filter already holds its action.
        getActivity().registerReceiver(updateSearchResultReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before the view is created and after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wish_lists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared, but the receiver stays registered until onDestroy.
        contentView_ = null;
        swipeRefreshLayout = null;
        ivBack = null;
        rvWishListFolders = null;
        emptyState = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("update_listings_after_wishlist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WishListsFragment_.FragmentBuilder_ builder() {
        return new WishListsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        // The layout must declare this id as a SHORecyclerViewWithEmptyState, since
        // setupRecyclerView calls setEmptyStateView on it.
        rvWishListFolders = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvWishListFolders));
        emptyState = ((ImageView) hasViews.internalFindViewById(R.id.emptyState));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WishListsFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        // Called last, because setupRecyclerView uses the refresh layout, the list and emptyState
        // bound above.
        initView();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate while the activity is still reachable,
        // before super.onDestroy.
        getActivity().unregisterReceiver(updateSearchResultReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WishListsFragment_.FragmentBuilder_, WishListsFragment>
    {


        @Override
        public WishListsFragment build() {
            // The arguments bundle is attached even though this screen reads none.
            WishListsFragment_ fragment_ = new WishListsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
