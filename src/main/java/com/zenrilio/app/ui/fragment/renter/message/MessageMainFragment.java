/*
 * Hosts the message section by placing an unfiltered MessageConversationsFragment into its
 * messageContainer once its view is ready.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_message_main)
public class MessageMainFragment extends BaseFragment {

    public static MessageMainFragment newInstance() {
        return MessageMainFragment_.builder()
                .build();
    }

    @AfterViews
    public void initView() {
        // Passing null selects the list of all conversations rather than those of one listing.
        SHOFragmentUtils.openFragment(getActivity(), R.id.messageContainer, MessageConversationsFragment.newInstance(null), false, 0);

    }
}
