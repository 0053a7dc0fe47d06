package com.zenrilio.app.util.showoff.list;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.adapter.AdapterDataSetInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Drives a paged RecyclerView.
 * <ul>
 * <li>startLoading() (also pull-to-refresh) asks the listener for the first page;
 * onResponse(items) then replaces the rows, or appends them when a later page was asked for.</li>
 * <li>After setPagination(progressBar), scrolling near the end asks for the next page (offset +=
 * {@link #PAGE_SIZE}) while the last page was full; the progress bar shows meanwhile. Without it
 * only the first page is loaded.</li>
 * <li>onErrorResponse() ends the loading state; a failed next page is asked again on the next
 * scroll.</li>
 * </ul>
 * Each request gets its own SHOPagination, so a caller may keep it and ask isFirstPage() after
 * onResponse. The empty state is shown by SHORecyclerViewWithEmptyState from the adapter's count.
 * When several managers share one SwipeRefreshLayout, the first one built keeps the pull.
 */
public class SHOSmartListManager {

    public static final long PAGE_SIZE = 20L;
    /**
     * The next page is asked for once the last visible row is within this many rows of the end.
     */
    private static final int LOAD_MORE_THRESHOLD = 3;

    /**
     * SwipeRefreshLayouts whose pull already belongs to a manager.
     */
    private static final Set<SwipeRefreshLayout> CLAIMED_REFRESH_LAYOUTS = Collections.newSetFromMap(new WeakHashMap<>());

    public interface Listener {
        void onRequestNewDataFromServer(SHOPagination pagination);
    }

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final AdapterDataSetInterface adapter;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Listener listener;

    private ProgressBar progressBar;
    private boolean isPagingEnabled;
    private boolean isLoading;
    private boolean hasMorePages = true;
    /**
     * Starts as the first page, so an onResponse that comes before startLoading replaces the rows.
     */
    private SHOPagination currentPagination = new SHOPagination(PAGE_SIZE, 0L);

    public SHOSmartListManager(Context context, AdapterDataSetInterface<?> adapter, SwipeRefreshLayout swipeRefreshLayout,
                               RecyclerView recyclerView, LinearLayoutManager layoutManager, Listener listener) {
        this.context = context;
        this.adapter = adapter;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listener = listener;

        if (swipeRefreshLayout != null && CLAIMED_REFRESH_LAYOUTS.add(swipeRefreshLayout)) {
            swipeRefreshLayout.setOnRefreshListener(this::startLoading);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // This runs on every scroll step, so loadNextPageIfNeeded has to guard against
                    // sending a second request while one is pending.
                    loadNextPageIfNeeded();
                }
            });
        }
    }

    /**
     * Turns on loading further pages while scrolling; progressBar (may be null) shows while a
     * further page loads.
     */
    public void setPagination(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.isPagingEnabled = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page again.
     */
    public void startLoading() {
        // While the first page is pending, scrolling must not ask for a next page.
        isLoading = true;
        hasMorePages = true;
        currentPagination = new SHOPagination(PAGE_SIZE, 0L);
        if (listener != null) {
            listener.onRequestNewDataFromServer(currentPagination);
        }
    }

    /**
     * Rows of the page asked for last: a first page replaces the list, a further page is appended.
     */
    @SuppressWarnings("unchecked")
    public void onResponse(List<?> items) {
        // The rows are copied so the adapter never holds the caller's list. A null list is treated
        // as an empty page.
        List<Object> rows = items == null ? new ArrayList<>() : new ArrayList<>(items);
        if (currentPagination.isFirstPage()) {
            adapter.setNewDataSet(rows);
        } else {
            adapter.addDataSet(rows);
        }
        // Some adapters do not notify on their own.
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
        }
        // Only a full page means more may follow. With a limit of 20, 20 rows keep paging on,
        // while 7 rows or none stop it.
        hasMorePages = rows.size() >= currentPagination.getLimit();
        endLoading();
    }

    public void onErrorResponse() {
        if (!currentPagination.isFirstPage()) {
            // Back to the last page that loaded, so the next scroll asks for the failed one again.
            currentPagination = new SHOPagination(PAGE_SIZE, Math.max(0L, currentPagination.getOffset() - PAGE_SIZE));
        }
        // hasMorePages is left as it was, so paging resumes on the next scroll.
        endLoading();
    }

    private void endLoading() {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadNextPageIfNeeded() {
        if (!isPagingEnabled || isLoading || !hasMorePages || listener == null || layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // With no rows there is nothing to scroll past, either because the first page has not
        // arrived yet or because it came back empty.
        if (itemCount == 0) {
            return;
        }
        // With 20 rows (positions 0–19) and a threshold of 3, the next page is asked for once row
        // 16 or later is visible.
        if (layoutManager.findLastVisibleItemPosition() < itemCount - 1 - LOAD_MORE_THRESHOLD) {
            return;
        }
        // This is set before the listener is called. A listener that answers at once runs
        // onResponse, which clears the flag, and scrolls that happen meanwhile do not stack
        // requests.
        isLoading = true;
        // The offset grows by one page each time: 0, 20, 40.
        currentPagination = new SHOPagination(PAGE_SIZE, currentPagination.getOffset() + PAGE_SIZE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        listener.onRequestNewDataFromServer(currentPagination);
    }
}
