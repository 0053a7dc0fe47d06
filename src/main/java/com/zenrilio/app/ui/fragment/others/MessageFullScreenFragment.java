/*
 * Full-screen editor for a single text value. It shows the given title, pre-fills the field with
 * previousText, focuses the field and opens the keyboard. Save hands the current text to the
 * Listener and then leaves through the same back path, which hides the keyboard first.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;

public class MessageFullScreenFragment
        extends BaseFragment {
    protected String title;
    protected String previousText;
    protected ImageView ivBack;
    protected TextView tvSave;
    protected TextView tvTitleToolbar;
    protected EditText etField;

    public interface Listener {
        void onSaveClick(String text);
    }

    private Listener listener;

    public static MessageFullScreenFragment newInstance(String title, String previousText, Listener listener) {
        MessageFullScreenFragment res = MessageFullScreenFragment_.builder()
                .title(title)
                .previousText(previousText)
                .build();
        // Assigned after build because the listener is held only in memory, not in the argument
        // bundle.
        res.listener = listener;
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void initView() {
        tvTitleToolbar.setText(title);
        // A null previousText leaves the field with whatever the layout defines.
        if(previousText != null) {
            etField.setText(previousText);
        }
        etField.requestFocus();
        // The field is focused before the keyboard is requested so that typing goes into it.
        SHOUtils.requestKeyboard(getActivity(), etField);
    }

    public void ivBack() {
        // Hides the keyboard before leaving so it does not stay up over the previous screen.
        SHOUtils.autoDismissKeyboard(getActivity());
        onBackPressed();
    }

    /**
     * A tap anywhere in the container moves focus into the field.
     */
    public void llFieldContainer() {
        etField.requestFocus();
    }

    /**
     * Saves then closes; a null listener (e.g. after recreation) is skipped.
     */
    public void tvSave() {
        if (listener != null) {
            listener.onSaveClick(etField.getText().toString());
        }
        // Closing through ivBack also hides the keyboard after a save.
        ivBack();
    }
}
