package com.zenrilio.app.util.fleet;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The like button of the home feed
 * cards, twin of FLEUtils.handleLike for HomeObject items. Liking opens the wish-list picker
 * (which reports through the LikeCallback); unliking asks for confirmation and removes the item
 * from every wish list it is in, then tells the callback and sends the same refresh broadcasts as
 * FLEUtils.
 */
public final class FLEHomeFeedManager {

    private FLEHomeFeedManager() {
    }

    /**
     * isLiked is the state before the tap; the icon shows the new state during the bounce and the
     * old one after it, until the callback's redraw shows the saved state.
     */
    public static void handleLike(final Context context, final int containerId, final boolean isLiked, final ImageView ivLike,
                                  final HomeObject homeObject, final WishListFragment.LikeCallback callback) {
        // The bounce plays on both paths, before the picker opens or the confirmation appears.
        YoYo.with(Techniques.RubberBand).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ivLike.setImageResource(isLiked ? R.drawable.like : R.drawable.liked);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ivLike.setImageResource(isLiked ? R.drawable.liked : R.drawable.like);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).duration(500L).playOn(ivLike);

        if (!isLiked) {
            // context must be a FragmentActivity, or this cast throws.
            SHOFragmentUtils.openFragmentAnimated((FragmentActivity) context, containerId,
                    WishListFragment.newInstanceWithHomeObject(homeObject, callback), true, 0,
                    R.anim.enter_from_bottom, R.anim.exit_to_bottom);
        } else {
            // Nothing is removed unless the user says yes. Otherwise the item stays liked.
            FLEAlertUtils.showAlertYesNo(context, context.getString(R.string.wish_list),
                    context.getString(R.string.do_you_want_to_remove_this_listing_from_wishlist), (dialog, which) -> {
                        // Copied, because the callback clears the item's own list.
                        List<Long> wishListIds = homeObject.getWishLists() == null
                                ? new ArrayList<>() : new ArrayList<>(homeObject.getWishLists());
                        // One request per wish list. onRemoved and the broadcasts run once for
                        // each successful delete, so an item in three lists gives three calls.
                        // With no lists, nothing is sent and the callback is never called.
                        for (Long wishListId : wishListIds) {
                            deleteWishListListing(context, wishListId, homeObject.getId(), callback);
                        }
                    });
        }
    }

    private static void deleteWishListListing(final Context context, final long listId, long listingId,
                                              final WishListFragment.LikeCallback callback) {
        SHOApiBuilder.getApiBuilder(context, true).deleteWishListListing(listId, listingId).enqueue(new SHOCallback<SHOBaseData>(context, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                if (callback != null) {
                    callback.onRemoved();
                }
                context.sendBroadcast(new Intent("update_listings_after_wishlist").putExtra("should_notify_only", false));
                context.sendBroadcast(new Intent("update_detail_after_wishlist"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {
            }
        });
    }
}
