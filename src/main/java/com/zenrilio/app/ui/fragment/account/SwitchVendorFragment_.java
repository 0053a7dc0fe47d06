/*
 * Subclass that gives SwitchVendorFragment its view. It inflates fragment_switch_vendor if the
 * superclass returns no view, binds the back button, refresh layout, recycler view and load-more
 * bar by id, attaches the back click, and calls initView to start the list. Binding is driven by
 * its own OnViewChangedNotifier: onCreate registers the fragment with it and onViewCreated fires
 * it. Unlike the two payments subclasses, it registers no broadcast receiver.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwitchVendorFragment_
        extends SwitchVendorFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null whenever no content view is stored.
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
        // A view returned by the superclass is used as is; otherwise the switch-vendor layout is
        // inflated without attaching to container.
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        if (_view == null) {
            _view = inflater.inflate(R.layout.fragment_switch_vendor, container, false);
        }
        contentView_ = _view;
        return _view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and all four view fields are released here and assigned again by onViewChanged
        // if a new view is created.
        contentView_ = null;
        ivBack = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        progressBarLoadMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass's onViewCreated, so the view fields are still
        // unset during that call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the SwitchVendorFragment_ instance.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        progressBarLoadMore = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore);
        // ivBack is the only view given a click listener here; list taps go through the adapter.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchVendorFragment_.this.ivBack();
                }
            });
        }
        // initView builds a new list manager and starts loading, so each new view gets a fresh
        // list and first request.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, com.zenrilio.app.ui.fragment.account.SwitchVendorFragment> {

        @Override
        public com.zenrilio.app.ui.fragment.account.SwitchVendorFragment build() {
            // SwitchVendorFragment.newInstance constructs the subclass itself; this path is only
            // for callers of builder().
            SwitchVendorFragment_ fragment_ = new SwitchVendorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
