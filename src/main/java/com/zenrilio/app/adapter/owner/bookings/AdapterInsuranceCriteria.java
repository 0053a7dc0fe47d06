/*
 * Renders each insurance criterion as a switch or as a minus/plus counter, chosen by its type, and
 * keeps the answers in step with a shared quotation request. Each answer is stored on its
 * InsuranceCriteria object. After every change, writeAnswers rebuilds the whole answer list on the
 * GetQuotation, and only user edits go on to call the listener. setNewDataSet should run before
 * rows are bound, since it fills in default answers.
 */
package com.zenrilio.app.adapter.owner.bookings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteria;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaBoolean;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaInteger;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.listing.InsuranceCriteria;
import com.zenrilio.app.util.fleet.FLEUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurer's driving-history questions on the new-booking screen: a yes/no switch for
 * BOOLEAN criteria, a minus/plus counter (from 0) for INTEGER ones. Every answer is kept on the
 * criterion, written into the quotation request as its insurance criteria, and the listener
 * is told so a new quote is asked for.
 */
public class AdapterInsuranceCriteria extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BOOLEAN = 0;
    private static final int TYPE_INTEGER = 1;

    private Context context;
    private Listener listener;
    /**
     * Shared with the screen that built this adapter; writeAnswers overwrites its insurance
     * criteria on every new data set and every edit.
     */
    private GetQuotation getQuotation;
    private List<InsuranceCriteria> criteria = new ArrayList<>();

    public AdapterInsuranceCriteria(Context context, Listener listener, GetQuotation getQuotation) {
        this.context = context;
        this.listener = listener;
        this.getQuotation = getQuotation;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than BOOLEAN, including a null type, gets the counter layout.
        return criteria.get(position).getType() == InsuranceCriteria.Type.BOOLEAN ? TYPE_BOOLEAN : TYPE_INTEGER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOOLEAN) {
            return new BooleanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_insurance_criteria_boolean, parent, false));
        }
        return new IntegerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_insurance_criteria_integer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InsuranceCriteria item = criteria.get(position);
        if (holder instanceof BooleanViewHolder) {
            BooleanViewHolder viewHolder = (BooleanViewHolder) holder;
            viewHolder.tvCriteriaName.setText(item.getTitle());
            // Only a stored Boolean.TRUE shows as on; false, null or a non-Boolean value all show
            // as off.
            viewHolder.switchCriteria.setChecked(Boolean.TRUE.equals(item.getCurrentValue()));
        } else {
            IntegerViewHolder viewHolder = (IntegerViewHolder) holder;
            viewHolder.tvCriteriaName.setText(item.getTitle());
            viewHolder.tvValue.setText(String.valueOf(getIntegerValue(item)));
        }
    }

    @Override
    public int getItemCount() {
        return criteria.size();
    }

    /**
     * Unanswered criteria start at "no" / 0, and these starting answers go into the quotation
     * request at once (without asking for a quote; the screen does that itself).
     */
    public void setNewDataSet(List<InsuranceCriteria> items) {
        // A null list becomes an empty one, so getItemCount and writeAnswers never see null. A
        // non-null list is kept by reference, and its items are changed in place.
        criteria = items == null ? new ArrayList<>() : items;
        for (InsuranceCriteria item : criteria) {
            // Only criteria with no answer yet get a default, so items that already carry an
            // answer keep it across a new data set.
            if (item.getCurrentValue() == null) {
                item.setCurrentValue(item.getType() == InsuranceCriteria.Type.BOOLEAN ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0));
            }
        }
        // Writing here, without calling the listener, gives the quotation request a full answer
        // set before the user touches anything.
        writeAnswers();
        notifyDataSetChanged();
    }

    public List<InsuranceCriteria> getDataSet() {
        return criteria;
    }

    /**
     * Numeric answers may be held as Double (parsed JSON) or Integer (set here); none counts as 0.
     */
    private static int getIntegerValue(InsuranceCriteria item) {
        Object value = item.getCurrentValue();
        if (value instanceof Number) {
            // intValue truncates, so a stored 2.0 gives 2 and 2.7 also gives 2. A String or
            // Boolean value falls through to 0.
            return ((Number) value).intValue();
        }
        return 0;
    }

    private void onAnswerChanged() {
        // The quotation is updated before the listener runs, so a quote requested from
        // onCriteriaChanged already sees the new answer.
        writeAnswers();
        listener.onCriteriaChanged();
    }

    private void writeAnswers() {
        // Always a fresh list in adapter order, which replaces the previous one wholesale.
        List<NewInsuranceCriteria> answers = new ArrayList<>();
        for (InsuranceCriteria item : criteria) {
            if (item.getType() == InsuranceCriteria.Type.BOOLEAN) {
                answers.add(new NewInsuranceCriteriaBoolean(item.getId(), Boolean.TRUE.equals(item.getCurrentValue()),
                        FLEUtils.isInsuranceCriteriaValid(item)));
            } else {
                answers.add(new NewInsuranceCriteriaInteger(item.getId(), getIntegerValue(item),
                        FLEUtils.isInsuranceCriteriaValid(item)));
            }
        }
        getQuotation.setInsuranceCriteria(answers);
    }

    private class BooleanViewHolder extends RecyclerView.ViewHolder {
        TextView tvCriteriaName;
        SwitchCompat switchCriteria;

        BooleanViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCriteriaName = itemView.findViewById(R.id.tvCriteriaName);
            switchCriteria = itemView.findViewById(R.id.switchCriteria);

            // A click listener, not a checked-change listener, so setChecked during binding does
            // not count as an answer. By the time this runs the switch has already toggled, so
            // isChecked gives the new value.
            switchCriteria.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    criteria.get(getAdapterPosition()).setCurrentValue(switchCriteria.isChecked());
                    onAnswerChanged();
                }
            });
        }
    }

    private class IntegerViewHolder extends RecyclerView.ViewHolder {
        TextView tvCriteriaName, tvValue, tvMinus, tvPlus;

        IntegerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCriteriaName = itemView.findViewById(R.id.tvCriteriaName);
            tvValue = itemView.findViewById(R.id.tvValue);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            tvPlus = itemView.findViewById(R.id.tvPlus);

            tvMinus.setOnClickListener(v -> changeValue(-1));
            tvPlus.setOnClickListener(v -> changeValue(1));
        }

        private void changeValue(int delta) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            InsuranceCriteria item = criteria.get(getAdapterPosition());
            // Clamped at 0 with no upper bound. At 0, a minus tap computes max(0, -1) = 0 and
            // leaves the answer unchanged, while a plus tap from 3 stores Integer 4.
            int value = Math.max(0, getIntegerValue(item) + delta);
            item.setCurrentValue(value);
            // Updates only this row's text; the adapter is not notified, so other rows are not
            // rebound.
            tvValue.setText(String.valueOf(value));
            onAnswerChanged();
        }
    }

    public interface Listener {
        void onCriteriaChanged();
    }
}
