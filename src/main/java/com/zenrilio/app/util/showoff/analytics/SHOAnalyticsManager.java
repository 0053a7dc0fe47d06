/*
 * Sends each app event to two analytics backends, Firebase Analytics and the Facebook app events
 * logger, both obtained from static getters on FLEApplication. Every log method builds a separate
 * Bundle for each backend and fills it from the Listing, Quotation or plain arguments it receives.
 * It then logs each bundle under an event name for that backend: either an SDK constant or one of
 * the string fields declared here. Methods taking a Listing do nothing when it is null, and the
 * rest always log. The public static strings are the only shared values; there is no other state.
 */
package com.zenrilio.app.util.showoff.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Listing;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;

public class SHOAnalyticsManager {

    /**
     * Custom Firebase event names, used where the SDK constants offer no matching event.
     */
    public static String eventReferralCodeSharedFireBase = "referral_code_shared";
    public static String eventListingCreatedFireBase = "listing_created";
    public static String eventBookingDeclinedFireBase = "booking_declined";
    public static String eventBookingCancelledFireBase = "booking_cancelled";

    /**
     * Facebook counterparts of the Firebase names above, logged by the same methods.
     */
    public static String eventReferralCodeSharedFacebook = "Referral Code Shared";
    public static String eventListingCreatedFacebook = "Listing Created";
    public static String eventBookingDeclinedFacebook = "Booking Declined";
    public static String eventBookingCancelledFacebook = "Booking Cancelled";


    /**
     * Parameter keys written into the bundles of both backends.
     */
    public static String kLatitude = "latitude";
    public static String kLongitude = "longitude";
    public static String kListingId = "listing_id";
    public static String kSharingActivity = "sharing_activity";

    /**
     * Method labels. logEventSignUp and logEventReferralCodeShared accept any string and do not
     * check against these.
     */
    public static String methodEmail = "Email";
    public static String methodFacebook = "Facebook";

    // Sign Up
    public static void logEventSignUp(String signUpMethod) {
        // Firebase stores the method under the SIGN_UP event constant used as a key. Facebook
        // stores it under its registration-method parameter and logs it as a completed
        // registration.
        Bundle signUpBundle = new Bundle();
        signUpBundle.putString(FirebaseAnalytics.Event.SIGN_UP, signUpMethod);
        FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SIGN_UP, signUpBundle);

        Bundle completeRegistrationBundle = new Bundle();
        completeRegistrationBundle.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, signUpMethod);
        FLEApplication.getFacebookAnalytic().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, completeRegistrationBundle);
    }

    // Referral code shared
    public static void logEventReferralCodeShared(String sharingMethod) {
        Bundle fireBaseBundle = new Bundle();
        // Both bundles carry the same key and value; only the event names differ between the two
        // backends.
        fireBaseBundle.putString(kSharingActivity, sharingMethod);
        FLEApplication.getFirebaseAnalytics().logEvent(eventReferralCodeSharedFireBase, fireBaseBundle);

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString(kSharingActivity, sharingMethod);
        FLEApplication.getFacebookAnalytic().logEvent(eventReferralCodeSharedFacebook, facebookBundle);
    }

    // Listing create
    public static void logEventListingCreated(Listing listing) {
        if (listing != null) {
            // A non-null listing must also have a non-null variant, because the variant id is read
            // for both bundles. It goes under each SDK's item or content id key, next to the
            // listing id.
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            FLEApplication.getFirebaseAnalytics().logEvent(eventListingCreatedFireBase, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            FLEApplication.getFacebookAnalytic().logEvent(eventListingCreatedFacebook, facebookBundle);
        }
    }

    // Listing view
    public static void logEventListingViewed(Listing listing) {
        if (listing != null) {
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            // The listing name goes only into the Firebase view-item event; the Facebook
            // viewed-content bundle carries ids alone.
            fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, listing.getListingName());
            FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            FLEApplication.getFacebookAnalytic().logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, facebookBundle);
        }
    }

    // Listing added to wish list
    public static void logEventListingAddedToWishList(Listing listing) {
        if (listing != null) {
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, listing.getListingName());
            // The price is divided by 100 in integer arithmetic, so fractions drop: 1299 gives 12.
            // Firebase gets it as PRICE, and Facebook gets the same number as the event's value to
            // sum. The country configuration, country and currency chain must all be non-null.
            fireBaseBundle.putLong(FirebaseAnalytics.Param.PRICE, listing.getPrice() / 100);
            fireBaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            facebookBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            FLEApplication.getFacebookAnalytic().logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, listing.getPrice() / 100, facebookBundle);
        }
    }

    // Listing booking request started
    public static void logEventBookingRequestStarted(Listing listing) {
        if (listing != null) {
            // Same payload as the wish-list event, logged as add-to-cart on both backends.
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, listing.getListingName());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.PRICE, listing.getPrice() / 100);
            fireBaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ADD_TO_CART, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            facebookBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            FLEApplication.getFacebookAnalytic().logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, listing.getPrice() / 100, facebookBundle);
        }
    }

    // Booking request completed with a quote
    public static void logEventBookingRequestCompleted(Listing listing, Quotation quotation) {
        if (listing != null && quotation != null) {
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            // The value is the total of the last price item in the quotation, as a double. The
            // price item list must be non-empty, or get(size - 1) throws.
            fireBaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, quotation.getPriceItems().get(quotation.getPriceItems().size() - 1).getTotal().getAmount().doubleValue());
            fireBaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            facebookBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            // The Facebook event is named with the Firebase BEGIN_CHECKOUT constant, and it takes
            // the same last-item total as its value to sum.
            FLEApplication.getFacebookAnalytic().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, quotation.getPriceItems().get(quotation.getPriceItems().size() - 1).getTotal().getAmount().doubleValue(), facebookBundle);
        }
    }

    // Listing booking request accepted
    public static void logEventBookingRequestAccepted(Listing listing, Quotation quotation) {
        if (listing != null && quotation != null) {
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            fireBaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, quotation.getPriceItems().get(quotation.getPriceItems().size() - 1).getTotal().getAmount().doubleValue());
            fireBaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, listing.getCountryConfiguration().getCountry().getCurrency());
            // Firebase logs the accepted booking as a purchase, valued at the last price item's
            // total in the listing's currency.
            FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.PURCHASE, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            // Here the Facebook bundle holds the variant id under the Firebase ITEM_ID key.
            // logPurchase takes the amount as a BigDecimal and a java.util.Currency, and
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
            // 4217.
            facebookBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            FLEApplication.getFacebookAnalytic().logPurchase(BigDecimal.valueOf(quotation.getPriceItems().get(quotation.getPriceItems().size() - 1).getTotal().getAmount().doubleValue()), Currency.getInstance(listing.getCountryConfiguration().getCountry().getCurrency()), facebookBundle);
        }
    }

    // Booking request declined
    public static void logEventBookingRequestDeclined(Listing listing) {
        if (listing != null) {
            // Declined and cancelled bookings send the same payload, listing id and variant id,
            // and differ only in their event names.
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            FLEApplication.getFirebaseAnalytics().logEvent(eventBookingDeclinedFireBase, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            FLEApplication.getFacebookAnalytic().logEvent(eventBookingDeclinedFacebook, facebookBundle);
        }
    }

    // Booking request cancelled
    public static void logEventBookingRequestCancelled(Listing listing) {
        if (listing != null) {
            Bundle fireBaseBundle = new Bundle();
            fireBaseBundle.putLong(kListingId, listing.getId());
            fireBaseBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, listing.getVariant().getId());
            FLEApplication.getFirebaseAnalytics().logEvent(eventBookingCancelledFireBase, fireBaseBundle);

            Bundle facebookBundle = new Bundle();
            facebookBundle.putLong(kListingId, listing.getId());
            facebookBundle.putLong(AppEventsConstants.EVENT_PARAM_CONTENT_ID, listing.getVariant().getId());
            FLEApplication.getFacebookAnalytic().logEvent(eventBookingCancelledFacebook, facebookBundle);
        }
    }

    public static void logEventSearchWithLocationAndTerm(LatLng location, String term) {
        // Both bundles are always logged. A null location or term only leaves those keys out, so a
        // call with both null sends search events with empty bundles.
        Bundle fireBaseBundle = new Bundle();
        Bundle facebookBundle = new Bundle();

        if (location != null) {
            fireBaseBundle.putDouble(kLatitude, location.latitude);
            fireBaseBundle.putDouble(kLongitude, location.longitude);
            facebookBundle.putDouble(kLatitude, location.latitude);
            facebookBundle.putDouble(kLongitude, location.longitude);
        }

        if (term != null) {
            fireBaseBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, term);
            facebookBundle.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, term);
        }

        // The two search events go out one after the other: Firebase's standard search event
        // first, then Facebook's searched event.
        FLEApplication.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SEARCH, fireBaseBundle);
        FLEApplication.getFacebookAnalytic().logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, facebookBundle);
    }


}
