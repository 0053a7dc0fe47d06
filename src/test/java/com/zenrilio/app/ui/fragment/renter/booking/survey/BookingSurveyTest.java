/*
 * Tests the renter's vehicle survey during a rental in progress, against the fake backend that
 * BackendTest supplies. openSurvey sets up a checked-in booking, walks from the Bookings tab
 * through the booking summary into the survey pager, and returns the end-of-rental page once its
 * eight items are listed. openItem opens one item's issue list and waits for its load by watching
 * progress dialogs. One test adds an issue with a picked photo, views it full screen and deletes
 * it. The other confirms each item in turn and then the whole survey. Each step is checked both on
 * screen and in the backend store's surveys, survey_issues and bookings tables.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.answerAlert;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openBookingsTab;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.openRow;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.pass;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.shown;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.tap;
import static com.zenrilio.app.ui.fragment.renter.booking.BookingScenario.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.booking.BookingScenario;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.stream.Stream;

/** The vehicle survey of a rental in progress, its issues with photos, and confirming it. */
public class BookingSurveyTest extends BackendTest {

    /**
     * These fields are filled by openSurvey, so every test has to call it before using them.
     */
    private BookingScenario scenario;
    private MainActivity_ activity;
    private long booking;

    /** The owner has checked the renter in; the renter opens the survey from the booking's summary. */
    private BookingSurveyItemListFragment openSurvey() {
        scenario = BookingScenario.create(backend, false);
        // The returned id is the key later used to read the booking back from the store.
        booking = scenario.book(1, 2);
        scenario.checkIn(booking);
        activity = BookingScenario.startApp();
        View summary = openRow(activity, openBookingsTab(activity), 0, 0).getView();
        tap(summary.findViewById(R.id.rlCarSurvey));
        BookingSurveyViewPager pager = shown(activity, R.id.bookingContainer, BookingSurveyViewPager.class);
        // A rental in progress opens on its end-of-rental survey.
        assertEquals(1, ((ViewPager) pager.getView().findViewById(R.id.vPager)).getCurrentItem());
        // The loop keeps the last END_OF_RENTAL page it finds. The cast assumes every child
        // fragment of the pager is an item-list page.
        BookingSurveyItemListFragment page = null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            BookingSurveyItemListFragment p = (BookingSurveyItemListFragment) f;
            if (p.viewMode == BookingSurveyItemListFragment.ViewMode.END_OF_RENTAL) page = p;
        }
        RecyclerView items = page.getView().findViewById(R.id.rvIssues);
        // The test waits for both all eight items in the adapter and a laid-out child, because
        // getChildAt(0) on the next line needs a bound row.
        waitUntil("the survey items", () -> items.getAdapter().getItemCount() == 8 && items.getChildCount() > 0);
        assertEquals("Front", text(items.getChildAt(0), R.id.tvTitle));
        return page;
    }

    /** The item's row in the survey's item list, scrolled into view. */
    private View itemRow(BookingSurveyItemListFragment page, int position) {
        RecyclerView items = page.getView().findViewById(R.id.rvIssues);
        // Scrolling followed by a pause lets the row get laid out. findViewByPosition returns null
        // for a position that has no view yet.
        items.scrollToPosition(position);
        pass(100);
        return items.getLayoutManager().findViewByPosition(position);
    }

    /** Opens the item's issues and waits for them (the screen shows a progress dialog while loading). */
    private BookingSurveyListFragment openItem(BookingSurveyItemListFragment page, int position) {
        // Loading counts as finished once a new progress dialog has appeared and none is showing.
        // For example, with 2 recorded before the tap, the wait passes only when a third has
        // appeared and then closed. Counting prevents passing before loading has even started.
        long loads = progressDialogs().count();
        tap(itemRow(page, position));
        BookingSurveyListFragment item = shown(activity, R.id.bookingContainer, BookingSurveyListFragment.class);
        waitUntil("the item's issues", () -> progressDialogs().count() > loads && progressDialogs().noneMatch(Dialog::isShowing));
        return item;
    }

    private static Stream<Dialog> progressDialogs() {
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so this count
        // only grows.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog);
    }

    private JsonObject endSurvey() {
        // Picks the first survey whose status is end_of_rental. get(0) throws if there is no such
        // survey.
        return backend.store.where("surveys", s -> s.get("status").getAsString().equals("end_of_rental")).get(0);
    }

    @Test
    public void renterReportsAnIssueWithAPhotoViewsItAndDeletesIt() throws IOException {
        // Both permissions are granted before the issue screen asks for a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        BookingSurveyListFragment front = openItem(openSurvey(), 0);
        tap(front.getView().findViewById(R.id.ivAdd));
        View issue = shown(activity, R.id.bookingContainer, BookingSurveyFragment.class).getView();

        // Saving the empty form brings up the validation alert, and answering it leaves the issue
        // screen open.
        tap(issue.findViewById(R.id.tvSave));
        answerAlert(activity.getString(R.string.survey_validation_prompt), DialogInterface.BUTTON_POSITIVE);

        tap(issue.findViewById(R.id.ivIssue));
        // The photo tap must start a chooser for a result. Sending back a file Uri to the test PNG
        // completes the pick.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        ((EditText) issue.findViewById(R.id.etTitle)).setText("Scratch");
        ((EditText) issue.findViewById(R.id.etCaption)).setText("On the front bumper");
        tap(issue.findViewById(R.id.tvSave));

        waitUntil("the issue", () -> backend.store.table("survey_issues").size() == 1);
        // The issue screen closes, and half a second later the item's issues reload.
        waitUntil("the issues list", () -> activity.getSupportFragmentManager().findFragmentById(R.id.bookingContainer) == front);
        JsonObject stored = backend.store.table("survey_issues").values().iterator().next();
        assertEquals("Scratch", stored.get("title").getAsString());
        // An issue saved from the renter's side is stored with renter_added set.
        assertTrue(stored.get("renter_added").getAsBoolean());
        String photo = stored.get("image_url").getAsString();
        // The uploaded photo must sit in the backend's object store. The stored URL only has to
        // end with one of its keys.
        assertTrue(photo, backend.store.objects.keySet().stream().anyMatch(photo::endsWith));

        // The 600 ms wait outlasts the half-second reload before the renter's issue list is read.
        pass(600);
        RecyclerView renterIssues = front.getView().findViewById(R.id.rvIssuesRenter);
        waitUntil("the issue row", () -> renterIssues.getChildCount() == 1);
        View row = renterIssues.getChildAt(0);
        assertEquals("Scratch", text(row, R.id.tvTitle));

        // Tapping the saved row reopens the issue screen with its stored caption. Its photo opens
        // full screen in a MessageAttachmentFragment, whose close button and the issue screen's
        // back arrow lead back to the list.
        tap(row);
        View view = shown(activity, R.id.bookingContainer, BookingSurveyFragment.class).getView();
        assertEquals("On the front bumper", text(view, R.id.etCaption));
        tap(view.findViewById(R.id.ivIssue));
        MessageAttachmentFragment full = shown(activity, R.id.bookingContainer, MessageAttachmentFragment.class);
        tap(full.getView().findViewById(R.id.ivClose));
        tap(view.findViewById(R.id.ivBack));
        shown(activity, R.id.bookingContainer, BookingSurveyListFragment.class);

        // The delete icon on the same row must remove the record from the store and the row from
        // the list.
        tap(row.findViewById(R.id.ivDelete));
        waitUntil("the deletion", () -> backend.store.table("survey_issues").isEmpty() && renterIssues.getChildCount() == 0);
    }

    @Test
    public void surveyIsConfirmedOnceEveryItemIsChecked() {
        BookingSurveyItemListFragment page = openSurvey();
        String prompt = activity.getString(R.string.no_further_damage_prompt);
        assertEquals("nothing to confirm before every item is checked", View.GONE, page.getView().findViewById(R.id.btnConfirm).getVisibility());

        // The eight rounds match the eight items that openSurvey waits for.
        for (int i = 0; i < 8; i++) {
            BookingSurveyListFragment item = openItem(page, i);
            assertEquals("an unchecked item offers confirming", View.VISIBLE, item.getView().findViewById(R.id.btnConfirm).getVisibility());
            tap(item.getView().findViewById(R.id.btnConfirm));
            answerAlert(prompt, DialogInterface.BUTTON_POSITIVE);
            // i is copied into effectively final locals so the lambdas below can use it.
            int confirmed = i + 1, position = i;
            // Each round adds one confirmed item; for example, the third round (i = 2) waits for
            // three.
            waitUntil("item " + confirmed, () -> endSurvey().getAsJsonArray("confirmed_items").size() == confirmed);
            // Back on the item list, which reloads with the item ticked.
            shown(activity, R.id.bookingContainer, BookingSurveyViewPager.class);
            // itemRow scrolls again on every poll, since the list reloads and rows may be rebound.
            waitUntil("the tick", () -> itemRow(page, position).findViewById(R.id.ivConfirmed).getVisibility() == View.VISIBLE);
        }

        // The page's confirm button, GONE at the start, must appear once all eight items are
        // ticked.
        waitUntil("confirming offered", () -> page.getView().findViewById(R.id.btnConfirm).getVisibility() == View.VISIBLE);
        tap(page.getView().findViewById(R.id.btnConfirm));
        answerAlert(prompt, DialogInterface.BUTTON_POSITIVE);
        // Confirming the whole survey sets a flag on the booking record and on the end-of-rental
        // survey alike.
        waitUntil("the confirmed survey", () -> backend.store.get("bookings", booking).get("survey_confirmed").getAsBoolean());
        assertTrue(endSurvey().get("confirmed").getAsBoolean());
    }

    /**
     * Writes a 40 by 30 solid red PNG named scratch.png into the cache directory, replacing any
     * earlier one. The PNG format ignores the quality value of 100.
     */
    private static File photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scratch.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
