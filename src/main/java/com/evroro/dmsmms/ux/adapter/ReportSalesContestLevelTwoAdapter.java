/*
 * Middle level of the sales contest report. Each row shows a level's name, total status and gift
 * name, with the status coloured green or red. Each row holds an inner vertical list backed by
 * ReportSalesContestLevelThreeAdapter over that level's KPI entries. The list is built by
 * ReportSalesContestLevelOneAdapter from a group's level info.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.SalesContest;

import java.util.List;

public class ReportSalesContestLevelTwoAdapter extends
        RecyclerView.Adapter<ReportSalesContestLevelTwoAdapter.ViewHolder> {

    private List<SalesContest> lstLevel;
    private LayoutInflater layoutInflater;
    public Context context;
    /**
     * Holds only the KPI adapter created by the most recent bind; each row's inner list keeps its
     * own.
     */
    private ReportSalesContestLevelThreeAdapter adapter;

    public ReportSalesContestLevelTwoAdapter(final Context context, List<SalesContest> lstLevel) {
        super();
        this.context = context;
        this.lstLevel = lstLevel;

    }

    @NonNull
    @Override
    public ReportSalesContestLevelTwoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent's context replaces the constructor's one, and is used for the holder's inner
        // layout manager and the status colours.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_level_two_salescontest, viewGroup, false);

        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportSalesContestLevelTwoAdapter.ViewHolder viewHolder, int i) {
        SalesContest item = getItem(i);

        viewHolder.tvLevelInfo.setText(item.getLevelName());
        viewHolder.tvStatus.setText( item.getTotalStatus());
        viewHolder.tvGiftInfo.setText(item.getGiftName());
        // Green only when the total status equals the literal text in the check, ignoring case;
        // otherwise red. getTotalStatus must not be null. Both branches set the colour, so
        // recycled rows do not keep the previous one.
        if(item.getTotalStatus().equalsIgnoreCase("Đạt")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.red500));
        }
        // A fresh KPI adapter per bind makes a recycled row show this level's KPIs. The inner
        // list's layout manager was already set in the holder.
        adapter = new ReportSalesContestLevelThreeAdapter(context,item.getLstKPIInfo());
        viewHolder.rcvInfo.setAdapter(adapter);

    }

    private SalesContest getItem(int position) {
        return lstLevel.get(position);
    }

    @Override
    public int getItemCount() {
        return lstLevel.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SalesContest item;
        private TextView tvLevelInfo;

        private TextView tvStatus;

        private RecyclerView rcvInfo;
        private TextView tvGiftInfo;

        /**
         * The inner list is set up once per holder, vertical and auto-measured, so its height
         * follows its KPI rows inside the outer list.
         */
        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            rcvInfo = itemView.findViewById(R.id.rcv_lv2Salescontest_content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            rcvInfo.setLayoutManager(linearLayoutManager);
            rcvInfo.setItemAnimator(new DefaultItemAnimator());
            rcvInfo.setHasFixedSize(true);

            tvGiftInfo = itemView.findViewById(R.id.tv_lv2Salescontest_giftInfo);
            tvLevelInfo = itemView.findViewById(R.id.tv_lv2Salescontest_lvInfo);
            tvStatus = itemView.findViewById(R.id.tv_lv2Salescontest_status);
        }

        public void bindContent(SalesContest item) {
            this.item = item;
        }
    }
}
