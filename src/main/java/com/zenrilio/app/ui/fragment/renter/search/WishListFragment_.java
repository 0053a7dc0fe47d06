package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates fragment_wish_list, binds the views and clicks onto the
 * parent's fields and reads the listing or home object from the fragment arguments; build
 * through builder().
 */
public final class WishListFragment_
        extends WishListFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes these keys and injectFragmentArguments_ reads them, so a renamed key must
     * change in both places or the argument silently stops arriving.
     */
    public static final String LISTING_ARG = "listing";
    public static final String HOME_OBJECT_ARG = "homeObject";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and again after onDestroyView; internalFindViewById depends on
     * this.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so init_ registers this fragment on its own notifier; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the parent's onCreate already sees listing and
        // homeObject filled from the arguments.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, so nothing is bound before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; otherwise the wish-list layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wish_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent still uses vDarkPart in its onDestroyView, so the fields are cleared after
        // it.
        super.onDestroyView();
        contentView_ = null;
        rvWishListFolders = null;
        swipeToRefresh = null;
        vDarkPart = null;
        ivAddCancel = null;
        tvSaveToWishList = null;
        rlEnterName = null;
        etListName = null;
        tvSave = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_; called from anywhere else, this fragment would never receive
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound only after super.onViewCreated, once contentView_ is available for lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups gives null when the id is absent from the view, for example when
        // the parent's onCreateView supplied its own view. That is why each click listener below
        // is guarded.
        rvWishListFolders = (RecyclerView) hasViews.internalFindViewById(R.id.rvWishListFolders);
        swipeToRefresh = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeToRefresh);
        vDarkPart = hasViews.internalFindViewById(R.id.vDarkPart);
        ivAddCancel = (ImageView) hasViews.internalFindViewById(R.id.ivAddCancel);
        tvSaveToWishList = (TextView) hasViews.internalFindViewById(R.id.tvSaveToWishList);
        rlEnterName = (RelativeLayout) hasViews.internalFindViewById(R.id.rlEnterName);
        etListName = (EditText) hasViews.internalFindViewById(R.id.etListName);
        tvSave = (TextView) hasViews.internalFindViewById(R.id.tvSave);
        // The panel behind the list is looked up only to attach its click; it has no field.
        View view_dismissKeyboard = hasViews.internalFindViewById(R.id.dismissKeyboard);
        if (vDarkPart!= null) {
            vDarkPart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    vDarkPart();
                }

            });
        }
        if (ivAddCancel!= null) {
            ivAddCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ivAddCancel();
                }

            });
        }
        if (tvSave!= null) {
            tvSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvSave();
                }

            });
        }
        if (view_dismissKeyboard!= null) {
            view_dismissKeyboard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissKeyboard();
                }

            });
        }
        // Called last, so initView sees every field bound and every click attached.
        initView();
    }

    /**
     * Runs inside onCreate on every creation, including recreation, since the fragment keeps its
     * arguments.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A key that is absent leaves its field null; the parent then uses the other one.
            if (args_.containsKey(LISTING_ARG)) {
                // A null listing given to the builder still writes the key, so the field is set to
                // null here.
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
            if (args_.containsKey(HOME_OBJECT_ARG)) {
                homeObject = ((HomeObject) args_.getParcelable(HOME_OBJECT_ARG));
            }
        }
    }

    /**
     * Only fragments built here, or otherwise given arguments under the same keys, receive a
     * listing or home object.
     */
    public static WishListFragment_.FragmentBuilder_ builder() {
        return new WishListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WishListFragment_.FragmentBuilder_, WishListFragment>
    {


        @Override
        public WishListFragment build() {
            // The concrete type is this subclass even though build is declared to return the
            // parent type; only this subclass binds views and arguments.
            WishListFragment_ fragment_ = new WishListFragment_();
            // These arguments are what injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public WishListFragment_.FragmentBuilder_ listing(Listing listing) {
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public WishListFragment_.FragmentBuilder_ homeObject(HomeObject homeObject) {
            args.putParcelable(HOME_OBJECT_ARG, homeObject);
            return this;
        }

    }

}
