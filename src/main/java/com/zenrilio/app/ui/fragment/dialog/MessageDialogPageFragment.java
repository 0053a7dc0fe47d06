/*
 * One page of the message dialog, showing an alert's image, title and message. newInstance passes
 * the alert as an argument through MessageDialogPageFragment_. That subclass restores userAlert,
 * binds ivIcon, tvTitle and tvMessage, and then calls initView.
 */
package com.zenrilio.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Alert;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

public class MessageDialogPageFragment extends BaseFragment {

    /**
     * Set from the fragment arguments by MessageDialogPageFragment_ during onCreate; initView
     * reads it without a null check.
     */
    protected Alert userAlert;
    protected ImageView ivIcon;
    protected TextView tvTitle;
    protected TextView tvMessage;


    /**
     * Going through the builder stores the alert as a Parcelable argument, so it survives
     * re-creation of the fragment.
     */
    public static MessageDialogPageFragment newInstance(Alert alert) {
        return MessageDialogPageFragment_.builder().userAlert(alert).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_dialog_page, container, false);

        return rootView;
    }

    void initView() {
        // The null String cast selects one getImage overload; the alert's image is loaded into
        // ivIcon.
        SHOImageUtils.getImage(getActivity(), (String) null, userAlert.getImage(), ivIcon);
        tvTitle.setText(userAlert.getTitle());
        tvMessage.setText(userAlert.getMessage());

    }
}
