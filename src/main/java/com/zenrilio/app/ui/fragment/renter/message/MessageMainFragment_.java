/*
 * Subclass that hooks MessageMainFragment into its layout: it inflates the message main layout
 * when the parent class gives no view, and registers itself on its own view-change notifier during
 * onCreate. Once the view exists, onViewCreated fires the notifier, and onViewChanged calls
 * initView. No views are looked up, so initView's only work is opening the conversations list.
 * FragmentBuilder_ creates an instance carrying a bundle with no keys added.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageMainFragment_
    extends MessageMainFragment
    implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This fragment's notifier is swapped in while init_ registers the listener, then the
		// previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
			.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView.
		return (contentView_ == null)?null:((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_main, container, false);
        }
        return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the root view is held, so only it needs clearing.
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static MessageMainFragment_.FragmentBuilder_ builder() {
		return new MessageMainFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// initView runs each time the view is created, so the conversations fragment is requested
		// into messageContainer again on every recreation.
		initView();
	}

	public static class FragmentBuilder_
	    extends FragmentBuilder<MessageMainFragment_.FragmentBuilder_, MessageMainFragment> {


		@Override
		public MessageMainFragment build() {
			MessageMainFragment_ fragment_ = new MessageMainFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
