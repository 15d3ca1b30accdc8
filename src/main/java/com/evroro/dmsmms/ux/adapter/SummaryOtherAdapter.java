/*
 * Renders other-target summary rows from OM_SummaryOther items, showing content, target, actual
 * and a result label. Figures for numeric questions are formatted. Results map to a pass label, a
 * fail label or nothing. Rows with an empty parent are drawn as bold, home-colored header rows.
 * Font and color are reset on every bind before the header check, so recycled holders do not carry
 * styling from an earlier row.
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
import com.evroro.dmsmms.entities.OM_SummaryOther;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SummaryOtherAdapter extends RecyclerView.Adapter<SummaryOtherAdapter.ViewHolder> {

    public Context context;
    private List<OM_SummaryOther> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public SummaryOtherAdapter(Context context, List<OM_SummaryOther> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds read colors through this context, so it is replaced with the parent's context
        // before any row is bound.
        context = parent.getContext();
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = this.layoutInflater.inflate(R.layout.item_sum_other, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OM_SummaryOther item = getItem(position);
        holder.bindContent(item);
        holder.tvProduct.setText(item.getContent());
        // Raw target and actual text is written first and stays for every question type other than
        // NUM.
        holder.tvTarget.setText(item.getTarget());
        holder.tvActual.setText(item.getActual());
        // For NUM questions each figure is formatted only if Utils.isNumberic accepts it, so a
        // non-numeric answer keeps its raw text instead of reaching parseDouble.
        if (item.getQuestionType().equalsIgnoreCase("NUM")) {
            if (Utils.isNumberic(item.getActual())) {
                holder.tvActual.setText(Utils.formatCurrency1(Double.parseDouble(item.getActual())));
            } else {
                holder.tvActual.setText(item.getActual());
            }

            if (Utils.isNumberic(item.getTarget())) {
                holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getTarget())));
            } else {
                holder.tvTarget.setText(item.getTarget());
            }
        }

        // PASS and FAIL are matched ignoring case. Any other result clears the label text without
        // changing its color.
        if (item.getResult().equalsIgnoreCase("PASS")) {
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        } else if (item.getResult().equalsIgnoreCase("FAIL")) {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        } else {
            holder.tvResult.setText("");
        }

        // Reset to black and normal weight before the header check; otherwise a holder reused from
        // a header row would stay bold and colored.
        holder.tvProduct.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvActual.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvTarget.setTextColor(context.getResources().getColor(R.color.black));

        holder.tvProduct.setTypeface(null, Typeface.NORMAL);
        holder.tvResult.setTypeface(null, Typeface.NORMAL);
        holder.tvActual.setTypeface(null, Typeface.NORMAL);
        holder.tvTarget.setTypeface(null, Typeface.NORMAL);
        // An empty parent marks a top-level row. getParent must not return null here.
        if (item.getParent().equalsIgnoreCase("")) {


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
    private OM_SummaryOther getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        // Falls back to 0 rows when list.size() throws, as it does on a null list, after logging
        // through SettingsMy.insertLog.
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
        private OM_SummaryOther item;
        private TextView tvProduct, tvTarget, tvActual, tvResult;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvProduct = (TextView) itemView.findViewById(R.id.tv_product);
            this.tvTarget = (TextView) itemView.findViewById(R.id.tv_target);
            this.tvActual = (TextView) itemView.findViewById(R.id.tv_actual);
            this.tvResult = (TextView) itemView.findViewById(R.id.tv_result);
        }

        public void bindContent(OM_SummaryOther product) {
            this.item = product;
        }
    }

}
