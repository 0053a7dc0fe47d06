/*
 * Binds the saved Card list: a brand icon from SHOPaymentUtils, CARD_FORMAT followed by the last
 * four digits, an expiry line when both parts exist, and either a default badge or a set-default
 * link. The two row buttons go through one report method, which passes the card's id and the
 * matching action constant to the PaymentClickListener. That listener is set separately and may be
 * absent, in which case taps do nothing. setNewDataSet treats null as an empty list.
 */
package com.zenrilio.app.adapter.renter.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.payment.Card;
import com.zenrilio.app.util.showoff.payment.SHOPaymentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The renter's saved cards: brand icon, masked number, expiry, and a "default" mark. Each row
 * reports its card id with an action: ACTION_DELETE (0) or ACTION_SET_DEFAULT (1). The id is
 * what the payment_methods/{card_id} calls take, though the screen names the argument brand.
 */
public class AdapterCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The receiver tells the two buttons apart only by these values, so they must stay distinct.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_SET_DEFAULT = 1;

    private Context context;
    private PaymentClickListener paymentClickListener;
    private List<Card> cards = new ArrayList<>();

    public AdapterCards(Context context) {
        this.context = context;
    }

    public void setPaymentClickListener(PaymentClickListener paymentClickListener) {
        this.paymentClickListener = paymentClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Card card = cards.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // A missing brand is passed as an empty string, so getCardImageForName never receives
        // null.
        viewHolder.ivCardBrand.setImageDrawable(SHOPaymentUtils.getCardImageForName(context, card.getBrand() == null ? "" : card.getBrand()));
        // With no last4 the text is CARD_FORMAT plus a trailing space.
        viewHolder.tvCardNumber.setText(SHOPaymentUtils.CARD_FORMAT + " " + (card.getLast4() == null ? "" : card.getLast4()));
        // Expiry shows only when month and year are both present. If either is missing the whole
        // line is hidden, so no half-filled date appears.
        if (card.getExpMonth() != null && card.getExpYear() != null) {
            viewHolder.tvExpiry.setVisibility(View.VISIBLE);
            viewHolder.tvExpiry.setText(context.getString(R.string.adapters_card_expiry, card.getExpMonth(), card.getExpYear()));
        } else {
            viewHolder.tvExpiry.setVisibility(View.GONE);
        }

        // A null flag counts as not default. Each row shows exactly one of tvDefault and
        // tvSetDefault, so a default card offers no set-default action.
        boolean isDefault = card.getIsDefault() != null && card.getIsDefault();
        viewHolder.tvDefault.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        viewHolder.tvSetDefault.setVisibility(isDefault ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setNewDataSet(List<Card> items) {
        cards = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCardBrand;
        TextView tvCardNumber, tvExpiry, tvDefault, tvSetDefault, tvDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCardBrand = itemView.findViewById(R.id.ivCardBrand);
            tvCardNumber = itemView.findViewById(R.id.tvCardNumber);
            tvExpiry = itemView.findViewById(R.id.tvExpiry);
            tvDefault = itemView.findViewById(R.id.tvDefault);
            tvSetDefault = itemView.findViewById(R.id.tvSetDefault);
            tvDelete = itemView.findViewById(R.id.tvDelete);

            tvSetDefault.setOnClickListener(v -> report(ACTION_SET_DEFAULT));
            tvDelete.setOnClickListener(v -> report(ACTION_DELETE));
        }

        /**
         * The position is read at tap time rather than bind time, so the id belongs to the card
         * now in that row even after the list has changed. A NO_POSITION holder or a missing
         * listener drops the tap. Unlike the other adapters' rows, no SHODoubleTapPreventer check
         * is made here.
         */
        private void report(int action) {
            if (paymentClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                paymentClickListener.onItemClick(cards.get(getAdapterPosition()).getId(), action);
            }
        }
    }

    public interface PaymentClickListener {
        /**
         * The first argument receives Card.getId() and the second one of the ACTION_ constants, as
         * report() passes them.
         */
        void onItemClick(String brand, int position);
    }
}
