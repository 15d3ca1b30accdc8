/*
 * Top level of a three-level sales contest report. Each row shows a KPI group's code and name, and
 * alternates background colour. Each row holds an inner vertical list backed by
 * ReportSalesContestLevelTwoAdapter over that group's level entries. That adapter in turn nests
 * ReportSalesContestLevelThreeAdapter for each level's KPIs, so binding one row builds its whole
 * subtree.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.SalesContest;

import java.util.List;

public class ReportSalesContestLevelOneAdapter extends
        RecyclerView.Adapter<ReportSalesContestLevelOneAdapter.ViewHolder> {

    private List<SalesContest> lstGroupKPI;
    private LayoutInflater layoutInflater;
    public Context context;
    /**
     * Holds only the child adapter created by the most recent bind; each row's inner list keeps
     * its own.
     */
    private ReportSalesContestLevelTwoAdapter adapter;

    public ReportSalesContestLevelOneAdapter(final Context context, List<SalesContest> lstGroupKPI) {
        super();
        this.context = context;
        this.lstGroupKPI = lstGroupKPI;

    }

    @NonNull
    @Override
    public ReportSalesContestLevelOneAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent's context replaces the constructor's one and is passed to the holder for its
        // inner layout manager, and used for colours in binding.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_level_one_salescontest, viewGroup, false);

        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportSalesContestLevelOneAdapter.ViewHolder viewHolder, int i) {
        SalesContest item = getItem(i);

        viewHolder.tvKPIInfo.setText( item.getKpiGroupCode() + " - " + item.getKpiGroupName());
        // A new child adapter is built on every bind, so a recycled row always shows the current
        // group's levels and never the previous group's.
        adapter = new ReportSalesContestLevelTwoAdapter(context,item.getLstLevelInfo());
        // Even positions get grey100 and odd ones white: positions 0, 1, 2 show grey, white, grey.
        // Both branches set a colour, so recycled rows never keep the old one.
        if(i % 2 == 0) {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.grey100));
        } else {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        viewHolder.rcvInfo.setAdapter(adapter);

    }

    private SalesContest getItem(int position) {
        return lstGroupKPI.get(position);
    }

    @Override
    public int getItemCount() {
        return lstGroupKPI.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SalesContest item;
        private TextView tvKPIInfo;
        private TextView tvStatus;
        private RecyclerView rcvInfo;
        private LinearLayout background;

        /**
         * The inner list is configured once per holder, vertically laid out, and auto-measured so
         * it takes the height of its content inside the outer row. Only its adapter changes
         * between binds.
         */
        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            rcvInfo = itemView.findViewById(R.id.rcv_lv1Salescontest_content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            rcvInfo.setLayoutManager(linearLayoutManager);
            rcvInfo.setItemAnimator(new DefaultItemAnimator());
            rcvInfo.setHasFixedSize(true);

            background = itemView.findViewById(R.id.ll_lv1Salescontest_background);
            tvKPIInfo = itemView.findViewById(R.id.tv_lv1Salescontest_kpiInfo);
            tvStatus = itemView.findViewById(R.id.tv_lv1Salescontest_kpiStatus);
        }

        public void bindContent(SalesContest item) {
            this.item = item;
        }
    }
}
