/*
 * Checks the host message editor's two ways out: Save hands the typed text to the listener given
 * to newInstance and closes the editor, while Back closes it and passes nothing. open places the
 * editor on the main container of a main screen started in owner mode. The listener is the saved
 * field's setter, so saved holds whatever reached the listener, or null if nothing did.
 */
package com.zenrilio.app.ui.fragment.owner.message;

import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.pass;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.startMain;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.tap;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.top;
import static com.zenrilio.app.ui.fragment.renter.message.MessagingSetup.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenrilio.app.BackendTest;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.OwnerMessageFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The host message editor, opened through its public newInstance: nothing in the app opens it. */
public class OwnerMessageFragmentTest extends BackendTest {

    /**
     * Each test gets its own instance, so saved starts null in each test.
     */
    private final AtomicReference<String> saved = new AtomicReference<>();

    private OwnerMessageFragment open(MainActivity_ activity) {
        // The method reference makes saved record the listener's argument.
        OwnerMessageFragment editor = OwnerMessageFragment.newInstance(saved::set);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(activity, R.id.mainContainer, editor, true);
        // The top fragment is checked only after pass(), because the check reads the container as
        // it stands.
        pass();
        assertTrue(top(activity, R.id.mainContainer) instanceof OwnerMessageFragment);
        return editor;
    }

    @Test
    public void savedMessageGoesToListenerAndEditorCloses() {
        MainActivity_ activity = startMain(user("Olivia", "olivia@example.com"), "owner");
        OwnerMessageFragment editor = open(activity);

        ((EditText) editor.getView().findViewById(R.id.etMessage)).setText("Keys are in the lockbox");
        tap(editor.getView().findViewById(R.id.tvSave));

        // The exact typed text must reach the listener.
        assertEquals("Keys are in the lockbox", saved.get());
        // isAdded being false shows the editor left the activity after saving.
        assertFalse(editor.isAdded());
    }

    @Test
    public void backClosesEditorWithoutSaving() {
        MainActivity_ activity = startMain(user("Olivia", "olivia@example.com"), "owner");
        OwnerMessageFragment editor = open(activity);

        ((EditText) editor.getView().findViewById(R.id.etMessage)).setText("Never mind");
        tap(editor.getView().findViewById(R.id.ivBack));

        // Null shows the listener was never called.
        assertNull(saved.get());
        // Back removes the editor just as Save does.
        assertFalse(editor.isAdded());
    }
}
