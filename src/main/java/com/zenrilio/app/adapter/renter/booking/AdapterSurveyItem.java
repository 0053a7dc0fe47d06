/*
 * Shows a list of SurveyItem rows, each with its title, an image loaded from the item's medium URL
 * or a placeholder, and a tick when the item is confirmed. The list is replaced or extended
 * through the AdapterDataSetInterface methods, and each of them redraws every row. A row tap hands
 * the tapped SurveyItem to the Listener given at construction.
 */
package com.zenrilio.app.adapter.renter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a vehicle to survey (front, rear, interior...), each with its picture and a tick
 * once it has been confirmed.
 */
public class AdapterSurveyItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<SurveyItem> {
    private Context context;
    private Listener listener;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setNewDataSet keeps the caller's
     * list object itself, and addDataSet then appends into that same object.
     */
    private List<SurveyItem> items = new ArrayList<>();

    public AdapterSurveyItem(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_survey_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SurveyItem item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTitle.setText(item.getSurveyTitle());
        // With no images the placeholder is set explicitly, so a recycled row never keeps the
        // picture of the item it showed before.
        if (item.getSurveyImages() != null) {
            SHOImageUtils.getImage(context, null, item.getSurveyImages().getMediumUrl(), viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }
        // INVISIBLE, unlike GONE, keeps the space the tick takes up in the layout. Both states are
        // set on every bind, so a recycled row never carries over the previous item's tick.
        viewHolder.ivConfirmed.setVisibility(item.isItemConfirmed() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<SurveyItem> data) {
        // data must not be null, because getItemCount and onBindViewHolder read it directly.
        items = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<SurveyItem> data) {
        items.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, ivConfirmed;
        TextView tvTitle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivConfirmed = itemView.findViewById(R.id.ivConfirmed);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(v -> {
                // The tap goes through only when SHODoubleTapPreventer.check() passes and the
                // holder still maps to a position. NO_POSITION comes back while the row is being
                // removed or the data is reloading, and items.get would fail on it.
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(SurveyItem item);
    }
}
