/*
 * Renders target-versus-actual summary rows, one per OM_Summary, showing product, target, actual
 * and a pass or fail label. The IsAmount flag given at construction switches every row between
 * quantity and amount figures. A row whose product name equals a fixed total label is drawn bold
 * in the home color. Each bind first resets fonts and colors, because a recycled holder keeps the
 * styling of the row it showed before.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.entities.OM_Summary;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    public Context context;
    /**
     * Set to "1" (compared ignoring case) to show amount target and actual instead of quantities;
     * any other value shows quantities. It must not be null, since each bind calls
     * equalsIgnoreCase on it.
     */
    private String IsAmount;
    private List<OM_Summary> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public SummaryAdapter(Context context, List<OM_Summary> list, String IsAmount) {
        this.context = context;
        this.list = list;
        this.IsAmount = IsAmount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds read colors through this context, so it is replaced with the parent's context
        // before any row is bound.
        context = parent.getContext();
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = this.layoutInflater.inflate(R.layout.item_sum, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OM_Summary item = getItem(position);
        holder.bindContent(item);
        holder.tvProduct.setText(item.getProductName());

        // Quantity figures are always parsed and written first, then overwritten in amount mode.
        // Quantity strings must therefore parse as doubles even when amounts are shown.
        holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getQtyTarget())));
        holder.tvActual.setText(Utils.formatCurrency1(Double.parseDouble(item.getActualQty())));
        if (IsAmount.equalsIgnoreCase("1")) {
            holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getAmountTarget())));
            holder.tvActual.setText(Utils.formatCurrency1(Double.parseDouble(item.getActualAmt())));
        }
        // A result of PASS in any case gets the pass label in green. Every other value, including
        // an empty one, gets the fail label in red.
        if (item.getResult().equalsIgnoreCase("PASS")) {
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        }
        // Resets every row to normal weight and black text so a holder recycled from the total row
        // does not stay bold and colored. The result color is left alone because the branch above
        // always sets it.
        holder.tvProduct.setTypeface(null, Typeface.NORMAL);
        holder.tvResult.setTypeface(null, Typeface.NORMAL);
        holder.tvActual.setTypeface(null, Typeface.NORMAL);
        holder.tvTarget.setTypeface(null, Typeface.NORMAL);

        holder.tvProduct.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvActual.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvTarget.setTextColor(context.getResources().getColor(R.color.black));


        // The total row is detected only by its product-name text, ignoring case.
        if (item.getProductName().equalsIgnoreCase("Tổng Cộng")) {
            holder.tvProduct.setTextColor(context.getResources().getColor(R.color.color_home));
            holder.tvActual.setTextColor(context.getResources().getColor(R.color.color_home));
            holder.tvTarget.setTextColor(context.getResources().getColor(R.color.color_home));

            holder.tvProduct.setTypeface(null, Typeface.BOLD);
            holder.tvResult.setTypeface(null, Typeface.BOLD);
            holder.tvActual.setTypeface(null, Typeface.BOLD);
            holder.tvTarget.setTypeface(null, Typeface.BOLD);
        }

    }

    // this method return the current object in the list
    private OM_Summary getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        // When list.size() throws, as it does on a null list, the error is logged through
        // SettingsMy.insertLog and the count falls back to 0, so no rows are shown.
        try {
            return list.size();
        } catch (Exception e) {
            SettingsMy.insertLog(context, "", "AddressAdapter_getItemCount", e.toString(), Utils.getCurrentTime(), "");
        }
        return 0;
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty here, while clear needs a non-null list.
        return this.list == null || this.list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OM_Summary item;
        private TextView tvProduct, tvTarget, tvActual, tvResult;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvProduct = (TextView) itemView.findViewById(R.id.tv_product);
            this.tvTarget = (TextView) itemView.findViewById(R.id.tv_target);
            this.tvActual = (TextView) itemView.findViewById(R.id.tv_actual);
            this.tvResult = (TextView) itemView.findViewById(R.id.tv_result);
        }

        public void bindContent(OM_Summary product) {
            this.item = product;
        }
    }

}
