/*
 * Concrete fragment that PhoneListFragment.newInstance gets from the builder. It inflates
 * fragment_phone_list unless the superclass supplies a view. It then binds the back arrow, swipe
 * layout, recycler view, load-more progress bar and empty-state text, wires the back and add
 * buttons, and calls initView. The binding is triggered by its own OnViewChangedNotifier, which is
 * installed during onCreate and fired from onViewCreated. onDestroyView clears every bound
 * reference.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneListFragment_
        extends PhoneListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view used for lookups; null before the view exists and after it is destroyed, when
     * internalFindViewById returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier just long enough for init_ to register with it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phone_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each bound view is cleared so the fragment does not outlive its view tree while holding
        // it; the views are rebound on the next onViewChanged.
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
        emptyStateDefault = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, once per new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhoneListFragment_.FragmentBuilder_ builder() {
        return new PhoneListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The back arrow is stored in a field, unlike the add button, which is only looked up
        // locally to attach its listener.
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore);
        emptyStateDefault = (TextView) hasViews.internalFindViewById(R.id.emptyStateDefault);
        View view_btnAddPhone = hasViews.internalFindViewById(R.id.btnAddPhone);
        // Listeners are attached only to views found in the layout.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            });
        }
        if (view_btnAddPhone != null) {
            view_btnAddPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnAddPhone();
                }
            });
        }
        // initView comes last because setupRecyclerView and initListManager use the views bound
        // above.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PhoneListFragment_.FragmentBuilder_, PhoneListFragment> {

        @Override
        public PhoneListFragment build() {
            // Returns this subclass so the view binding runs; args holds any builder arguments.
            PhoneListFragment_ fragment_ = new PhoneListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
