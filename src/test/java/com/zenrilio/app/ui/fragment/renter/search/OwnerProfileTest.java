/*
 * Robolectric tests of the owner profile reached from a car's detail screen. Owners list cars
 * through the API, reviews are written straight into the backend replacement's store, then a
 * renter opens the app at Camden Town, taps the first feed car and then its owner avatar. Data
 * reaches each screen from the backend after the fragment is on top, so every check waits on what
 * the screen shows. Every tap follows a pause so the one-second tap guard has passed.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.ui.activity.main.MainActivity_;

import org.junit.Test;

public class OwnerProfileTest extends BackendTest {

    @Test
    public void ownerProfileShowsTheOwnerAndAllTheirCars() {
        String owner = owner("Olga");
        listCar(owner, 101, 3000, LAT, LNG);
        // The second car is listed far from the device's place, yet the profile still counts it.
        listCar(owner, 107, 4000, 53.4808, -2.2426);
        MainActivity_ activity = openAsRenter(here());
        OwnerProfileFragment profile = openProfile(activity);
        // The label reads "Listings (2)" only once both cars have arrived, so it is awaited before
        // the name and row count are checked.
        waitUntil("listings", () -> "Listings (2)".contentEquals(profile.tvListingsLabel.getText()));
        assertEquals("Olga", profile.tvOwnerName.getText().toString());
        assertEquals(2, profile.rvListings.getAdapter().getItemCount());

        pause();
        profile.tvSeeAll.performClick();
        OwnerListingsFragment all = shown(activity, OwnerListingsFragment.class);
        waitUntil("all cars", () -> all.recyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void reviewsOfTheCarAndOfItsOwner() {
        long id = listCar(owner("Olga"), 101, 3000, LAT, LNG);
        // The review is stored as a completed rental would leave it, so no booking flow is needed;
        // its reviewer signs up on the way, and openAsRenter signs the renter in afterwards.
        review(backend, id, "Lovely little car");
        MainActivity_ activity = openAsRenter(here());
        SearchDetailFragment detail = SearchDetailTest.openDetail(activity);

        pause();
        detail.tvReadReviews.performClick();
        ReviewsFragment carReviews = shown(activity, ReviewsFragment.class);
        waitUntil("car reviews", () -> withText(carReviews.getView(), "Lovely little car") != null);
        assertNotNull(withText(carReviews.getView(), "1 review"));
        // Closing the car reviews leaves the same detail screen on top, so the profile is opened
        // from that screen rather than from the feed again.
        carReviews.ivClose();

        OwnerProfileFragment profile = openProfile(activity, detail);
        waitUntil("last review", () -> "Lovely little car".contentEquals(profile.tvLastReview.getText()));
        pause();
        profile.tvReadReviews.performClick();
        ReviewsFragment ownerReviews = shown(activity, ReviewsFragment.class);
        waitUntil("owner reviews", () -> withText(ownerReviews.getView(), "Lovely little car") != null);
    }

    @Test
    public void vendorOwnerShowsTheReviewsOfTheirVendorLocation() {
        String olga = owner("Olga");
        api("PUT", "/vendors/2/vendor_locations/1", olga, "{}");
        long car = listCar(olga, 101, 3000, LAT, LNG);
        api("PUT", "/listings/" + car, olga, "{\"listing\": {\"vendor_location_id\": 1}}");
        String oscar = owner("Oscar");
        long other = listCar(oscar, 107, 4000, 53.4808, -2.2426);
        api("PUT", "/listings/" + other, oscar, "{\"listing\": {\"vendor_location_id\": 1}}");
        review(backend, car, "Lovely little car");
        // The same renter's review of Oscar's car at the same location: a location's reviews, not Olga's own.
        JsonObject second = backend.store.where("listing_reviews", x -> true).get(0).deepCopy();
        // The copy drops the first row's id so the two rows do not share one.
        second.remove("id");
        second.addProperty("listing_id", other);
        // owner_id comes from Oscar's listing, so only one review is Olga's own while her location
        // has two.
        second.addProperty("owner_id", backend.store.get("listings", other).get("user_id").getAsLong());
        second.addProperty("feedback", "Smooth pick-up at the desk");
        backend.store.insert("listing_reviews", second);

        MainActivity_ activity = openAsRenter(here());
        OwnerProfileFragment profile = openProfile(activity);
        // With her listing tied to a vendor location, the header shows the location's name instead
        // of Olga's.
        assertEquals("Zenrilio London King's Cross", profile.tvOwnerName.getText().toString());
        waitUntil("location reviews", () -> "2 reviews".contentEquals(profile.tvNumberOfReviewsLarge.getText()));
        assertEquals("the location's cars", 2, profile.rvListings.getAdapter().getItemCount());
        pause();
        profile.tvReadReviews.performClick();
        ReviewsFragment reviews = shown(activity, ReviewsFragment.class);
        waitUntil("reviews", () -> withText(reviews.getView(), "Smooth pick-up at the desk") != null);
        assertNotNull(withText(reviews.getView(), "Lovely little car"));
        assertNotNull(withText(reviews.getView(), "2 reviews"));
    }

    /**
     * Opens the feed's first car, then its owner's profile.
     */
    private static OwnerProfileFragment openProfile(MainActivity_ activity) {
        return openProfile(activity, SearchDetailTest.openDetail(activity));
    }

    /**
     * Waits for the given detail screen to be on top again before tapping its owner avatar.
     */
    private static OwnerProfileFragment openProfile(MainActivity_ activity, SearchDetailFragment detail) {
        pause();
        shown(activity, SearchDetailFragment.class);
        detail.ivAvatar.performClick();
        return shown(activity, OwnerProfileFragment.class);
    }
}
