/*
 * Tests the renter's Messages tab using the MessagingSetup helpers. Each test creates an owner and
 * a renter, a listing, and one or more booking requests carrying a first message. It then opens
 * the app on the Messages tab as the renter and waits for conversation rows. The tests check a
 * row's texts, opening the thread in the message container, loading further conversations after
 * scrolling, and opening the owner's profile from a row's avatar.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.listing;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.openMessagesTab;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.requestBooking;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.tap;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.top;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.user;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;

import org.junit.Test;

/** Renter's Messages tab: the conversation list, a thread, the owner's profile. */
public class MessageConversationsTest extends BackendTest {

    @Test
    public void renterOpensConversationThread() {
        String owner = user("Olivia", "olivia@example.com");
        long listing = listing(owner);
        String renter = user("Rita", "rita@example.com");
        requestBooking(renter, listing, 3, "Hello, is the car free?");

        MainActivity_ activity = openMessagesTab(renter, "renter");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        View row = list.getChildAt(0);
        // The row's visible texts go into the failure message, and the row must show the owner's
        // name, car model and year.
        assertTrue(visibleTexts(row).toString(), visibleTexts(row).containsAll(java.util.Arrays.asList("Olivia", "Ford Focus", "2020")));

        tap(row);
        // The thread is whatever fragment sits on top of the message container after the tap.
        MessageThreadFragment thread = (MessageThreadFragment) top(activity, R.id.messageContainer);
        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        waitForRows(messages, 1);
        assertTrue(visibleTexts(thread.getView()).contains("Olivia"));
        assertTrue(visibleTexts(messages).contains("Hello, is the car free?"));
    }

    @Test
    public void conversationsLoadPageByPage() {
        String owner = user("Olivia", "olivia@example.com");
        long listing = listing(owner);
        String renter = user("Rita", "rita@example.com");
        // The tests file 21 requests, each with its own third argument, 3 + 3i, running from 3 to
        // 63, and its own message. The list then shows one row for each.
        for (int i = 0; i < 21; i++) requestBooking(renter, listing, 3 + 3 * i, "Request " + i);

        MainActivity_ activity = openMessagesTab(renter, "renter");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first load shows 20 rows. Scrolling to the last loaded position, 19, must fetch the
        // next page with the 21st.
        waitForRows(list, 20);
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollToPosition(19);
        waitForRows(list, 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void avatarOpensOwnerProfile() {
        String owner = user("Olivia", "olivia@example.com");
        long listing = listing(owner);
        String renter = user("Rita", "rita@example.com");
        requestBooking(renter, listing, 3, "Hi");

        MainActivity_ activity = openMessagesTab(renter, "renter");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        // The tap goes to the avatar rather than the row, which must open the profile instead of
        // the thread.
        tap(list.getChildAt(0).findViewById(R.id.ivAvatar));

        OwnerProfileFragment profile = (OwnerProfileFragment) top(activity, R.id.messageContainer);
        // The profile fills in after loading, so the test waits for the owner's name to appear.
        waitUntil("the owner's profile", () -> visibleTexts(profile.getView()).contains("Olivia"));
    }
}
