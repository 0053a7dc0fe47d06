/*
 * Shows one image, given by URL as a fragment argument, in a gesture image view, and goes back
 * when the close button is tapped.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_attachment)
public class MessageAttachmentFragment extends BaseFragment {

    @FragmentArg
    protected String imageUrl;


    @ViewById
    protected ImageView ivClose;
    @ViewById
    protected GestureImageView ivLargeImage;

    /**
     * The URL travels in the argument bundle, so it comes back with the fragment when the system
     * recreates it.
     */
    public static MessageAttachmentFragment newInstance(String imageUrl) {
        return MessageAttachmentFragment_.builder()
                .imageUrl(imageUrl)
                .build();
    }

    @AfterViews
    void initView() {
        // Loads the image once the views are bound; imageUrl is null if the fragment was created
        // without that argument.
        SHOImageUtils.getImage(getActivity(), null, imageUrl, ivLargeImage);
    }

    @Click
    public void ivClose() {
        onBackPressed();
    }
}
