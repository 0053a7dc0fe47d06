/*
 * Covers the owner's Messages tab across its three levels: listings that have conversations, one
 * listing's conversations, then a thread. Users, listings and booking requests are created through
 * MessagingSetup before the tab opens. Each level is reached by tapping a row and reading the top
 * fragment of the message container. Lists fill asynchronously, so each level waits for its rows
 * before counting them.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.listing;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.openMessagesTab;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.requestBooking;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.tap;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.top;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.user;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.message.MessageConversationsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment;

import org.junit.Test;

import java.util.List;

/** Owner's Messages tab: listings with conversations, a listing's conversations, a thread. */
public class OwnerMessagesTest extends BackendTest {

    @Test
    public void ownerOpensListingConversationsAndThread() {
        String owner = user("Olivia", "olivia@example.com");
        long first = listing(owner);
        long second = listing(owner);
        // A third listing with no request, so the tab should list only two rows.
        listing(owner); // no requests: not listed
        String rita = user("Rita", "rita@example.com");
        requestBooking(rita, first, 3, "Hello from Rita");
        String sam = user("Sam", "sam@example.com");
        requestBooking(sam, second, 3, "Hello from Sam");

        MainActivity_ activity = openMessagesTab(owner, "owner");
        RecyclerView listings = activity.findViewById(R.id.recyclerView);
        // waitForRows is called before the count is read, as the adapter fills after the fetch.
        waitForRows(listings, 2);
        assertEquals(2, listings.getAdapter().getItemCount());
        // The rows show the vehicle's name and year; both listings are expected to carry them.
        assertTrue(visibleTexts(listings).containsAll(List.of("Ford Focus", "2020")));

        // The rows come newest conversation first: Sam's listing.
        tap(listings.getChildAt(0));
        // The tap pushes the conversations screen on top of the message container.
        MessageConversationsFragment conversations = (MessageConversationsFragment) top(activity, R.id.messageContainer);
        RecyclerView rows = conversations.getView().findViewById(R.id.recyclerView);
        waitForRows(rows, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> texts = visibleTexts(conversations.getView());
        // The texts are passed as the message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ford Focus 2020", "Sam")));
        // Rita wrote about the first listing, so her conversation must not appear under Sam's.
        assertFalse(texts.contains("Rita"));
        // The back arrow shows on this level, which leads back to the listings.
        assertEquals(View.VISIBLE, conversations.getView().findViewById(R.id.ivBack).getVisibility());

        tap(rows.getChildAt(0));
        MessageThreadFragment thread = (MessageThreadFragment) top(activity, R.id.messageContainer);
        RecyclerView messages = thread.getView().findViewById(R.id.rvMessages);
        waitForRows(messages, 1);
        // The thread shows the sender's name and the booking request's text.
        assertTrue(visibleTexts(thread.getView()).containsAll(List.of("Sam", "Hello from Sam")));
    }

    @Test
    public void ownerWithoutConversationsSeesEmptyState() {
        String owner = user("Olivia", "olivia@example.com");
        // One listing but no requests, so there are no conversations.
        listing(owner);

        MainActivity_ activity = openMessagesTab(owner, "owner");
        View empty = activity.findViewById(R.id.emptyState);
        // The empty state appears only after the fetch answers, hence the wait.
        waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        // The list stays empty behind the empty state.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
