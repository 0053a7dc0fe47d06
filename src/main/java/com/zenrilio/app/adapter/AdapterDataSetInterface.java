package com.zenrilio.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The data-set contract of the list
 * adapters that SHOSmartListManager fills page by page. setNewDataSet replaces the rows with a
 * first page, addDataSet appends a further page; both return the adapter (some implementations
 * return null, so callers must not rely on the result).
 */
public interface AdapterDataSetInterface<T> {

    /**
     * Replaces all rows with this first page.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<T> items);

    /**
     * Appends this page after the rows already shown.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<T> items);
}
