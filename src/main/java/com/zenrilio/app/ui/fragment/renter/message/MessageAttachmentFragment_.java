/*
 * Subclass that binds MessageAttachmentFragment to its layout and its imageUrl argument. onCreate
 * registers it on its own view-change notifier and copies imageUrl from the argument bundle before
 * the parent's onCreate runs. onViewCreated fires the notifier, whose onViewChanged finds ivClose
 * and ivLargeImage, attaches the close click and calls initView. FragmentBuilder_ stores the URL
 * under the same "imageUrl" key that injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageAttachmentFragment_
    extends MessageAttachmentFragment
    implements HasViews, OnViewChangedListener {

	/**
	 * Holds the same key as the literal used by the builder and by injectFragmentArguments_.
	 */
	public static final String IMAGE_URL_ARG = "imageUrl";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is swapped in while init_ runs so the registration lands on it;
		// the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
			.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, when no view is held.
		return (contentView_ == null)?null:((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The attachment layout is inflated only when the parent class supplies no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_attachment, container, false);
        }
        return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// View fields are nulled so the destroyed hierarchy is not held while the fragment
		// instance lives on.
		contentView_ = null;
		ivClose = null;
		ivLargeImage = null;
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

	public static MessageAttachmentFragment_.FragmentBuilder_ builder() {
		return new MessageAttachmentFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ivClose = hasViews.internalFindViewById(R.id.ivClose);
		ivLargeImage = hasViews.internalFindViewById(R.id.ivLargeImage);
		// The close click is attached only when ivClose is found in the layout.
		if (ivClose != null) {
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivClose();
				}
			});
		}
		initView();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// With no arguments, or without the key, imageUrl keeps its current value, which is null
		// on a fresh instance.
		if (args_!= null) {
			if (args_.containsKey("imageUrl")) {
				imageUrl = args_.getString("imageUrl");
			}
		}
	}

	public static class FragmentBuilder_
	    extends FragmentBuilder<MessageAttachmentFragment_.FragmentBuilder_, MessageAttachmentFragment> {


		@Override
		public MessageAttachmentFragment build() {
			MessageAttachmentFragment_ fragment_ = new MessageAttachmentFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		/**
		 * Chainable; the value is read back by injectFragmentArguments_ when the fragment is
		 * created.
		 */
		public MessageAttachmentFragment_.FragmentBuilder_ imageUrl(String imageUrl) {
			args.putString("imageUrl", imageUrl);
			return this;
		}

	}

}
