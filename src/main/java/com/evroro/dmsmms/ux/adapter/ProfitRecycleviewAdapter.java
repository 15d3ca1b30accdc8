/*
 * Binds each Profit from the caller's list into an item_profit row with a 1-based number, the
 * discount description and an amount formatted by Utils.formatCurrency1. The rows take no clicks.
 * The list is held by reference and read on every bind and count, so the caller's changes show
 * once it notifies the adapter.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.Profit;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.utils.Utils;

import java.util.List;

/**
 * Read-only accumulation (profit) rows of a customer: programme description and amount.
 */
public class ProfitRecycleviewAdapter extends RecyclerView.Adapter<ProfitRecycleviewAdapter.ViewHolder> {
    private List<Profit> list;
    private LayoutInflater layoutInflater;
    public Context context;

    public ProfitRecycleviewAdapter(Context context, List<Profit> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is made once from the first parent and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_profit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Profit item = list.get(position);
        // Position 0 shows "1"; the number follows list order, not any field of Profit.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDescr.setText(item.getDiscDesc());
        // The amount is formatted here by Utils.formatCurrency1; the description is shown as it
        // comes.
        holder.txtAmount.setText(Utils.formatCurrency1(item.getAmount()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtDescr, txtAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtDescr = itemView.findViewById(R.id.txt_profit_descr);
            txtAmount = itemView.findViewById(R.id.txt_profit_amount);
        }
    }
}
