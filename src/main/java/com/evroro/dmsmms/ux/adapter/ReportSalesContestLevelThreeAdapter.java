package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.SalesContest;

import java.util.List;

/**
 * Innermost level of the sales contest report: one row per KPI. Each row shows a running number,
 * the KPI name, its status coloured green or red, and condition, actual, percent and effort texts.
 * Values are shown as the strings the entity returns, without parsing or formatting.
 */
public class ReportSalesContestLevelThreeAdapter extends
        RecyclerView.Adapter<ReportSalesContestLevelThreeAdapter.ViewHolder> {

    private List<SalesContest> lstKpi;
    private LayoutInflater layoutInflater;
    public Context context;
    private ReportSalesContestLevelTwoAdapter adapter;

    public ReportSalesContestLevelThreeAdapter(final Context context, List<SalesContest> lstKpi) {
        super();
        this.context = context;
        this.lstKpi = lstKpi;

    }

    @NonNull
    @Override
    public ReportSalesContestLevelThreeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent's context replaces the constructor's one and supplies the status colours in
        // binding.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_level_three_salescontest, viewGroup, false);

        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportSalesContestLevelThreeAdapter.ViewHolder viewHolder, int i) {
        SalesContest item = getItem(i);
        // Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
        viewHolder.tvStt.setText(String.valueOf(i + 1));
        viewHolder.tvKpiName.setText(item.getKpiName());
        viewHolder.tvStatus.setText(item.getStatus());
        // Green only when the status equals the literal text in the check, ignoring case; any
        // other value turns red. getStatus must not be null here. Setting a colour on both
        // branches keeps recycled rows from keeping a previous row's colour.
        if(item.getStatus().equalsIgnoreCase("Đạt")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.red500));
        }
        viewHolder.tvCondition.setText( item.getCondition());
        viewHolder.tvActual.setText(item.getExeValue());

        viewHolder.tvPercent.setText(item.getPercent());
        viewHolder.tvEffort.setText(item.getEffort());

    }

    private SalesContest getItem(int position) {
        return lstKpi.get(position);
    }

    @Override
    public int getItemCount() {
        return lstKpi.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SalesContest item;
        private TextView tvStt;
        private TextView tvKpiName;
        private TextView tvStatus;

        private TextView tvCondition;
        private TextView tvActual;
        private TextView tvPercent;
        private TextView tvEffort;

        /**
         * Looks up the seven text views once per holder; the context parameter is not used by this
         * constructor.
         */
        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            tvStt = itemView.findViewById(R.id.tv_lv3Salescontest_STT);
            tvStatus = itemView.findViewById(R.id.tv_lv3Salescontest_status);
            tvKpiName = itemView.findViewById(R.id.tv_lv3Salescontest_kpiName);
            tvCondition = itemView.findViewById(R.id.tv_lv3Salescontest_condition);
            tvActual = itemView.findViewById(R.id.tv_lv3Salescontest_actual);
            tvPercent = itemView.findViewById(R.id.tv_lv3Salescontest_percent);
            tvEffort = itemView.findViewById(R.id.tv_lv3Salescontest_effort);
        }

        public void bindContent(SalesContest item) {
            this.item = item;
        }
    }
}
