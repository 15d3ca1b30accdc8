/*
 * Lists CartItem orders and passes row, delete and share taps to a ReportOrderInterface. Two
 * references are kept: mStringFilterList is set only in the constructor and keeps the caller's
 * list, while list is what is shown and starts as that same object. The filter builds a new list
 * from mStringFilterList and swaps it into list when it publishes, and an empty query puts the
 * original object back. The shown rows therefore change only through the filter, or through the
 * caller changing its list and notifying.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.ReportOrderInterface;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The salesman's orders of the day: code, customer, date, quantity and amount. Row tap opens the
 * order, the delete icon reports onDelete with the order's IsSync, the share icon onShare. The
 * filter matches order code or customer name, ignoring case and accents.
 */
public class ListOrderSalesmanRecycleviewAdapter extends RecyclerView.Adapter<ListOrderSalesmanRecycleviewAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces this reference as a whole.
     */
    private List<CartItem> list;
    /**
     * The full unfiltered list that every filter pass searches.
     */
    private List<CartItem> mStringFilterList;
    private ReportOrderInterface reportOrderInterface;
    private LayoutInflater layoutInflater;
    public Context context;
    public ValueFilter valueFilter;

    public ListOrderSalesmanRecycleviewAdapter(Context context, List<CartItem> list, ReportOrderInterface reportOrderInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.reportOrderInterface = reportOrderInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_order_salesman, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CartItem item = list.get(position);
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCode.setText(item.getCode());
        holder.txtCustName.setText(item.getCustCode() + " - " + item.getCustName());
        holder.txtDate.setText(item.getOrderDate());
        // Quantity is shown as stored text; the amount below is reformatted, e.g. "1234.5" becomes
        // "1.234,5", and text that is not a number throws NumberFormatException while the row
        // binds.
        holder.txtQty.setText(item.getTotalQty());
        // Amount is read from SQLite as text and must parse as a number.
        holder.txtAmount.setText(Utils.formatCurrency1(Double.parseDouble(item.getAmount())));

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reportOrderInterface.onOrderSelected(item);
            }
        });
        holder.imgDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reportOrderInterface.onDelete(item, item.getIsSync());
            }
        });
        holder.imgShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reportOrderInterface.onShare(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties whichever list is shown; before any filter has published, that is the caller's own
     * list, which is also mStringFilterList. No notify is sent.
     */
    public void clear() {
        list.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCode, txtCustName, txtDate, txtQty, txtAmount;
        private ImageView imgDelete, imgShare;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCode = itemView.findViewById(R.id.txt_order_code);
            txtCustName = itemView.findViewById(R.id.txt_cust_name);
            txtDate = itemView.findViewById(R.id.txt_order_date);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtAmount = itemView.findViewById(R.id.txt_total);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgShare = itemView.findViewById(R.id.img_share);
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused for every later query.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<CartItem> searchlist = new ArrayList<>();
                // The query and both fields are upper-cased and then stripped of accents in the
                // same way, so "đơn" matches "Đơn hàng", because both reduce to text containing
                // "DON".
                String key = Utils.unAccent(constraint.toString().toUpperCase());
                for (CartItem item : mStringFilterList) {
                    if (Utils.unAccent(item.getCode().toUpperCase()).contains(key)
                            || Utils.unAccent(item.getCustName().toUpperCase()).contains(key)) {
                        searchlist.add(item);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // A null or empty query returns the original list object itself, not a copy, so
                // list and mStringFilterList become the same object again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the result replaces list and the whole RecyclerView is
            // redrawn.
            list = (List<CartItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
