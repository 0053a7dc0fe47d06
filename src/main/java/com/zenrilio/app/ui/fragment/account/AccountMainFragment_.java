/*
 * Extends AccountMainFragment with the view wiring it relies on. onCreate registers this fragment
 * with its own notifier. onCreateView keeps the parent's view, or inflates fragment_account_main
 * when the parent returns none. onViewCreated then fires that notifier, so onViewChanged calls
 * initView only once the view exists. The nested builder creates this subclass and attaches the
 * collected arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountMainFragment_ extends AccountMainFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap has to wrap init_ so that the registration inside it goes to this fragment's
		// notifier; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null whenever no view is held, that is before onCreateView or after
		// onDestroyView clears contentView_.
		return (contentView_ == null)? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_account_main, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		initView();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AccountMainFragment> {
		@Override
		public AccountMainFragment build() {
			AccountMainFragment_ fragment_ = new AccountMainFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
