/*
 * Lists the SurveyIssue entries for one part of a vehicle, each with its title, caption, image or
 * placeholder, and a delete icon. The icon's visibility depends on who added the issue and on the
 * app-wide view mode, which is read from DataManager at bind time. Data comes in through
 * setNewDataSet or addDataSet, and each is followed by a full redraw. Taps on the row and on the
 * delete icon go to the Listener as onItemClick and onDeleteItem, with the issue at the holder's
 * current position.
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
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Damage issues recorded on one part of the vehicle. The delete button shows only on issues the
 * current side recorded (renter mode: issues added by the renter; owner mode: the others).
 */
public class AdapterVehicleSurvey extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<SurveyIssue> {
    private Context context;
    private Listener listener;
    private List<SurveyIssue> issues = new ArrayList<>();

    public AdapterVehicleSurvey(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_survey_issue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SurveyIssue issue = issues.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTitle.setText(issue.getTitle());
        viewHolder.tvCaption.setText(issue.getCaption() == null ? "" : issue.getCaption());
        if (issue.getImages() != null) {
            SHOImageUtils.getImage(context, null, issue.getImages().getMediumUrl(), viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.listing_placeholder));
        }

        // A null addedByRenter counts as false, the same as an issue not added by the renter.
        boolean addedByRenter = issue.getAddedByRenter() != null && issue.getAddedByRenter();
        // The view mode is read on every bind, so after it changes the icons follow at the next
        // redraw. Any value other than "renter", null included, counts as owner mode.
        boolean renterMode = "renter".equals(DataManager.getInstance().getViewMode());
        // The icon shows when the two flags agree: renter mode with a renter-added issue (true ==
        // true), or owner mode with a non-renter issue (false == false). Renter mode with an owner
        // issue (true vs false) gives GONE, which also removes the icon's space.
        viewHolder.ivDelete.setVisibility(addedByRenter == renterMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<SurveyIssue> data) {
        // data must not be null. It is kept as is, so a later addDataSet appends into the caller's
        // list.
        issues = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<SurveyIssue> data) {
        issues.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, ivDelete;
        TextView tvTitle, tvCaption;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCaption = itemView.findViewById(R.id.tvCaption);

            itemView.setOnClickListener(v -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(issues.get(getAdapterPosition()));
                }
            });
            // The delete icon has its own listener, so a tap on it reports onDeleteItem instead of
            // the row's onItemClick. It is guarded the same way as the row tap.
            ivDelete.setOnClickListener(v -> {
                if (SHODoubleTapPreventer.check() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onDeleteItem(issues.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(SurveyIssue issue);

        void onDeleteItem(SurveyIssue issue);
    }
}
