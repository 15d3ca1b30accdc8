/*
 * Shows KPI_Overview rows with description, target, achieved amount, remainder and percentage,
 * parsing each numeric string and formatting it with Utils.formatCurrency. Which figure fills the
 * achieved column depends on the type string given at construction. addItem appends to the
 * caller's list and refreshes, while clear empties it without a refresh.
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
import com.evroro.dmsmms.entities.KPI_Overview;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KPI_OverviewRecycleviewAdapter extends RecyclerView.Adapter<KPI_OverviewRecycleviewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<KPI_Overview> list;
    private Fragment fragment;
    private String type;

    /**
     * Keeps the caller's list object, so addItem and clear change it as well. list and type must
     * not be null, since getItemCount calls size and binding calls equalsIgnoreCase.
     */
    public KPI_OverviewRecycleviewAdapter(Context context, List<KPI_Overview> list, String type) {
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

        View view = layoutInflater.inflate(R.layout.item_kpi_overview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final KPI_Overview item = getList(position);
        holder.bindContent(item);
        holder.txtTarget.setText(Utils.formatCurrency(Double.parseDouble(item.getTarget())));

        // Example: a type of "ht" or "HT" shows getProcessToday; any other type shows
        // getProcessMonth.
        if (type.equalsIgnoreCase("HT")) {
            holder.txtDo.setText(Utils.formatCurrency(Double.parseDouble(item.getProcessToday())));
        } else {
            holder.txtDo.setText(Utils.formatCurrency(Double.parseDouble(item.getProcessMonth())));
        }
        holder.txtRemain.setText(Utils.formatCurrency(Double.parseDouble(item.getRemain())));
        // The percentage is formatted like the amounts, with " %" appended.
        holder.txtProcess.setText(Utils.formatCurrency(Double.parseDouble(item.getPercent())) + " %");
        holder.txtDescr.setText(item.getDescr());

    }


    private KPI_Overview getList(int position) {
        return list.get(position);
    }

    /**
     * Appends a non-empty list and redraws all rows; a null or empty one only logs an error.
     */
    public void addItem(List<KPI_Overview> itemList) {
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
     * Finds the five text views in item_kpi_overview once per holder; txtProcess is bound to
     * txt_percent.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private KPI_Overview item;
        private TextView txtDescr, txtTarget, txtDo, txtRemain, txtProcess;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDescr = itemView.findViewById(R.id.txt_descr);
            txtTarget = itemView.findViewById(R.id.txt_target);
            txtDo = itemView.findViewById(R.id.txt_do);
            txtRemain = itemView.findViewById(R.id.txt_remain);
            txtProcess = itemView.findViewById(R.id.txt_percent);
        }

        public void bindContent(KPI_Overview item) {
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
