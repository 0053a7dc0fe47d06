/*
 * Subclass that binds MessageConversationsFragment to its layout, its six views and its listing
 * argument. onCreate registers it on its own view-change notifier and reads the listing Parcelable
 * from the arguments before the parent's onCreate runs. After the view is created, the notifier
 * calls onViewChanged, which looks up the views, attaches the back click and runs initView.
 * onDestroyView drops all view fields, and FragmentBuilder_ packs the listing into the argument
 * bundle under "listing".
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageConversationsFragment_
    extends MessageConversationsFragment
    implements HasViews, OnViewChangedListener {

	/**
	 * Holds the same key as the literal used by the builder and by injectFragmentArguments_.
	 */
	public static final String LISTING_ARG = "listing";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is swapped in while init_ registers the listener and reads the
		// arguments, then the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
			.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when no view is held, before onCreateView or after onDestroyView.
		return (contentView_ == null)?null:((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The conversations layout is inflated only if the parent class returns no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_conversations, container, false);
        }
        return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Every bound view is cleared so the destroyed hierarchy is not kept while the fragment
		// object survives.
		contentView_ = null;
		swipeRefreshLayout = null;
		recyclerView = null;
		emptyState = null;
		progressBarLoadMore = null;
		tvHeader = null;
		ivBack = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires the notifier registered in onCreate, which calls onViewChanged on this fragment.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static MessageConversationsFragment_.FragmentBuilder_ builder() {
		return new MessageConversationsFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
		recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
		emptyState = hasViews.internalFindViewById(R.id.emptyState);
		progressBarLoadMore = hasViews.internalFindViewById(R.id.progressBarLoadMore);
		tvHeader = hasViews.internalFindViewById(R.id.tvHeader);
		ivBack = hasViews.internalFindViewById(R.id.ivBack);
		// The back click is attached only when ivBack exists in the layout.
		if (ivBack != null) {
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivBack();
				}
			});
		}
		// initView needs all six fields assigned first, since setupRecyclerView uses recyclerView
		// and emptyState and the header code uses tvHeader and ivBack.
		initView();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			// Without the key, listing keeps its current value, null on a fresh instance, which
			// selects the all-conversations mode.
			if (args_.containsKey("listing")) {
				listing = ((Listing) args_.getParcelable("listing"));
			}
		}
	}

	public static class FragmentBuilder_
	    extends FragmentBuilder<MessageConversationsFragment_.FragmentBuilder_, MessageConversationsFragment> {


		@Override
		public MessageConversationsFragment build() {
			MessageConversationsFragment_ fragment_ = new MessageConversationsFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public MessageConversationsFragment_.FragmentBuilder_ listing(Listing listing) {
			// A null listing is still stored under the key, so containsKey is true and listing is
			// read back as null.
			args.putParcelable("listing", listing);
			return this;
		}

	}

}
