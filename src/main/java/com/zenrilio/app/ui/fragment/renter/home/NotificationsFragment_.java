/*
 * Subclass that wires NotificationsFragment to its layout: it inflates the notifications layout,
 * finds the views by id, attaches the back click and then runs initView. In onCreate it registers
 * itself with its own view-change notifier, and onViewCreated fires that notifier, which calls
 * onViewChanged. onDestroyView clears the held views, and FragmentBuilder_ creates instances
 * carrying an argument bundle.
 */
package com.zenrilio.app.ui.fragment.renter.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationsFragment_
    extends NotificationsFragment
    implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The shared current notifier is swapped for this fragment's own while init_ registers,
		// then restored, so the registration lands only on this fragment's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
			.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when no view is held, that is before onCreateView or after onDestroyView.
		return (contentView_ == null)?null:((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view returned by the parent class is kept; the layout is inflated only when it returns
		// null, with attachToRoot false because the fragment manager adds the view to the
		// container itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notifications, container, false);
        }
        return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these fields drops references to the destroyed view hierarchy while the
		// fragment object lives on, for example on the back stack.
		contentView_ = null;
		ivBack = null;
		swipeRefreshLayout = null;
		recyclerView = null;
		progressBarLoadMore = null;
		emptyState = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the view exists, so onViewChanged can find the views inside contentView_.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static NotificationsFragment_.FragmentBuilder_ builder() {
		return new NotificationsFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ivBack = hasViews.internalFindViewById(R.id.ivBack);
		swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
		recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
		progressBarLoadMore = hasViews.internalFindViewById(R.id.progressBarLoadMore);
		emptyState = hasViews.internalFindViewById(R.id.emptyState);
		// The click handler is attached only if the layout contains an ivBack.
		if (ivBack != null) {
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivBack();
				}
			});
		}
		// initView runs after every view field is assigned, so it sees bound views; it runs again
		// each time the view is recreated.
		initView();
	}

	public static class FragmentBuilder_
	    extends FragmentBuilder<NotificationsFragment_.FragmentBuilder_, NotificationsFragment> {


		@Override
		public NotificationsFragment build() {
			// The new instance receives the builder's argument bundle; this builder adds no keys
			// to it.
			NotificationsFragment_ fragment_ = new NotificationsFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
