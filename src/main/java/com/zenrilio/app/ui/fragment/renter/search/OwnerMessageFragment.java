/*
 * Lets the user type a free-text message. On save the text is handed to a caller-supplied Listener
 * and the fragment removes itself. Back hides the keyboard and leaves without reporting. initView
 * focuses the input and asks for the soft keyboard once views are bound.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class OwnerMessageFragment extends BaseFragment {

    //VIEWS
    protected ImageView ivBack;
    protected TextView tvSave;
    protected EditText etMessage;

    //VARIABLES
    private Listener listener;

    /**
     * The listener goes into a plain field, not the arguments, so a fragment that Android
     * recreates has a null listener. Save then only closes the screen.
     */
    public static OwnerMessageFragment newInstance(Listener listener) {
        OwnerMessageFragment ownerMessageFragment = OwnerMessageFragment_.builder().build();
        ownerMessageFragment.listener = listener;
        return ownerMessageFragment;
    }

    public void initView() {
        // In touch mode an EditText must be focusable in touch mode for requestFocus to take
        // effect. With focus in place, showSoftInput can open the keyboard for it.
        etMessage.setFocusableInTouchMode(true);
        etMessage.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    public void ivBack() {
        // The keyboard is hidden while etMessage still exists, before the back navigation tears
        // the view down.
        SHOUtils.dismissKeyboard(getActivity(), etMessage);
        onBackPressed();
    }

    public void tvSave() {
        if (listener != null) {
            // Empty input is still reported, as an empty string.
            listener.onMessageAdded(etMessage.getText().toString());
        }
        // Removal happens after the callback, so the listener receives the text before the view
        // goes away.
        SHOFragmentUtils.removeThisFragment(this);
    }

    public interface Listener {
        void onMessageAdded(String message);
    }

}
