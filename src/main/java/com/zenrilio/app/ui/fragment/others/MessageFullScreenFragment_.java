/*
 * Concrete subclass that newInstance builds. It inflates fragment_message_fullscreen, binds the
 * toolbar, save and field views, and restores title and previousText from the argument bundle.
 * onCreate swaps in this fragment's notifier, registers the fragment and injects the arguments
 * before the parent's onCreate. The later onViewCreated fires the notifier, and onViewChanged
 * binds the views, attaches the click handlers and calls initView. onDestroyView nulls every view
 * reference.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFullScreenFragment_
    extends MessageFullScreenFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the literal strings used by the builder setters and by
     * injectFragmentArguments_.
     */
    public static final String PREVIOUS_TEXT_ARG = "previousText";
    public static final String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to this fragment's own notifier only for the span of onCreate; the
        // previous static notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_fullscreen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each bound view is cleared here and rebound in onViewChanged once a new layout is
        // created.
        ivBack = null;
        tvSave = null;
        tvTitleToolbar = null;
        etField = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageFullScreenFragment_.FragmentBuilder_ builder() {
        return new MessageFullScreenFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four views are looked up by id; each click handler is attached only if its view was
        // found.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvTitleToolbar = ((TextView) hasViews.internalFindViewById(R.id.tvTitleToolbar));
        etField = ((EditText) hasViews.internalFindViewById(R.id.etField));
        View view_llFieldContainer = hasViews.internalFindViewById(R.id.llFieldContainer);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.ivBack();
                }
            });
        }
        // The container has no field of its own; it is looked up only to attach the click handler.
        if (view_llFieldContainer!= null) {
            view_llFieldContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.llFieldContainer();
                }
            });
        }
        if (tvSave!= null) {
            tvSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.tvSave();
                }
            });
        }
        // Runs after binding, because initView writes to tvTitleToolbar and etField.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("title")) {
                // getString returns null for a key stored with a null value, so initView's null
                // check also covers a null previousText passed to newInstance.
                title = args_.getString("title");
            }
            if (args_.containsKey("previousText")) {
                previousText = args_.getString("previousText");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageFullScreenFragment_.FragmentBuilder_, MessageFullScreenFragment>
    {


        @Override
        public MessageFullScreenFragment build() {
            MessageFullScreenFragment_ fragment_ = new MessageFullScreenFragment_();
            // The arguments collected by title and previousText become the fragment's arguments
            // and are read back in init_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageFullScreenFragment_.FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        public MessageFullScreenFragment_.FragmentBuilder_ previousText(String previousText) {
            args.putString("previousText", previousText);
            return this;
        }
    }
}
