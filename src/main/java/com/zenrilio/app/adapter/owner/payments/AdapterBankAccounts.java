/*
 * Lists the owner's payout bank accounts and turns the two row buttons into PaymentClickListener
 * calls that carry the account id and an action constant. Binding shows the bank name, the last
 * four digits through a format string and the upper-cased currency, writing an empty string
 * wherever a value is missing. Each row shows exactly one of the "default" label and the "set
 * default" button, chosen by the account's default flag.
 */
package com.zenrilio.app.adapter.owner.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.payout.BankAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's payout bank accounts: bank, masked number, currency and a "default" mark. Each row
 * reports its account id with an action: ACTION_DELETE (0) or ACTION_SET_DEFAULT (1).
 */
public class AdapterBankAccounts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_SET_DEFAULT = 1;

    private Context context;
    /**
     * Optional; while none is set, both row buttons do nothing.
     */
    private PaymentClickListener paymentClickListener;
    private List<BankAccount> accounts = new ArrayList<>();

    public AdapterBankAccounts(Context context) {
        this.context = context;
    }

    public void setPaymentClickListener(PaymentClickListener paymentClickListener) {
        this.paymentClickListener = paymentClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bank_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankAccount account = accounts.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvBankName.setText(account.getBankName() == null ? "" : account.getBankName());
        viewHolder.tvAccountNumber.setText(context.getString(R.string.adapters_account_number, account.getLast4() == null ? "" : account.getLast4()));
        // toUpperCase() with no argument uses the device's default locale.
        viewHolder.tvCurrency.setText(account.getCurrency() == null ? "" : account.getCurrency().toUpperCase());

        // A null default flag counts as not default, so such an account shows the "set default"
        // button.
        boolean isDefault = account.getIsDefault() != null && account.getIsDefault();
        viewHolder.tvDefault.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        viewHolder.tvSetDefault.setVisibility(isDefault ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setNewDataSet(List<BankAccount> items) {
        // A null list becomes an empty one, so getItemCount returns 0.
        accounts = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBankName, tvAccountNumber, tvCurrency, tvDefault, tvSetDefault, tvDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvAccountNumber = itemView.findViewById(R.id.tvAccountNumber);
            tvCurrency = itemView.findViewById(R.id.tvCurrency);
            tvDefault = itemView.findViewById(R.id.tvDefault);
            tvSetDefault = itemView.findViewById(R.id.tvSetDefault);
            tvDelete = itemView.findViewById(R.id.tvDelete);

            tvSetDefault.setOnClickListener(v -> report(ACTION_SET_DEFAULT));
            tvDelete.setOnClickListener(v -> report(ACTION_DELETE));
        }

        /**
         * Both buttons share this path. The second value passed to onItemClick is the action
         * constant, not a row position. Taps on a row without an adapter position are dropped.
         */
        private void report(int action) {
            if (paymentClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                paymentClickListener.onItemClick(accounts.get(getAdapterPosition()).getId(), action);
            }
        }
    }

    public interface PaymentClickListener {
        void onItemClick(String id, int position);
    }
}
