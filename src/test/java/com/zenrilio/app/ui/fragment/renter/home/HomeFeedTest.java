/*
 * Tests the renter's home feed using the RenterSteps helpers. Each test seeds the fake backend's
 * store, opens the app as a renter at here(), waits for the feed's rows and then clicks through,
 * checking the screens and the stored records. The tests cover opening a car, the empty state, a
 * refresh that picks up a newly listed car, liking a car into a wish list and opening an ad. The
 * other tests cover the prompts shown at launch: the rate prompt, which is driven by stored
 * install date and launch count, and the one-time verification popup after sign-up.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.adapter.renter.home.AdapterHomeItem;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class HomeFeedTest extends BackendTest {

    @Test
    public void feedShowsCarsNearTheDeviceAndOpensOne() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        View feed = top(activity).getView();
        waitUntil("feed rows", () -> withText(feed, "Ford Fiesta") != null);
        assertNotNull(withText(feed, "Near you"));
        assertNotNull(withText(feed, "£30.00 / day"));

        pause();
        clickRowWith(feed, "Ford Fiesta");
        SearchDetailFragment detail = shown(activity, SearchDetailFragment.class);
        waitUntil("detail", () -> withText(detail.getView(), "£30.00 / day") != null);
        // Opening the detail screen must raise the views counter of the only listing in the store
        // to 1.
        waitUntil("seen", () -> backend.store.table("listings").values().iterator().next().get("views").getAsInt() == 1);
    }

    @Test
    public void noCarsShowsTheEmptyImage() {
        MainActivity_ activity = openAsRenter(here());
        View feed = top(activity).getView();
        waitUntil("empty state", () -> feed.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        // With no cars, the feed list is GONE while the empty state shows.
        assertEquals(View.GONE, feed.findViewById(R.id.rvHomeFeed).getVisibility());
    }

    @Test
    public void pullToRefreshShowsNewCars() throws Exception {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        View feed = top(activity).getView();
        waitUntil("feed rows", () -> withText(feed, "Ford Fiesta") != null);
        // The second car is listed only after the feed has loaded, so only a refresh can bring it
        // in.
        listCar(owner, 107, 4000, LAT, LNG);

        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which runs the same refresh as a pull without a gesture. A missing
        // field throws out of the test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        RecyclerView nearby = feed.findViewById(R.id.rvItems);
        // The nearby list must then hold both cars.
        waitUntil("new car", () -> nearby.getAdapter().getItemCount() == 2);
    }

    @Test
    public void heartOnAFeedCarAddsItToAWishList() {
        long id = listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        wishList(activity, "Favourites");
        View feed = top(activity).getView();
        waitUntil("feed rows", () -> withText(feed, "Ford Fiesta") != null);

        pause();
        // findViewById returns the first matching heart in the nearby list, which is the only car
        // listed.
        feed.findViewById(R.id.rvItems).findViewById(R.id.ivLike).performClick();
        WishListFragment picker = shown(activity, WishListFragment.class);
        View lists = picker.getView().findViewById(R.id.rvWishListFolders);
        waitUntil("lists", () -> withText(lists, "Favourites") != null);
        pause();
        clickRowWith(lists, "Favourites");
        // Picking the list brings up a dialog, and the positive button confirms it.
        press(DialogInterface.BUTTON_POSITIVE);

        shown(activity, HomeFeedFragment.class);
        // The first wish list in the store must hold the liked listing's id as its first entry.
        assertEquals(id, backend.store.table("wish_lists").values().iterator().next().getAsJsonArray("listing_ids").get(0).getAsLong());
        RecyclerView nearby = feed.findViewById(R.id.rvItems);
        // The feed's own model for the car must show the like once the screen is back.
        waitUntil("liked", () -> ((AdapterHomeItem) nearby.getAdapter()).getHomeObjects().get(0).isLiked());
    }

    @Test
    public void adRowOpensItsWebPage() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        JsonObject ad = new JsonObject();
        ad.addProperty("name", "Summer offer");
        ad.addProperty("url", "https://offers.example/summer");
        ad.addProperty("image", "https://img.example/summer.png");
        backend.store.insert("advertisements", ad);
        MainActivity_ activity = openAsRenter(here());
        RecyclerView rows = top(activity).getView().findViewById(R.id.rvHomeFeed);
        // The wait needs the adapter to report three rows and the third, at position 2, to have a
        // view holder before its ad image can be clicked.
        waitUntil("ad row", () -> rows.getAdapter().getItemCount() == 3 && laidOut(rows).findViewHolderForAdapterPosition(2) != null);

        pause();
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivAd).performClick();
        WebViewFragment page = shown(activity, WebViewFragment.class);
        // The ad's url must be the last address loaded into the web view.
        assertEquals("https://offers.example/summer", shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void ratePromptAfterAWeekAndFiveLaunches() {
        Context app = RuntimeEnvironment.getApplication();
        // The install date is 8 days back, 8 × 86,400,000 = 691,200,000 ms. The launch count is
        // stored as 4, so opening the app once more reaches the five in the test's name.
        app.getSharedPreferences("GNTReviewManager", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - 8 * 86_400_000L).putInt("launch_times", 4).apply();
        openAsRenter(here());

        assertTrue(dialogTexts().contains(app.getString(R.string.rate_dialog_title)));
    }

    @Test
    public void noRatePromptOnAFreshInstall() {
        openAsRenter(here());
        // The texts are passed as the failure message so that an unexpected dialog is named.
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
    }

    @Test
    public void verificationPopupOnceAfterSignUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Raising the flag makes the welcome dialog show. Its positive button must open the
        // verifications screen and clear the flag.
        FLESharedPreferences.getInstance().showVerificationPopupAfterSignUp(app, true);
        MainActivity_ activity = openAsRenter(here());

        assertTrue(dialogTexts().contains(app.getString(R.string.welcome)));
        pause();
        press(DialogInterface.BUTTON_POSITIVE);
        shown(activity, VerificationsFragment.class);
        assertTrue(!FLESharedPreferences.getInstance().showVerificationPopup(app));
    }
}
