/*
 * Binds ReportAreaOverview rows into item_report_area_overview with six text fields per area.
 * There are no listeners and no data methods beyond the count. The list is held by reference, and
 * each bind reads the item at its position and puts the getters' values into the views without any
 * formatting, except for a suffix on the percentage.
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
import com.evroro.dmsmms.entities.ReportAreaOverview;

import java.util.List;

/**
 * Read-only customer report per area: code, customer count, FY last year, YTD this and last year
 * and the YTD change in percent. The caller formats the values.
 */
public class ReportAreaOverviewAdapter extends RecyclerView.Adapter<ReportAreaOverviewAdapter.ViewHolder> {
    private List<ReportAreaOverview> list;
    private LayoutInflater layoutInflater;
    public Context context;

    public ReportAreaOverviewAdapter(Context context, List<ReportAreaOverview> list) {
        this.context = context;
        // Held by reference; a change to the caller's list shows only after the adapter is
        // notified.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            // One inflater is created lazily from the first parent and reused.
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_report_area_overview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReportAreaOverview item = list.get(position);
        holder.tvCode.setText(item.getCode());
        // The getters' values go to setText as they are; this adapter does no number formatting.
        holder.tvNumCust.setText(item.getNumCust());
        holder.tvFyLastYear.setText(item.getFyLastYear());
        holder.tvYtdLastYear.setText(item.getYtdLastYear());
        holder.tvYtdCurYear.setText(item.getYtdCurYear());
        // Appends " %" to the value with a space, so a value of "12.5" shows as "12.5 %".
        holder.tvPercent.setText(item.getPercentYTD() + " %");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCode, tvNumCust, tvFyLastYear, tvYtdLastYear, tvYtdCurYear, tvPercent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.tv_area_code);
            tvNumCust = itemView.findViewById(R.id.tv_area_num_cust);
            tvFyLastYear = itemView.findViewById(R.id.tv_area_fy_last_year);
            tvYtdLastYear = itemView.findViewById(R.id.tv_area_ytd_last_year);
            tvYtdCurYear = itemView.findViewById(R.id.tv_area_ytd_cur_year);
            tvPercent = itemView.findViewById(R.id.tv_area_percent);
        }
    }
}
