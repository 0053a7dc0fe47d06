/*
 * Robolectric tests of a car's detail screen as a renter sees it. An owner lists a Ford Fiesta
 * (variant 101) near the device, and the renter opens it from the home feed. The tests then check
 * the shown texts, the calendar's availability check, the photo gallery and the share sheet.
 * openDetail is shared with the owner profile tests. checkAvailability waits on the car's day 30
 * being struck through, so each calendar test blocks that day before the app opens.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import static com.zenrilio.app.ui.fragment.renter.search.RenterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SearchDetailTest extends BackendTest {

    @Test
    public void detailShowsPricesAmenitiesRulesLastReviewAndOwner() {
        String owner = owner("Olga");
        long id = listCar(owner, 101, 3000, LAT, LNG);
        // The monthly price and check-in rules are set by a later update, so the detail shows
        // values the listing call itself does not send.
        api("PUT", "/listings/" + id, owner, "{\"listing\": {\"monthly_price\": 60000, \"check_ins_rules\": \"Keys at the front desk\"}}");
        review(backend, id, "Lovely little car");

        SearchDetailFragment detail = openDetail(openAsRenter(here()));
        List<String> texts = visibleTexts(detail.getView());
        // Prices are in pence: 3000 reads "£30.00 / day" and 60000 reads "£600.00 / month";
        // Bluetooth is amenity 1, which listCar gives every car.
        for (String expected : new String[]{"£30.00 / day", "£600.00 / month", "Bluetooth", "Keys at the front desk",
                "Lovely little car", "Olga", "1 review", "Check availability"}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
        // Opening the detail counts one view on the listing, and that count may reach the store
        // after the screen shows, hence the wait.
        waitUntil("seen", () -> backend.store.get("listings", id).get("views").getAsInt() == 1);
    }

    @Test
    public void checkedDatesGoOnToVerification() {
        String owner = owner("Olga");
        long id = listCar(owner, 101, 3000, LAT, LNG);
        // Day 30 is blocked both to keep the picked range of days 10 to 12 clear of it and because
        // checkAvailability waits on its struck-through cell.
        blockDay(owner, id, daysFromToday(30));
        MainActivity_ activity = openAsRenter(here());
        SearchDetailFragment detail = openDetail(activity);

        SearchCalendarFragment calendar = checkAvailability(activity, detail);
        dayCell(calendar.calendar, daysFromToday(10)).performClick();
        dayCell(calendar.calendar, daysFromToday(12)).performClick();
        calendar.btnPickDate.performClick();

        shown(activity, VerificationsFragment.class);
        // Once dates are picked, the detail's bottom button reads the booking request instead of
        // the availability check.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_booking), detail.btnBottom.getText().toString());
    }

    @Test
    public void rangeOverABlockedDayIsRefused() {
        String owner = owner("Olga");
        long id = listCar(owner, 101, 3000, LAT, LNG);
        blockDay(owner, id, daysFromToday(30));
        MainActivity_ activity = openAsRenter(here());
        SearchCalendarFragment calendar = checkAvailability(activity, openDetail(activity));

        // Days 29 to 31 span the blocked day 30, so the range is refused with a dialog and the
        // calendar stays on top.
        dayCell(calendar.calendar, daysFromToday(29)).performClick();
        dayCell(calendar.calendar, daysFromToday(31)).performClick();
        calendar.btnPickDate.performClick();

        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.invalid_selected_range_message)));
        assertTrue(top(activity) instanceof SearchCalendarFragment);
    }

    @Test
    public void galleryTapOpensTheFullScreenGallery() {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        MainActivity_ activity = openAsRenter(here());
        SearchDetailFragment detail = openDetail(activity);
        pause();
        detail.pager.performClick();
        FullScreenGalleryFragment gallery = shown(activity, FullScreenGalleryFragment.class);
        // Two pages, one for each photo listCar attaches.
        assertEquals(2, gallery.pager.getAdapter().getCount());
    }

    @Test
    public void shareOffersABranchShortLink() throws Exception {
        listCar(owner("Olga"), 101, 3000, LAT, LNG);
        // A mail app that takes plain-text sends is registered so the share chooser has a target
        // to offer.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        MainActivity_ activity = openAsRenter(here());
        SearchDetailFragment detail = openDetail(activity);

        detail.ivShare.performClick();
        Intent[] chooser = new Intent[1];
        // Started activities are read until a chooser appears; any other started intent is
        // skipped.
        waitUntil("share sheet", () -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) chooser[0] = started;
            return chooser[0] != null;
        });
        // The shared text lives in the send intent that the chooser wraps.
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Sharing creates one row in the backend's branch_links table, and the https link goes
        // into the text after the car's name.
        assertEquals(1, backend.store.table("branch_links").size());
        assertTrue(text, text.startsWith("Ford Fiesta ") && text.contains("https://"));
    }

    /** Opens the first car of the home feed. */
    static SearchDetailFragment openDetail(MainActivity_ activity) {
        // The feed fills only after the backend answers, so a row showing the car's name is
        // awaited before the tap.
        waitUntil("feed rows", () -> withText(top(activity).getView(), "Ford Fiesta") != null);
        pause();
        clickRowWith(top(activity).getView(), "Ford Fiesta");
        SearchDetailFragment detail = shown(activity, SearchDetailFragment.class);
        // The fragment can be on top before its listing arrives, so both the listing and its make
        // and model text are awaited.
        waitUntil("detail", () -> detail.listing != null && detail.tvMakeModel.getText().length() > 0);
        return detail;
    }

    /** Presses "Check availability" and waits for the car's calendar (its blocked day 30 struck through). */
    private static SearchCalendarFragment checkAvailability(MainActivity_ activity, SearchDetailFragment detail) {
        pause();
        detail.btnBottom.performClick();
        SearchCalendarFragment calendar = shown(activity, SearchCalendarFragment.class);
        // The struck-through day 30 shows that the backend's calendar has been applied; days
        // picked before then could miss the blocked day.
        waitUntil("availability", () -> (dayCell(calendar.calendar, daysFromToday(30)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        return calendar;
    }
}
