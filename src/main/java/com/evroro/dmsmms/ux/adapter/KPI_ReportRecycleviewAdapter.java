/*
 * Shows KPI_Report rows in item_kpi_report with description, target, achieved value and two more
 * columns filled from getKpiCode and getSortNbr. For type "SO" in any case, all four values appear
 * as raw strings. For any other type they are parsed as doubles and formatted. addItem and clear
 * act on the list given to the constructor.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.KPI_Report;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KPI_ReportRecycleviewAdapter extends RecyclerView.Adapter<KPI_ReportRecycleviewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<KPI_Report> list;
    private Fragment fragment;
    private String type;

    /**
     * Keeps the caller's list object. list and type must not be null, because getItemCount calls
     * size and binding compares type with equalsIgnoreCase.
     */
    public KPI_ReportRecycleviewAdapter(Context context, List<KPI_Report> list, String type) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list = list;
        this.type = type;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context for this adapter.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_kpi_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final KPI_Report item = getList(position);
        holder.bindContent(item);
        // Under "SO" the strings are shown unchanged, so non-numeric values are accepted there;
        // every other type needs numeric strings.
        if (type.equalsIgnoreCase("SO")) {
            holder.txtTarget.setText(item.getTarget());
            holder.txtDo.setText(item.getProcess());
            holder.txtL3m.setText(item.getKpiCode());
            holder.txtL6m.setText(item.getSortNbr());
        } else {
            holder.txtTarget.setText(Utils.formatCurrency(Double.parseDouble(item.getTarget())));
            // The achieved value goes through Utils.roundTo with 2 and is printed with
            // String.valueOf, not formatCurrency.
            holder.txtDo.setText(String.valueOf(Utils.roundTo(Double.parseDouble(item.getProcess()), 2)));
            // In this branch a null KPI code shows as 0; the sort number gets no such default.
            holder.txtL3m.setText(Utils.formatCurrency(Double.parseDouble((item.getKpiCode() == null ? "0" : item.getKpiCode()))));
            holder.txtL6m.setText(Utils.formatCurrency(Double.parseDouble(item.getSortNbr())));
        }
        holder.txtDescr.setText(item.getDescr());

    }


    private KPI_Report getList(int position) {
        return list.get(position);
    }

    /**
     * Appends a non-empty list and redraws all rows; a null or empty one only logs an error.
     */
    public void addItem(List<KPI_Report> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            list.addAll(itemList);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the five text views in item_kpi_report once per holder; the extra columns go to
     * txt_itemReport_l3m and txt_itemReport_l6m.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private KPI_Report item;
        private TextView txtDescr, txtTarget, txtDo, txtL3m, txtL6m;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDescr = itemView.findViewById(R.id.txt_descr);
            txtTarget = itemView.findViewById(R.id.txt_target);
            txtDo = itemView.findViewById(R.id.txt_do);
            txtL3m = itemView.findViewById(R.id.txt_itemReport_l3m);
            txtL6m = itemView.findViewById(R.id.txt_itemReport_l6m);
        }

        public void bindContent(KPI_Report item) {
            this.item = item;
        }
    }

    /**
     * Empties the list in place without notifying; the caller must refresh.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


}
