package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an "empty" view
 * (an image or message placed next to it in the layout). Whenever the adapter reports a change,
 * the empty view is shown if the adapter has no rows and hidden otherwise. Nothing is changed
 * before the first change, so the empty view does not flash while the first page loads.
 */
public class SHORecyclerViewWithEmptyState extends RecyclerView {

    private View emptyStateView;

    /**
     * Only these three events can change the number of rows. Range changes and moves leave the
     * count as it is.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public SHORecyclerViewWithEmptyState(@NonNull Context context) {
        super(context);
    }

    public SHORecyclerViewWithEmptyState(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SHORecyclerViewWithEmptyState(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The old adapter is unregistered first so it stops toggling the empty view for a list
            // that is no longer shown. This also lets the same adapter be set again without
            // registering the observer twice.
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        // Setting the adapter does not update the empty view by itself. It is only updated on the
        // adapter's first change notice.
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
    }

    public void setEmptyStateView(View emptyStateView) {
        // The new view's visibility is left unchanged until the adapter next reports a change.
        this.emptyStateView = emptyStateView;
    }

    private void updateEmptyState() {
        Adapter<?> adapter = getAdapter();
        if (emptyStateView != null && adapter != null) {
            emptyStateView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
