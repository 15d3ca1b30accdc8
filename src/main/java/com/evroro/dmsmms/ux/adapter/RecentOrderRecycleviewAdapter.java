/*
 * Binds the caller's Order list into item_recent_order rows showing number, code, date, SKU count
 * and a total formatted by Utils.formatCurrency1. The list is kept by reference, so clear empties
 * the caller's own list. A row tap reports the bound order to OrderInterface.onOrderSelected.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Order;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.OrderInterface;
import com.evroro.dmsmms.utils.Utils;

import java.util.List;

/**
 * The customer's latest orders: code, order date, SKU count and amount. Tapping a row reports it
 * through OrderInterface.onOrderSelected.
 */
public class RecentOrderRecycleviewAdapter extends RecyclerView.Adapter<RecentOrderRecycleviewAdapter.ViewHolder> {
    private List<Order> list;
    private OrderInterface orderInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public RecentOrderRecycleviewAdapter(Context context, List<Order> list, OrderInterface orderInterface) {
        this.context = context;
        // Not copied; clear and every bind act on this same caller-owned list.
        this.list = list;
        this.orderInterface = orderInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            // The inflater is created lazily from the first parent and then reused.
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_recent_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured final so the click reports the order bound here, not whatever sits at this
        // position later.
        final Order item = list.get(position);
        // Row numbers start at 1: position 2 shows "3".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCode.setText(item.getCode());
        holder.txtDate.setText(item.getDate());
        holder.txtSku.setText(item.getSku());
        // The total shown is getFullPrice formatted by Utils.formatCurrency1.
        holder.txtAmount.setText(Utils.formatCurrency1(item.getFullPrice()));
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                orderInterface.onOrderSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list (kept by reference) without notifying.
     */
    public void clear() {
        list.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCode, txtDate, txtSku, txtAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCode = itemView.findViewById(R.id.txt_order_code);
            txtDate = itemView.findViewById(R.id.txt_order_date);
            txtSku = itemView.findViewById(R.id.txt_sku);
            txtAmount = itemView.findViewById(R.id.txt_total);
        }
    }
}
