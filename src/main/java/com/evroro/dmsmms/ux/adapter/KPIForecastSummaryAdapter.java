/*
 * Shows KPIForecast rows read-only in the item_forecast_quantity_report layout: description,
 * target, month-to-date, forecast, and two percentages, mTarget and fTarget. Every value arrives
 * as a numeric string that is parsed and formatted with Utils.formatCurrency. As in the detail
 * list, mTarget is coloured by comparing it with processMonth.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.KPIForecast;
import com.evroro.dmsmms.interfaces.ForecastQuantityInterface;
import com.evroro.dmsmms.utils.Utils;

import java.util.List;

public class KPIForecastSummaryAdapter extends RecyclerView.Adapter<KPIForecastSummaryAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    public Context context;
    private List<KPIForecast> list;
    private Fragment fragment;
    private ForecastQuantityInterface forecastQuantityInterface;
    /**
     * The value mTarget is compared with: equal shows black, below red, above green.
     */
    private double processMonth;

    public KPIForecastSummaryAdapter(List<KPIForecast> list, double processMonth, ForecastQuantityInterface forecastQuantityInterface) {
        this.list = list;
        this.processMonth = processMonth;
        this.forecastQuantityInterface = forecastQuantityInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the colour lookups during binding.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_forecast_quantity_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final KPIForecast cart = getCart(position);
        holder.bindContent(cart);
        holder.tvKPI.setText(cart.getDescr());
        // Each value goes through Double.parseDouble, so a null or non-numeric string throws while
        // the row binds.
        holder.tvTarget.setText(Utils.formatCurrency(Double.parseDouble(cart.getTarget())));
        holder.tvMTD.setText(Utils.formatCurrency(Double.parseDouble(cart.getMtd())));

        holder.tvForecast.setText(Utils.formatCurrency(Double.parseDouble(cart.getForecast())));
        holder.tvMTarget.setText(Utils.formatCurrency(Double.parseDouble(cart.getmTarget())) + " %");
        // fTarget is written as the text of the EditText in the last column, where the detail
        // adapter uses that field for input instead.
        holder.etFTarget.setText(Utils.formatCurrency(Double.parseDouble(cart.getfTarget())) + " %");
        /*tô màu text theo số tháng: bt: đen, dưới: đỏ, trên: xanh*/
        double target = Double.parseDouble(cart.getmTarget());
        // Example: with processMonth 50, an mTarget of "50" shows black, "48" red and "55" green;
        // exact double equality decides black.
        if (target == processMonth) {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.black));
        } else if (target < processMonth) {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.red500));
        } else {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.green500));
        }
    }

    private KPIForecast getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Maps the shared layout's ids to this list's columns: target into txt_forecast_l6m, MTD into
     * txt_forecast_l3m, forecast into txt_forecast_quantity_last, mTarget into
     * txt_forecast_quantity_current and fTarget into et_forecast_sr_forecast.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private KPIForecast kpiForecast;
        private TextView tvKPI, tvTarget, tvMTD, tvForecast, tvMTarget;
        private EditText etFTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            tvKPI = itemView.findViewById(R.id.txt_forecast_product);
            tvTarget = itemView.findViewById(R.id.txt_forecast_l6m);
            tvMTD = itemView.findViewById(R.id.txt_forecast_l3m);
            tvForecast = itemView.findViewById(R.id.txt_forecast_quantity_last);
            tvMTarget = itemView.findViewById(R.id.txt_forecast_quantity_current);
            etFTarget = itemView.findViewById(R.id.et_forecast_sr_forecast);
        }

        public void bindContent(KPIForecast kpiForecast) {
            this.kpiForecast = kpiForecast;
        }
    }


    @Override
    public Filter getFilter() {
        return null;
    }



    /**
     * Empties the list in place without notifying the RecyclerView; the caller must refresh.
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
