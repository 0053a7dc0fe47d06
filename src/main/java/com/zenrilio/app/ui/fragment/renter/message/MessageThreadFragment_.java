/*
 * Wires MessageThreadFragment to its layout, its arguments and its threads. onCreate reads the
 * conversationId and participantName arguments into the parent's static fields before the parent's
 * onCreate copies the id. It also registers a receiver for update_conversation that reloads the
 * list until onDestroy. onCreateView inflates the view; onViewCreated then makes onViewChanged
 * bind each view field, attach the three click handlers and call initView. setupRecyclerView and
 * setOnSendingMode are moved onto the main thread and handleAndUploadImage onto a background
 * thread. FragmentBuilder_ packs the arguments that newInstance passes.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageThreadFragment_ extends MessageThreadFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys under which FragmentBuilder_ stores the arguments and injectFragmentArguments_ reads
     * them. Those methods use the literals, so a change here must be made there too.
     */
    public static final String CONVERSATION_ID_ARG = "conversationId";
    public static final String PARTICIPANT_NAME_ARG = "participantName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Reloads the conversation on any broadcast matching intentFilter_, which holds only the
     * update_conversation action once init_ has run.
     */
    private final BroadcastReceiver updateConversationReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MessageThreadFragment_.this.updateConversation();
        }
    }
    ;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this fragment with its own notifier; the previous
        // notifier is put back when setup ends. init_ must come before super.onCreate so the
        // parent copies the id from this fragment's arguments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity for the fragment's whole life; onDestroy unregisters it
        // before the parent's onDestroy runs.
        getActivity().registerReceiver(updateConversationReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup then finds nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it makes one; otherwise inflates the message thread layout
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_thread, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets the parent's delayed scroll runnable see that the list is
        // gone.
        contentView_ = null;
        ivBack = null;
        ivSend = null;
        progressBarLoadMore = null;
        ivAddImage = null;
        etMessage = null;
        rlInput = null;
        sendingContainer = null;
        tVProgressSending = null;
        tvName = null;
        swipeRefreshLayout = null;
        rvMessages = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter_.addAction("update_conversation");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs initView, only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageThreadFragment_.FragmentBuilder_ builder() {
        return new MessageThreadFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in contentView_; an id missing from the layout leaves its
        // field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivSend = ((ImageView) hasViews.internalFindViewById(R.id.ivSend));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        ivAddImage = ((ImageView) hasViews.internalFindViewById(R.id.ivAddImage));
        etMessage = ((EditText) hasViews.internalFindViewById(R.id.etMessage));
        rlInput = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlInput));
        sendingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.sendingContainer));
        tVProgressSending = ((TextView) hasViews.internalFindViewById(R.id.tVProgressSending));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvMessages = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvMessages));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // A missing button gets no listener instead of causing a failure.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivSend);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivSend();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivAddImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivAddImage();
                    }

                }
                );
            }
        }
        // Runs last, once every view field used by initView and setupRecyclerView is bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // An absent key leaves its static field unchanged, so a fragment built without
            // arguments takes whatever the last thread set.
            if (args_.containsKey("conversationId")) {
                conversationId = args_.getLong("conversationId");
            }
            if (args_.containsKey("participantName")) {
                participantName = args_.getString("participantName");
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updateConversationReceiver_);
        super.onDestroy();
    }

    @Override
    public void setupRecyclerView() {
        // Posted to the main thread through UiThreadExecutor, with an empty id and no delay,
        // rather than run inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageThreadFragment_.super.setupRecyclerView();
            }

        }
, 0);
    }

    @Override
    public void setOnSendingMode(final boolean isOn, final String progressTitle) {
        // Lets background work such as the image upload update the sending bar, whose views must
        // be touched on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageThreadFragment_.super.setOnSendingMode(isOn, progressTitle);
            }

        }
, 0);
    }

    @Override
    public void handleAndUploadImage(final File imageFileToUpload) {
        // Image preparation and upload start off the main thread. Any throwable is passed to the
        // default uncaught-exception handler so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageThreadFragment_.super.handleAndUploadImage(imageFileToUpload);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageThreadFragment_.FragmentBuilder_, MessageThreadFragment>
    {


        @Override
        public MessageThreadFragment build() {
            // Returns the subclass, so fragments made through newInstance have the binding and
            // threading overrides in place.
            MessageThreadFragment_ fragment_ = new MessageThreadFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageThreadFragment_.FragmentBuilder_ conversationId(long conversationId) {
            args.putLong("conversationId", conversationId);
            return this;
        }

        public MessageThreadFragment_.FragmentBuilder_ participantName(String participantName) {
            args.putString("participantName", participantName);
            return this;
        }

    }

}
