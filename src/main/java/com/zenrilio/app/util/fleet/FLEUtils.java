/*
 * Static helpers used across screens. They cover a one-second guard against repeated taps, status
 * bar layout flags, the like and unlike flow for listings with its wish-list deletion calls and
 * refresh broadcasts, logout and renter/owner mode switching, booking status labels, insurance
 * criteria checks and verification checks. Logout and mode switching both write the stored view
 * mode through FLESharedPreferences and then start an activity in a fresh task, which drops the
 * old activity stack. The only shared state is the time of the last accepted click, held in a
 * static field for every caller in the process.
 */
package com.zenrilio.app.util.fleet;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.InsuranceCriteria;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.login.RevokeTokenRequest;
import com.zenrilio.app.model.user.me.verificationrequired.OwnerVerificationsRequired;
import com.zenrilio.app.model.user.me.verificationrequired.RenterVerificationsRequired;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity_;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.github.ornolfr.ratingview.RatingView;

import retrofit2.Call;
import retrofit2.Response;

public class FLEUtils {

    /**
     * Time of the last accepted click on the elapsedRealtime clock. It starts at zero and is
     * shared by every caller of checkButtonClickThreshold.
     */
    private static long mLastClickTime;

    /**
     * Returns false when called less than 1000 ms after the last accepted click, and true
     * otherwise. It records the new time only when it accepts the click. For example, if the last
     * accepted click was at 5000 ms, a call at 5600 ms is refused and the record stays at 5000, so
     * a call at 6000 ms is accepted. Rapid repeated taps therefore never extend the window.
     */
    public static boolean checkButtonClickThreshold() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public static void setupTransparentStatusBar(FragmentActivity fragmentActivity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Lets the layout extend under the status bar while keeping stable insets, so content must
        // handle its own top spacing. Below KitKat the window is left unchanged.
        fragmentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * isVendorVersion returns true, so this yields "2". The value "core" is returned only when
     * that check is false.
     */
    public static String getVendorId() {
        return isVendorVersion() ? String.valueOf(2) : "core";
    }

    public static boolean isVendorVersion() {
        return true;
    }

    /**
     * isLiked is the state before the tap. The icon shows the new state while the 500 ms bounce
     * plays, then the old state again; the refresh broadcasts sent once the wish lists change
     * redraw it, so a declined action leaves it unchanged.
     */
    public static void handleLike(final Context context, final int containerId, final boolean isLiked, final ImageView ivLike, final Listing listing, final Long wishListId) {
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
        // Liking opens the wish list picker for the listing, which slides up from the bottom.
        // Unliking first asks for confirmation. context must be a FragmentActivity here, or the
        // cast throws ClassCastException.
        if (!isLiked) {
            SHOFragmentUtils.openFragmentAnimated((FragmentActivity) context, containerId, WishListFragment.newInstance(listing), true, 0, R.anim.enter_from_bottom, R.anim.exit_to_bottom);
        } else {
            // The removal runs only from the positive button. The negative button has no listener,
            // so it only closes the dialog.
            FLEAlertUtils.showAlertYesNo(context, context.getString(R.string.wish_list), context.getString(R.string.do_you_want_to_remove_this_listing_from_wishlist), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With a known wish list, only that list is changed. Otherwise the listing is
                    // removed from each list it belongs to, with one request per list, and each
                    // success sends its own pair of refresh broadcasts.
                    if (wishListId != null) {
                        deleteWishListListing(context, wishListId, listing.getId());
                    } else {
                        for (long id : listing.getWishLists()) {
                            deleteWishListListing(context, id, listing.getId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes one listing from one wish list. On success it broadcasts a refresh for listing
     * screens with should_notify_only set to false, and a second refresh for the detail screen.
     */
    private static void deleteWishListListing(final Context context, final long listId, long listingId) {
        SHOApiBuilder.getApiBuilder(context, true).deleteWishListListing(listId, listingId).enqueue(new SHOCallback<SHOBaseData>(context, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                context.sendBroadcast(new Intent("update_listings_after_wishlist").putExtra("should_notify_only", false));
                context.sendBroadcast(new Intent("update_detail_after_wishlist"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {

            }
        });
    }

    public static void handleRating(RatingView ratingView, Float rating) {
        ratingView.setRating(rating);
    }

    public static void logOut(final Context context) {
        // Asks the server to revoke the stored auth and push tokens. Local session data is cleared
        // on success and on error alike, so the user is logged out locally even when the request
        // fails.
        SHOApiBuilder.getApiBuilder(context, true).revokeToken(new RevokeTokenRequest(FLESharedPreferences.getInstance().getToken(context), FLESharedPreferences.getInstance().getPushToken(context))).enqueue(new SHOCallback<SHOBaseData>(context, true, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                resetData(context);
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {
                resetData(context);
            }
        });
    }

    /**
     * Maps a booking state to its localized label, and any state not listed falls through to
     * not_specified. A null status throws NullPointerException at the switch.
     */
    public static String getStatus(Context context, Booking.Status status) {
        switch (status) {
            case BOOKING_STATE_PENDING:
                return context.getString(R.string.booking_state_pending);
            case BOOKING_STATE_AUTH_REQUIRED:
                return context.getString(R.string.booking_state_auth_required);
            case BOOKING_STATE_CONFIRMED:
                return context.getString(R.string.booking_state_confirmed);
            case BOOKING_STATE_IN_PROGRESS:
                return context.getString(R.string.booking_state_in_progress);
            case BOOKING_STATE_REJECTED:
                return context.getString(R.string.booking_state_rejected);
            case BOOKING_STATE_CANCELLED:
                return context.getString(R.string.booking_state_cancelled);
            case BOOKING_STATE_COMPLETED:
                return context.getString(R.string.booking_state_completed);
            default:
                return context.getString(R.string.not_specified);
        }
    }

    /**
     * Clears the saved view mode and token, resets DataManager, and opens the authentication
     * screen in a new task that replaces the old one. NEW_TASK is needed because context may not
     * be an Activity. The caller is finished afterwards only when it is an Activity.
     */
    private static void resetData(Context context) {
        FLESharedPreferences.getInstance().saveViewMode(context, null);
        FLESharedPreferences.getInstance().viewModeServerNotifier(context, false);
        FLESharedPreferences.getInstance().saveToken(context, null);
        DataManager.getInstance().resetDataManager();
        Intent intent = new Intent(context, AuthenticationActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finishPreviousActivity(context);
    }

    public static void switchMode(FragmentActivity fragmentActivity) {
        // Toggles the stored view mode: "renter" becomes "owner", and any other value becomes
        // "renter". getViewMode must not return null, or equals throws NullPointerException.
        FLESharedPreferences.getInstance().saveViewMode(fragmentActivity, FLESharedPreferences.getInstance().getViewMode(fragmentActivity).equals("renter") ? "owner" : "renter");
        FLESharedPreferences.getInstance().viewModeServerNotifier(fragmentActivity, false);
        Intent intent = new Intent(fragmentActivity, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The current activity is finished and MainActivity_ is started in a cleared task, so no
        // screen from the old mode stays on the stack.
        fragmentActivity.finish();
        fragmentActivity.startActivity(intent);
    }

    private static void finishPreviousActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Checks the criterion's current value against its required bounds. Types other than INTEGER
     * and BOOLEAN return false, and a null type throws at the switch.
     */
    public static boolean isInsuranceCriteriaValid(InsuranceCriteria insuranceCriteria) {
        switch (insuranceCriteria.getType()) {
            case INTEGER: {
                // The current value may arrive as a Double or an Integer and is truncated to int,
                // while min and max must be Double or the cast throws. For example, a current
                // value of 3.7 with bounds 1.0 and 3.0 truncates to 3 and passes, since both ends
                // are inclusive.
                int currentValue = insuranceCriteria.getCurrentValue() instanceof Double ? ((Double) insuranceCriteria.getCurrentValue()).intValue() : (Integer) insuranceCriteria.getCurrentValue();
                int minValue = ((Double) insuranceCriteria.getMinRequiredValue()).intValue();
                int maxValue = ((Double) insuranceCriteria.getMaxRequiredValue()).intValue();
                if (currentValue >= minValue && currentValue <= maxValue) {
                    return true;
                }
                break;
            }
            case BOOLEAN: {
                boolean currentValue = (boolean) insuranceCriteria.getCurrentValue();
                boolean minValue = (boolean) insuranceCriteria.getMinRequiredValue();
                boolean maxValue = (boolean) insuranceCriteria.getMaxRequiredValue();
                // Passes when the current value equals either bound. Bounds of false and true
                // therefore accept any value, while bounds of true and true accept only true.
                if (currentValue == minValue || currentValue == maxValue) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Returns exactly the result of getRenterFirstInformationToVerify.
     */
    public static boolean isRenterFullVerified(RenterVerificationsRequired verificationsList) {
        return getRenterFirstInformationToVerify(verificationsList);
    }

    /**
     * The flags are checked in order, and the first one that is true makes the result false. The
     * result is true only when every flag, payment method included, is false.
     */
    public static boolean getRenterFirstInformationToVerify(RenterVerificationsRequired verificationsRequired) {
        if (verificationsRequired.isProfileImage()) {
            return false;
        }
        if (verificationsRequired.isGender()) {
            return false;
        }
        if (verificationsRequired.isDateOfBirth()) {
            return false;
        }
        if (verificationsRequired.isPhoneNumber()) {
            return false;
        }
        if (verificationsRequired.isEmail()) {
            return false;
        }
        if (verificationsRequired.isIdentification()) {
            return false;
        }
        if (verificationsRequired.isPhoneNumber()) {
            return false;
        }
        return !verificationsRequired.isPaymentMethod();
    }

    public static boolean isOwnerFullVerified(OwnerVerificationsRequired ownerVerificationsRequired) {
        return getOwnerFirstInformationToVerify(ownerVerificationsRequired);
    }

    /**
     * Follows the same rule as the renter check, over the owner flags: any true flag gives false,
     * and the result is true only when all ten, bank account included, are false.
     */
    public static boolean getOwnerFirstInformationToVerify(OwnerVerificationsRequired verificationsRequired) {
        if (verificationsRequired.isGender()) {
            return false;
        }
        if (verificationsRequired.isDateOfBirth()) {
            return false;
        }
        if (verificationsRequired.isEmail()) {
            return false;
        }
        if (verificationsRequired.isIdentification()) {
            return false;
        }
        if (verificationsRequired.isPhoneNumber()) {
            return false;
        }
        if (verificationsRequired.isCountry()) {
            return false;
        }
        if (verificationsRequired.isAccountType()) {
            return false;
        }
        if (verificationsRequired.isAddress()) {
            return false;
        }
        if (verificationsRequired.isBusinessDetails()) {
            return false;
        }
        return !verificationsRequired.isBankAccount();
    }
}
