/*
 * These tests drive the renter's wish-list picker against the test backend. Each one lists a car
 * for an owner, opens the app as a renter and taps the heart on the first feed car's detail
 * through like. It then works the picker and checks both the views and the backend store's
 * wish_lists table. The cases cover creating a list, choosing a list so only that car is liked in
 * the feed, refusing a nameless list, and deleting a list by long press.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.home.AdapterHomeItem;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class WishListTest extends BackendTest {

    @Test
    public void likeCreatesAListAndAddsTheCar() {
        long id = listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        WishListFragment picker = like(activity);

        // The add control is clicked before a name is typed and saved, and the positive button
        // then confirms the dialog raised by the save.
        picker.ivAddCancel.performClick();
        picker.etListName.setText("Weekend trips");
        picker.tvSave.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The new row is waited for rather than asserted at once, because it appears only after
        // the save has gone through.
        waitUntil("new list", () -> withText(picker.rvWishListFolders, "Weekend trips") != null);

        pause();
        clickRowWith(picker.rvWishListFolders, "Weekend trips");
        press(DialogInterface.BUTTON_POSITIVE);
        SearchDetailFragment detail = shown(activity, SearchDetailFragment.class);
        // This flow creates exactly one wish list, so the first value in the table is the list
        // just made.
        JsonObject list = backend.store.table("wish_lists").values().iterator().next();
        assertEquals("Weekend trips", list.get("name").getAsString());
        // The car's id from listCar must be the first listing id in the list, which ties the
        // backend record to the liked car.
        assertEquals(id, list.getAsJsonArray("listing_ids").get(0).getAsLong());
        // The detail's listing reports liked only after the add, so this polls instead of
        // asserting.
        waitUntil("liked", () -> detail.listing.isLiked());
    }

    @Test
    public void carLikedOnItsDetailIsTheOnlyFeedCarShownLiked() {
        // One owner lists two cars at the same spot, so both show in the nearby feed and the test
        // can prove that only the car chosen on the detail screen becomes liked.
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        listCar(owner, 107, 4000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        wishList(activity, "Favourites");
        android.view.View feed = top(activity).getView();
        // The feed's RecyclerView can be absent at first, so it is null-checked before the item
        // count is compared with 2.
        waitUntil("both cars", () -> feed.findViewById(R.id.rvItems) != null
                && ((RecyclerView) feed.findViewById(R.id.rvItems)).getAdapter().getItemCount() == 2);
        RecyclerView nearby = feed.findViewById(R.id.rvItems);
        WishListFragment picker = like(activity);
        waitUntil("list", () -> withText(picker.rvWishListFolders, "Favourites") != null);
        clickRowWith(picker.rvWishListFolders, "Favourites");
        press(DialogInterface.BUTTON_POSITIVE);

        // The adapter's list is read here, and the wait and the count below check which of its two
        // entries report liked.
        List<HomeObject> cars = ((AdapterHomeItem) nearby.getAdapter()).getHomeObjects();
        waitUntil("the liked car", () -> cars.stream().anyMatch(HomeObject::isLiked));
        // Exactly one of the two cars may be liked, so liking one must not mark the other.
        assertEquals(1, cars.stream().filter(HomeObject::isLiked).count());
    }

    @Test
    public void listWithoutNameIsRefused() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        WishListFragment picker = like(openAsRenter(here()));
        picker.ivAddCancel.performClick();
        picker.tvSave.performClick();
        // Saving with an empty name must show the enter_wish_list_name message and leave the
        // wish_lists table empty.
        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.enter_wish_list_name)));
        assertTrue(backend.store.table("wish_lists").isEmpty());
    }

    @Test
    public void longPressDeletesAList() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        wishList(activity, "Old plans");
        WishListFragment picker = like(activity);
        waitUntil("list", () -> withText(picker.rvWishListFolders, "Old plans") != null);

        android.view.View row = withText(picker.rvWishListFolders, "Old plans");
        while (row.getParent() != picker.rvWishListFolders) row = (android.view.View) row.getParent();
        row.performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Deletion is checked twice: first the backend table becomes empty, then the row
        // disappears from the picker.
        waitUntil("deleted", () -> backend.store.table("wish_lists").isEmpty());
        waitUntil("row gone", () -> withText(picker.rvWishListFolders, "Old plans") == null);
    }

    /** Opens the first car of the home feed and taps its heart. */
    private static WishListFragment like(MainActivity_ activity) {
        // The first car's detail screen is opened with the same helper the detail tests use.
        SearchDetailFragment detail = SearchDetailTest.openDetail(activity);
        pause();
        detail.ivLike.performClick();
        // The picker fragment that the heart tap shows is returned so that callers can work its
        // list and buttons.
        WishListFragment picker = shown(activity, WishListFragment.class);
        pause();
        return picker;
    }
}
